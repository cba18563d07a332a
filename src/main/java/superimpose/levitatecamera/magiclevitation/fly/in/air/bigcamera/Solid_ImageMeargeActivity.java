/*
 * Lets the user pick a gallery picture as the background under the fixed cut-out, then renders the
 * on-screen frame to a JPEG for either destination. Save and next both go through writeFrame, and
 * each moves on only when it returns true. Save also records the file in the static uri and
 * fileName fields and sets a preference flag, while next passes the temporary path as the
 * ImagePath extra.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorratec.Subfile.Solid_SystemOperations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sets the erased picture (Solid_EraseImageActivity.paintBitmap) over a background picture. Save
 * writes the frame into the app_name folder and opens Solid_ShareDeleteActivity; next hands a
 * temporary copy to Solid_ViewActivity.
 */
public class Solid_ImageMeargeActivity extends Activity {

    /**
     * Request code for the gallery pick; onActivityResult ignores results that carry any other
     * code.
     */
    static final int PICK_BACKGROUND = 401;
    /** The last saved picture, read by Solid_ShareDeleteActivity. */
    public static Uri uri;
    /**
     * Set together with uri, and only after a successful write.
     */
    public static File fileName;
    FrameLayout mergeFrame;
    ImageView backgroundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solid_image_mearge_activity);
        mergeFrame = (FrameLayout) findViewById(R.id.merge_frame);
        backgroundImage = (ImageView) findViewById(R.id.bg_image);
        ((ImageView) findViewById(R.id.cutout_image)).setImageBitmap(Solid_EraseImageActivity.paintBitmap);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, PICK_BACKGROUND);
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder sits on external storage under the app_name string; if mkdirs fails,
                // the write below fails and shows the error toast.
                File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
                folder.mkdirs();
                // The millisecond timestamp gives each save its own file name.
                File saved = new File(folder, "merge_" + System.currentTimeMillis() + ".jpg");
                if (writeFrame(saved)) {
                    fileName = saved;
                    uri = Uri.fromFile(saved);
                    // commit writes the flag synchronously, so it is stored before
                    // Solid_ShareDeleteActivity starts.
                    getSharedPreferences("mypref", MODE_PRIVATE).edit().putString("activity", "create").commit();
                    startActivity(new Intent(Solid_ImageMeargeActivity.this, Solid_ShareDeleteActivity.class));
                }
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Solid_ViewActivity deletes its picture when it finishes, so it gets a copy of its own.
                File temp = new File(Solid_SystemOperations.GetTempFolderPath(), "merge_" + System.currentTimeMillis() + ".jpg");
                if (writeFrame(temp)) {
                    Intent view = new Intent(Solid_ImageMeargeActivity.this, Solid_ViewActivity.class);
                    view.putExtra("ImagePath", temp.getAbsolutePath());
                    startActivity(view);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an intent without a uri leaves the current
        // background as it is.
        if (requestCode != PICK_BACKGROUND || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap picked = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null for data it cannot decode, and that case falls through to
            // the error toast.
            if (picked != null) {
                backgroundImage.setImageBitmap(picked);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Toast.makeText(this, R.string.text_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the frame, background and cut-out as drawn, as a JPEG.
     */
    boolean writeFrame(File file) {
        // The frame's current on-screen size sets the output size, so the frame must already be
        // laid out; draw renders its children exactly as they are shown.
        Bitmap frame = Bitmap.createBitmap(mergeFrame.getWidth(), mergeFrame.getHeight(), Bitmap.Config.ARGB_8888);
        mergeFrame.draw(new Canvas(frame));
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 of 100; the callers use the file only when true comes back.
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return true;
        } catch (IOException e) {
            // The failure toast is shown here, so callers only need to stop.
            Toast.makeText(this, R.string.text_error, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
