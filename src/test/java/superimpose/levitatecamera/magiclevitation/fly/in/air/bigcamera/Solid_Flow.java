package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Executor;

/**
 * Plays the user's and the other programs' part (gallery, camera) through the app's screens.
 */
public class Solid_Flow {

    /** A picture with a plain blue background and a red square subject in its middle. */
    public static File photo(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(width / 4, height / 4, width * 3 / 4, height * 3 / 4, red);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    /** The JPEG's red, give or take its compression. */
    public static boolean red(int pixel) {
        return Color.alpha(pixel) == 255 && Color.red(pixel) > 230 && Color.green(pixel) < 30 && Color.blue(pixel) < 30;
    }

    /** The screen's image view has room and shows the saved picture: its red subject, scaled to the view. */
    public static void showsPicture(Activity activity, int id) {
        View image = activity.findViewById(id);
        assertTrue("no room for the picture", image.getHeight() > 0);
        assertTrue(Solid_ViewActivityTest.count(drawn(image), 255, 0, 0) > image.getWidth() * image.getHeight() / 20);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return activity;
    }

    /** The screen that the activity started last, started in its turn. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /** A finger down at (x1, y1), moved to (x2, y2) in steps, then lifted. */
    public static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x2, y2, 0));
        idle(0);
    }

    public static void tap(View view, float x, float y) {
        drag(view, x, y, x, y);
    }

    /** The view as it is drawn now. */
    public static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Launcher, gallery (answered with the picture as a file: uri), erase screen with the picture loaded. */
    public static Solid_EraseImageActivity eraseScreen(File picture) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Solid_MainActivity main = start(Solid_MainActivity.class, new Intent());
        click(main, R.id.gallery);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return loaded(next(main, Solid_EraseImageActivity.class));
    }

    /** The erase screen once its window has focus and it has built its draw view. */
    public static Solid_EraseImageActivity loaded(Solid_EraseImageActivity erase) {
        // The host runs the screen's AsyncTask on the main thread, as its looper is driven here.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable command) {
                command.run();
            }
        });
        erase.onWindowFocusChanged(true);
        idle(0);
        assertNotNull("draw view never built", erase.drawView);
        return erase;
    }

    /** Erase screen, a tap on the background, Done: the merge screen. */
    public static Solid_ImageMeargeActivity mergeScreen() throws Exception {
        Solid_EraseImageActivity erase = eraseScreen(photo("subject.jpg", 400, 300));
        tap(erase.drawView, 5, 5);
        click(erase, R.id.btn_done);
        return next(erase, Solid_ImageMeargeActivity.class);
    }

    /** Merge screen, Next: the decorate screen with its picture fitted. */
    public static Solid_ViewActivity decorateScreen() throws Exception {
        Solid_ImageMeargeActivity merge = mergeScreen();
        click(merge, R.id.next);
        Solid_ViewActivity view = next(merge, Solid_ViewActivity.class);
        idle(2100);
        return view;
    }

    /** Share hands the file to a chooser; delete then no keeps it; delete then yes removes it. */
    public static void shareAndDelete(Activity activity, int share, int delete, File file) {
        click(activity, share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        click(activity, delete);
        popup().findViewById(R.id.no).performClick();
        assertTrue(file.exists());
        click(activity, delete);
        popup().findViewById(R.id.yes).performClick();
        idle(0);
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    public static File folder(int name) {
        return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(name));
    }
}
