/*
 * Runs the erase screen end to end on a 720 px wide screen. The picture arrives through the
 * launcher and gallery, then is cleared by an auto tap and by a manual drag, with undo and redo
 * through the buttons. Done leaves the result in a static bitmap and opens the merge screen; Back
 * returns to the launcher screen and finishes.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Solid_EraseImageActivityTest {

    private static int alpha(View view, int x, int y) {
        return Color.alpha(Solid_Flow.drawn(view).getPixel(x, y));
    }

    @Test
    public void autoAndManualEraseWithHistoryThenDoneAndBack() throws Exception {
        Solid_EraseImageActivity erase = Solid_Flow.eraseScreen(Solid_Flow.photo("erase.jpg", 400, 300));
        Solid_DrawView drawView = erase.drawView;
        // The 400x300 photo fitted to the 720 px wide frame; its red subject spans 180..540 x 135..405.
        assertEquals(720, drawView.getWidth());
        // The height follows the photo's shape: 300 x 720 / 400 = 540.
        assertEquals(540, drawView.getHeight());
        assertTrue(Solid_Flow.red(Solid_Flow.drawn(drawView).getPixel(360, 270)));
        // The stroke seek bar stays hidden until manual mode is chosen.
        assertEquals(View.INVISIBLE, erase.findViewById(R.id.seek_layout).getVisibility());

        // A tap on the blue background clears it as far as the opposite corner, while the red
        // subject stays opaque.
        Solid_Flow.tap(drawView, 10, 10);
        assertEquals(0, alpha(drawView, 700, 520));
        assertEquals(255, alpha(drawView, 360, 270));
        Solid_Flow.click(erase, R.id.btn_undo);
        assertEquals(255, alpha(drawView, 700, 520));
        Solid_Flow.click(erase, R.id.btn_redo);
        assertEquals(0, alpha(drawView, 700, 520));
        // This undo leaves the background whole again, so the manual checks below see only the
        // drag.
        Solid_Flow.click(erase, R.id.btn_undo);

        Solid_Flow.click(erase, R.id.btn_manual);
        assertEquals(View.VISIBLE, erase.findViewById(R.id.seek_layout).getVisibility());
        ((SeekBar) erase.findViewById(R.id.seekBar)).setProgress(60);
        // With progress 60 the cleared band reaches 20 px from the line at y = 60, but not 60 px.
        Solid_Flow.drag(drawView, 200, 60, 500, 60);
        assertEquals(0, alpha(drawView, 350, 60));
        assertEquals(0, alpha(drawView, 350, 80));
        assertEquals(255, alpha(drawView, 350, 120));
        assertEquals(255, alpha(drawView, 700, 520));
        Solid_Flow.click(erase, R.id.btn_undo);
        assertEquals(255, alpha(drawView, 350, 60));
        Solid_Flow.click(erase, R.id.btn_redo);
        // Losing and regaining focus must not build a second draw view: the instance stays the
        // same and the frame keeps two children.
        erase.onWindowFocusChanged(false);
        erase.onWindowFocusChanged(true);
        Solid_Flow.idle(0);
        assertSame(drawView, erase.drawView);
        assertEquals(2, ((ViewGroup) erase.findViewById(R.id.frame)).getChildCount());

        Solid_Flow.click(erase, R.id.btn_done);
        // The dragged path is transparent in the handed-on bitmap, and the subject is still red.
        Bitmap paint = Solid_EraseImageActivity.paintBitmap;
        assertEquals(0, Color.alpha(paint.getPixel(350, 60)));
        assertTrue(Solid_Flow.red(paint.getPixel(360, 270)));
        Solid_Flow.next(erase, Solid_ImageMeargeActivity.class);

        erase.findViewById(R.id.back).performClick();
        Intent main = shadowOf(erase).getNextStartedActivity();
        assertEquals(Solid_MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(erase.isFinishing());
    }
}
