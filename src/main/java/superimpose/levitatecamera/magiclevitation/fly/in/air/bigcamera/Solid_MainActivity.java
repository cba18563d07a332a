/*
 * Launcher screen with three buttons: gallery and camera each go through Solid_PermissionHelper
 * before a pick starts, and the third opens Solid_CreationFragment. Pick results come back in
 * onActivityResult and are handed to imagePicker, which has this activity as its listener.
 * onPicturePicked decodes the picked file, rotates it by the reported angle, stores it in the
 * static photo and starts Solid_EraseImageActivity. onRequestPermissionsResult must forward each
 * result to the helper, or its listeners are never called after a request.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.lorratec.Subfile.Solid_ImagePicker;
import com.lorratec.Subfile.Solid_ImagePickerInterface;
import com.lorratec.Subfile.Solid_PermissionHelper;

/**
 * Launcher screen: picks a photo from the gallery or the camera, each behind its permission, and
 * hands it to the erase screen through the static photo.
 */
public class Solid_MainActivity extends Activity implements Solid_ImagePickerInterface {

    /**
     * Static, so the next screen can read the bitmap without it passing through an Intent; it
     * holds the last picked bitmap until another pick replaces it.
     */
    public static Bitmap photo;
    Solid_ImagePicker imagePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solid_main_activity);
        imagePicker = new Solid_ImagePicker();
        // Registering this activity sends the picker's results and errors to the three interface
        // callbacks at the bottom.
        imagePicker.SetImagePickerListener(this);

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One permission per action, since the listener hears each granted entry.
                Solid_PermissionHelper.Builder.goWithPermission(Solid_MainActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Solid_PermissionHelper.PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // The picker's own request code is used so that onActivityResult
                                // can tell this result apart from the camera's.
                                startActivityForResult(pick, Solid_ImagePicker.PICK_IMAGE_REQUEST);
                            }

                            // A refusal is silent: nothing is shown and no pick starts.
                            @Override
                            public void onPermissionDenied() {
                            }
                        }).start();
            }
        });
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Solid_PermissionHelper.Builder.goWithPermission(Solid_MainActivity.this,
                        new String[]{Manifest.permission.CAMERA}, new Solid_PermissionHelper.PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // The camera's result is expected back in onActivityResult under
                                // PICK_IMAGE_CAMERA.
                                imagePicker.StartPickFromCamera();
                            }

                            @Override
                            public void onPermissionDenied() {
                            }
                        }).start();
            }
        });
        findViewById(R.id.my_creations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Solid_MainActivity.this, Solid_CreationFragment.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any result other than OK, ends here, so data is only read on
        // success.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == Solid_ImagePicker.PICK_IMAGE_REQUEST) {
            // Only the gallery's URI is passed on, while the camera case hands over the whole
            // Intent.
            imagePicker.PickImageFromGallery(data.getData());
        } else if (requestCode == Solid_ImagePicker.PICK_IMAGE_CAMERA) {
            imagePicker.PickImageFromCamera(data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper needs the grant results to decide which listener method to call.
        Solid_PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onPicturePicked(String path, String orient, int pickSource) {
        // decodeFile returns null for a missing or undecodable file, which is reported as an error
        // instead of opening the erase screen.
        Bitmap picked = BitmapFactory.decodeFile(path);
        if (picked == null) {
            onErrorWhilePick(getString(R.string.text_error));
            return;
        }
        // orient holds a count of degrees as text: for example "90" turns the bitmap a quarter
        // turn clockwise, and createBitmap then swaps its sides, so 400 by 300 becomes 300 by 400.
        // "0" or null keeps the decoded bitmap unchanged.
        if (orient != null && Integer.parseInt(orient) != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(Integer.parseInt(orient));
            picked = Bitmap.createBitmap(picked, 0, 0, picked.getWidth(), picked.getHeight(), matrix, true);
        }
        // The field is set before startActivity, so it is already in place when the next screen
        // starts.
        photo = picked;
        startActivity(new Intent(this, Solid_EraseImageActivity.class));
    }

    @Override
    public void onErrorWhilePick(String error) {
        // Pick errors are only shown as a short toast, and the screen stays where it is.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStartPickFromCameraError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }
}
