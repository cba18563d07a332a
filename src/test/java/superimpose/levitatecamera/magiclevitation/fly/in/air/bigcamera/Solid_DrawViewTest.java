/*
 * Drives Solid_DrawView directly on a 90 by 60 striped bitmap and judges each erase by the pixels
 * the view draws. Every check builds a laid-out view, feeds it touch events, then reads a freshly
 * built drawing cache. A tap in auto mode clears the connected area of close colours, undo and
 * redo step through those erases, and a drag in manual mode clears a band as wide as the stroke
 * and draws a cursor circle.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Solid_DrawViewTest {
    private static final int W = 90, H = 60;
    private static final int RED = 0xFFC83232, GREEN = 0xFF32C832, BLUE = 0xFF3232C8;

    /** A bitmap of three vertical stripes of 30 px each. */
    private static Bitmap stripes(int left, int middle, int right) {
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        b.eraseColor(left);
        // The loop starts at x = 30 over the erased bitmap, so x 0..29 keep the left colour,
        // 30..59 take the middle one and 60..89 the right one.
        for (int x = 30; x < W; x++)
            for (int y = 0; y < H; y++)
                b.setPixel(x, y, x < 60 ? middle : right);
        return b;
    }

    private static Solid_DrawView view(Bitmap b) {
        Solid_DrawView v = new Solid_DrawView(RuntimeEnvironment.getApplication(), b, W, H);
        // Measure and layout give the view its 90 by 60 size before any touch or draw, as a parent
        // would.
        v.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, W, H);
        return v;
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /** A manual-mode view after a drag along y = 30 from x = 10 to 80 with the given stroke. */
    private static Solid_DrawView manual(Bitmap b, int stroke) {
        Solid_DrawView v = view(b);
        v.automode(false);
        v.setStroke(stroke, stroke);
        touch(v, MotionEvent.ACTION_DOWN, 10, 30);
        for (int x = 10; x <= 80; x += 10) touch(v, MotionEvent.ACTION_MOVE, x, 30);
        touch(v, MotionEvent.ACTION_UP, 80, 30);
        return v;
    }

    /** A pixel of a freshly built drawing cache, as the activity's Done reads it. */
    private static int px(View v, int x, int y) {
        v.setDrawingCacheEnabled(true);
        // Destroying the old cache makes getDrawingCache draw the view again, so the pixel shows
        // the latest erase, undo or cursor rather than an earlier state.
        v.destroyDrawingCache();
        return v.getDrawingCache().getPixel(x, y);
    }

    private static int alpha(View v, int x, int y) { return Color.alpha(px(v, x, y)); }

    @Test
    public void autoTapClearsCloseColoursOnlyInItsConnectedArea() {
        Bitmap b = stripes(RED, BLUE, RED);
        for (int x = 10; x < 20; x++)
            for (int y = 10; y < 20; y++)
                b.setPixel(x, y, Color.rgb(230, 80, 20)); // within 40 of RED per channel
        Solid_DrawView v = view(b);
        tap(v, 25, 40);
        // The corner, the off-colour patch and the far end of the left stripe are all reached from
        // (25, 40) and cleared; the patch differs from RED by exactly 30 in each channel.
        assertEquals(0, alpha(v, 0, 0));
        assertEquals(0, alpha(v, 15, 15));
        assertEquals(0, alpha(v, 29, 59));
        // The blue stripe is not close to RED, so it stays whole and keeps the fill away from the
        // right stripe.
        assertEquals(BLUE, px(v, 30, 0));
        assertEquals(255, alpha(v, 59, 59));
        // Same colour, but not connected to the tap.
        assertEquals(RED, px(v, 75, 30));
    }

    @Test
    public void undoRedoStepThroughErasesAndANewEraseDropsRedo() {
        Solid_DrawView v = view(stripes(RED, GREEN, BLUE));
        tap(v, 10, 30);
        tap(v, 45, 30);
        // get_Undo takes back only the later, green erase; red stays cleared.
        v.get_Undo();
        assertEquals(0, alpha(v, 10, 30));
        assertEquals(GREEN, px(v, 45, 30));
        v.get_Redo();
        assertEquals(0, alpha(v, 45, 30));
        // do_Undo also takes back the green erase; the tap after it is a new erase, so do_Redo
        // finds nothing to redo and green stays.
        v.do_Undo();
        tap(v, 75, 30);
        v.do_Redo();
        assertEquals(GREEN, px(v, 45, 30));
        assertEquals(0, alpha(v, 75, 30));
        for (int i = 0; i < 3; i++) v.get_Undo(); // the third has nothing to take back
        assertEquals(RED, px(v, 10, 30));
        assertEquals(BLUE, px(v, 75, 30));
    }

    @Test
    public void manualDragClearsAlongPathByStrokeWidthAndHidesCursorOnRequest() {
        Solid_DrawView wide = manual(stripes(RED, RED, RED), 40);
        // A 40 px stroke clears up to 20 px either side of y = 30: 13 px is inside, 25 px is
        // outside.
        assertEquals(0, alpha(wide, 45, 30));
        assertEquals(0, alpha(wide, 45, 43)); // 13 px from the path
        assertEquals(255, alpha(wide, 45, 55)); // 25 px away

        Solid_DrawView narrow = manual(stripes(RED, RED, RED), 10);
        // With a 10 px stroke the band is 5 px each side, so a point 13 px away stays opaque.
        assertEquals(0, alpha(narrow, 45, 30));
        assertEquals(255, alpha(narrow, 45, 43));

        // The cursor circle shows over transparent pixels until touch is turned off.
        Solid_DrawView empty = manual(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888), 30);
        assertTrue(alpha(empty, 80, 15) > 0); // on the circle of radius 15 around (80, 30)
        empty.setTouch(false);
        assertEquals(0, alpha(empty, 80, 15));
    }
}
