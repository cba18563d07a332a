/*
 * Follows the merge screen from a picture whose background has been erased. A new background comes
 * from a gallery answer, and the result is saved to the app's folder and checked by its pixels. It
 * is then shown, shared and deleted on the next screen. Last, it is handed as a copy to the
 * decorate screen, whose life cycle decides when that copy is removed.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Solid_ImageMeargeActivityTest {

    @Test
    public void backgroundSaveShareDeleteAndNext() throws Exception {
        Solid_ImageMeargeActivity merge = Solid_Flow.mergeScreen();
        Solid_Flow.click(merge, R.id.background);
        Intent pick = shadowOf(merge).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A plain green 300 px picture makes the merged background easy to tell from the red
        // subject.
        Bitmap green = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        File background = new File(merge.getCacheDir(), "green.png");
        green.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(background));
        shadowOf(merge).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(background)));

        Solid_Flow.click(merge, R.id.save);
        File saved = Solid_ImageMeargeActivity.fileName;
        assertEquals(Solid_Flow.folder(R.string.app_name), saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The middle row crosses both the left background, at x = 20, and the subject, at the
        // centre.
        int middle = picture.getHeight() / 2;
        // The erased background of the photo shows the picked picture; its subject stays.
        assertTrue(Color.green(picture.getPixel(20, middle)) > 230 && Color.blue(picture.getPixel(20, middle)) < 30);
        assertTrue(Solid_Flow.red(picture.getPixel(picture.getWidth() / 2, middle)));
        assertEquals("create", merge.getSharedPreferences("mypref", 0).getString("activity", null));

        Solid_ShareDeleteActivity shown = Solid_Flow.next(merge, Solid_ShareDeleteActivity.class);
        Solid_Flow.showsPicture(shown, R.id.final_image);
        Solid_Flow.shareAndDelete(shown, R.id.btn_share, R.id.btn_delete, saved);
        assertEquals(Solid_MainActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());

        // Next writes a fresh copy of the picture and passes its path as ImagePath; this is not
        // the saved file, which was deleted above.
        Solid_Flow.click(merge, R.id.next);
        Intent view = shadowOf(merge).getNextStartedActivity();
        assertEquals(Solid_ViewActivity.class.getName(), view.getComponent().getClassName());
        File copy = new File(view.getStringExtra("ImagePath"));
        assertTrue(copy.exists());
        assertNotEquals(saved, copy);
        ActivityController<Solid_ViewActivity> decorate = Robolectric.buildActivity(Solid_ViewActivity.class, view).setup();
        // Pausing, resuming and recreating the screen keep the copy; after a back press and
        // teardown it is gone.
        decorate.pause().resume().recreate();
        assertTrue(copy.exists());
        decorate.get().onBackPressed();
        decorate.pause().stop().destroy();
        assertFalse(copy.exists());
    }
}
