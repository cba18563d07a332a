/*
 * Checks how the launcher screen gets a picture and moves on. Gallery answers come as a file or a
 * content uri, camera answers as a uri or with no data, and there are also an empty answer, a
 * denied storage permission and the my-creations button. Each path that succeeds ends at the erase
 * screen, and the size of the picture left in Solid_MainActivity.photo tells which picture was
 * loaded. Permissions and the device maker are set on Robolectric's shadows before the screen
 * starts or the button is clicked.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Solid_MainActivityTest {

    /** Robolectric's own MediaStore answers a blank bitmap; this one reads the bytes, as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Opening through the resolver lets a stream registered on its shadow answer a
            // content: uri.
            InputStream in = resolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The stream is closed after decoding; decodeStream returns null for bytes it cannot
            // decode, and that null is passed on.
            in.close();
            return bitmap;
        }
    }

    @Test
    @Config(shadows = RealMediaStore.class)
    public void galleryPickOfAFileAndOfAContentUriReachesTheEraseScreen() throws Exception {
        File picture = Solid_Flow.photo("gallery.jpg", 320, 200);
        Solid_Flow.eraseScreen(picture);
        // The picked file reaches the main screen's static photo at its full 320 by 200 size.
        assertEquals(320, Solid_MainActivity.photo.getWidth());
        assertEquals(200, Solid_MainActivity.photo.getHeight());

        Solid_MainActivity main = Solid_Flow.start(Solid_MainActivity.class, new Intent());
        Solid_Flow.click(main, R.id.gallery);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri content = Uri.parse("content://media/external/images/media/77");
        // No file stands behind the content uri; the shadow resolver answers it with the bytes of
        // a 150 by 90 photo.
        shadowOf(main.getContentResolver()).registerInputStream(content, new FileInputStream(Solid_Flow.photo("c.jpg", 150, 90)));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(content));
        Solid_Flow.next(main, Solid_EraseImageActivity.class);
        // The second pick replaces the first in the static field.
        assertEquals(150, Solid_MainActivity.photo.getWidth());
        assertEquals(90, Solid_MainActivity.photo.getHeight());
    }

    @Test
    public void cameraPickReachesTheEraseScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Solid_MainActivity main = Solid_Flow.start(Solid_MainActivity.class, new Intent());
        // With the camera permission granted, the click starts a capture request.
        Solid_Flow.click(main, R.id.camera);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File shot = Solid_Flow.photo("shot.jpg", 240, 180);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        Solid_Flow.next(main, Solid_EraseImageActivity.class);
        assertEquals(240, Solid_MainActivity.photo.getWidth());
    }

    @Test
    public void aCameraAnswerWithNoDataReachesTheEraseScreenOrShowsTheError() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the maker set to HTC, a null answer is met by the picture written to the path in
        // the capture intent's EXTRA_OUTPUT.
        ShadowBuild.setManufacturer("HTC");
        Solid_MainActivity main = Solid_Flow.start(Solid_MainActivity.class, new Intent());
        Solid_Flow.click(main, R.id.camera);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        // The 200 by 160 photo plays the camera's output and is copied to the path the app asked
        // for.
        Files.copy(Solid_Flow.photo("htc.jpg", 200, 160).toPath(), new File(capture.getStringExtra(MediaStore.EXTRA_OUTPUT)).toPath());
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        Solid_Flow.next(main, Solid_EraseImageActivity.class);
        assertEquals(200, Solid_MainActivity.photo.getWidth());

        // With another maker the same null answer gives the error toast instead.
        ShadowBuild.setManufacturer("Google");
        Solid_Flow.click(main, R.id.camera);
        capture = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(main.getString(R.string.text_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyPickShowsTheErrorAndStaysOnTheMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Solid_MainActivity main = Solid_Flow.start(Solid_MainActivity.class, new Intent());
        Solid_Flow.click(main, R.id.gallery);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // An answer whose uri is Uri.EMPTY gives the error toast.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.EMPTY));
        assertEquals(main.getString(R.string.text_error), ShadowToast.getTextOfLatestToast());
        // The started intent still found is the gallery pick, so no erase screen followed.
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void aDeniedPermissionShowsItsGroupAndNoFinishes() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Solid_MainActivity main = Solid_Flow.start(Solid_MainActivity.class, new Intent());
        Solid_Flow.click(main, R.id.gallery);
        // Opening the gallery without storage permission asks for that permission first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog puts the permission's group, Storage, before the failure text, and the screen
        // stays open until the dialog's negative button is pressed.
        assertEquals("Storage " + main.getString(R.string.isFailed), shadowOf(dialog).getMessage().toString());
        assertFalse(main.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Solid_Flow.idle(0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void myCreationsOpensTheCreations() {
        Solid_MainActivity main = Solid_Flow.start(Solid_MainActivity.class, new Intent());
        Solid_Flow.click(main, R.id.my_creations);
        // next() checks that the started intent names Solid_CreationFragment, then starts it.
        Solid_Flow.next(main, Solid_CreationFragment.class);
    }
}
