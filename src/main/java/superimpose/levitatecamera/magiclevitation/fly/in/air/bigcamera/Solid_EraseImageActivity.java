/*
 * Lets the user erase parts of Solid_MainActivity.photo after it has been scaled to fit the frame,
 * using a Solid_DrawView in either automatic or manual mode. Each window focus change starts a
 * loadImage task. Its onPostExecute builds the draw view once, after the frame has a measured
 * size, and adds it to frameLayout. The undo and redo buttons call a different pair of drawView
 * methods depending on isAuto. Done stores the draw view's rendered bitmap in the static
 * paintBitmap and then opens Solid_ImageMeargeActivity. Back restarts Solid_MainActivity in a
 * cleared task.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.io.File;

public class Solid_EraseImageActivity extends Activity {

    /**
     * Set only by the done button, from the draw view's drawing cache; being static, it stays
     * reachable after this activity instance is gone.
     */
    public static Bitmap paintBitmap;
    /**
     * After the first load, bit and finalBitmap both refer to the same scaled photo;
     * doInBackground tests finalBitmap for null.
     */
    public static Bitmap bit, finalBitmap, stickerBitmap;
    public static Uri uri;
    public static File file_path;
    public static File fileName;
    ImageView btn_save, back, btn_redo, btn_undo, btn_auto, btn_manual;
    SeekBar seekBar;
    int bitWidth, bitHeight, circleDraw = 0;
    LinearLayout linearLayout, seekLayout;
    RelativeLayout relativeLayout;
    Solid_DrawView drawView;
    FrameLayout frameLayout;
    private int x = 0, y = 0;
    boolean click = false;
    int viewHeight = 0;
    /**
     * Starts true, so undo and redo use the automatic-mode calls until the manual button is
     * pressed.
     */
    Boolean isAuto = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solid_image_eraser_activity);
        // Keeps the display awake while this screen is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        back = (ImageView) findViewById(R.id.back);
        relativeLayout = (RelativeLayout) findViewById(R.id.relative);
        linearLayout = (LinearLayout) findViewById(R.id.linerlayout);
        btn_auto = (ImageView) findViewById(R.id.btn_auto);
        btn_manual = (ImageView) findViewById(R.id.btn_manual);
        btn_save = (ImageView) findViewById(R.id.btn_done);
        btn_undo = (ImageView) findViewById(R.id.btn_undo);
        btn_redo = (ImageView) findViewById(R.id.btn_redo);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        frameLayout = (FrameLayout) findViewById(R.id.frame);
        seekLayout = (LinearLayout) findViewById(R.id.seek_layout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Hides both stroke-size controls and turns off touch drawing before switching the draw
        // view to automatic mode.
        btn_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(View.INVISIBLE);
                seekLayout.setVisibility(View.INVISIBLE);
                drawView.setTouch(false);
                isAuto = true;
                drawView.automode(isAuto);
            }
        });
        // Shows the stroke-size controls so the user can set the brush size for manual erasing.
        btn_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekLayout.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                isAuto = false;
                drawView.automode(isAuto);
            }
        });
        // Manual mode undoes with do_Undo and automatic mode with get_Undo; drawView is only
        // assigned once the first loadImage has finished.
        btn_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAuto)
                    drawView.do_Undo();
                else
                    drawView.get_Undo();
            }
        });
        btn_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isAuto)
                    drawView.do_Redo();
                else
                    drawView.get_Redo();
            }
        });
        // Touch is turned off and the drawing cache enabled before getDrawingCache, which builds
        // the cached bitmap only while caching is enabled.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                seekLayout.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.INVISIBLE);

                drawView.setTouch(false);
                drawView.setDrawingCacheEnabled(true);
                paintBitmap = drawView.getDrawingCache();
                Intent next = new Intent(Solid_EraseImageActivity.this, Solid_ImageMeargeActivity.class);
                startActivity(next);

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Each move of the bar passes the new progress to the draw view as both stroke
                // arguments.
                drawView.setStroke(progress, progress);

            }
        });
    }

    /**
     * Scales the photo to fit inside the frame while keeping its aspect ratio, using truncating
     * integer math. For example, with a 1080x1200 frame, a 4000x3000 photo takes the first branch:
     * width 1080 and height 1080*3000/4000 = 810, giving 1080x810. A 3000x4000 photo takes the
     * second branch: height 1200 and width 1200*3000/4000 = 900, giving 900x1200.
     */
    public Bitmap bitmapResize() {

        int layoutwidth = frameLayout.getWidth();
        int layoutheight = frameLayout.getHeight();
        int imagewidth = Solid_MainActivity.photo.getWidth();
        int imageheight = Solid_MainActivity.photo.getHeight();
        int newwidth;
        int newheight;
        if (imagewidth >= imageheight) {
            newwidth = layoutwidth;
            newheight = (newwidth * imageheight) / imagewidth;
            // The scaled side overflows the frame, so the other side becomes the limit. For
            // example, in a 1080x500 frame a 4000x3000 photo first gets a height of 810, which
            // exceeds 500; the width then becomes 500*1080/810 = 666 and the height 500.
            if (newheight > layoutheight) {
                newwidth = (layoutheight * newwidth) / newheight;
                newheight = layoutheight;
            }
        } else {
            newheight = layoutheight;
            newwidth = (newheight * imagewidth) / imageheight;
            if (newwidth > layoutwidth) {
                newheight = (newheight * layoutwidth) / newwidth;
                newwidth = layoutwidth;
            }
        }
        Bitmap bmp = Bitmap.createScaledBitmap(Solid_MainActivity.photo, newwidth, newheight, true);
        return bmp;
    }

    @Override
    public void onBackPressed() {
        // NEW_TASK together with CLEAR_TASK drops every activity in the current task before
        // Solid_MainActivity starts; super then finishes this screen.
        Intent back = new Intent(this, Solid_MainActivity.class);
        back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(back);
        super.onBackPressed();
    }

    /**
     * Runs on both focus gain and focus loss, once the frame has a measured size. Only the first
     * run builds drawView and adds it to frameLayout; later runs keep it and its erasing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The height is read once the window has focus, when layout has usually run; onPostExecute
        // reads it to choose between its two branches.
        viewHeight = frameLayout.getHeight();
        try {
            // An AsyncTask instance can be executed only once, so every focus change creates a new
            // task.
            new loadImage().execute();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * doInBackground only reads the display size into reqWidth and reqHeight and reports whether
     * finalBitmap is set. onPostExecute ignores that result and does all the work on the UI
     * thread, where views may be resized and added.
     */
    class loadImage extends AsyncTask<Void, Void, Boolean> {
        int reqWidth = 0, reqHeight = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            reqWidth = displayMetrics.widthPixels;
            reqHeight = displayMetrics.heightPixels;
            if (finalBitmap == null)
                return false;

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // This guard makes only the first run build the draw view, so later focus changes keep
            // the user's erasing.
            if (drawView != null)
                return;
            bit = bitmapResize();
            finalBitmap = bit;

            // Both containers are resized to the bitmap so the draw view covers exactly the image.
            // Each LayoutParams class matches the layout type of that view's parent.
            frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(bit
                    .getWidth(), bit.getHeight()));
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(bit
                    .getWidth(), bit.getHeight()));
            try {
                int viewWidth = relativeLayout.getWidth();

                if (viewHeight == 0) {

                    // The draw view receives bit scaled to its own size without filtering, along
                    // with its dimensions.
                    drawView = new Solid_DrawView(
                            Solid_EraseImageActivity.this, Bitmap.createScaledBitmap(
                            bit, bit.getWidth(), bit.getHeight(), false),
                            bit.getWidth(), bit.getHeight());
                } else {
                    drawView = new Solid_DrawView(
                            Solid_EraseImageActivity.this, Bitmap.createScaledBitmap(
                            bit, bit.getWidth(), bit.getHeight(), false),
                            bit.getWidth(), bit.getHeight());
                }
                frameLayout.addView(drawView);
            } catch (Exception e) {
                // If building or adding the draw view fails, the screen closes.
                Solid_EraseImageActivity.this.finish();
            }

        }
    }
}
