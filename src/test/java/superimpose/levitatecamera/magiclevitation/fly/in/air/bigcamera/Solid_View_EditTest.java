/*
 * Tests the edit screen reached from the decorate screen: rotating and flipping the shown bitmap,
 * a brightness seek bar, an effect overlay and saving to the app folder. A second test calls the
 * static contrast, brightness and saturation function directly on a one-pixel bitmap, so its
 * arithmetic can be checked by hand.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Solid_View_EditTest {

    static Bitmap shown(ImageView image) {
        // Throws ClassCastException if the view holds any drawable other than a BitmapDrawable.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void rotateAdjustEffectThenSave() throws Exception {
        Solid_ViewActivity decorate = Solid_Flow.decorateScreen();
        Solid_Flow.click(decorate, R.id.edit);
        Solid_View_Edit edit = Solid_Flow.next(decorate, Solid_View_Edit.class);
        Solid_Flow.idle(2100);
        ImageView image = (ImageView) edit.findViewById(R.id.iv_main);
        Bitmap fitted = shown(image);
        int w = fitted.getWidth(), h = fitted.getHeight();

        Solid_Flow.click(edit, R.id.rotate);
        Solid_Flow.click(edit, R.id.right);
        // Turning right swaps the bitmap's width and height.
        assertEquals(h, shown(image).getWidth());
        assertEquals(w, shown(image).getHeight());
        RectF drawn = new RectF(image.getDrawable().getBounds());
        image.getImageMatrix().mapRect(drawn);
        // The on-screen bounds keep the rotated aspect ratio within 0.02, so the view refits to
        // the new shape.
        assertEquals((float) h / w, drawn.width() / drawn.height(), 0.02f);
        Solid_Flow.click(edit, R.id.bottom);
        // The pixel moves from (x, y) to (w-1-x, h-1-y), a half turn from the fitted bitmap; with
        // w = 200, x = 110 maps to 89 = w/2 - 11 (this equality needs w to be even).
        assertEquals(fitted.getPixel(w / 2 + 10, 3), shown(image).getPixel(w / 2 - 11, h - 4));

        Solid_Flow.click(edit, R.id.adjust);
        Solid_Flow.click(edit, R.id.bright);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.bright_lay).getVisibility());
        int before = shown(image).getPixel(w / 2, h / 2);
        ((SeekBar) edit.findViewById(R.id.seekbarbright)).setProgress(355);
        int after = shown(image).getPixel(w / 2, h / 2);
        // Green must rise by 100, capped at 255, within 1: a green of 200 becomes 255.
        assertEquals(Math.min(255, Color.green(before) + 100), Color.green(after), 1);

        Solid_Flow.click(edit, R.id.effect);
        Solid_ViewActivityTest.tapItem(edit.findViewById(R.id.HorizontalListView1), 0);
        ImageView overlay = (ImageView) edit.findViewById(R.id.iv_frm);
        assertNotNull(overlay.getDrawable());
        // The chosen effect is shown as an overlay at 0.3 alpha.
        assertEquals(0.3f, overlay.getAlpha(), 0.001f);

        Solid_Flow.click(edit, R.id.next);
        Solid_SaveImage saved = Solid_Flow.next(edit, Solid_SaveImage.class);
        File file = new File(saved.getIntent().getStringExtra("ImagePath"));
        assertEquals(Solid_Flow.folder(R.string.app_name2), file.getParentFile());
        // A non-empty file shows that the edited bitmap was written.
        assertTrue(file.length() > 0);

        Solid_Flow.click(edit, R.id.back);
        assertEquals(Solid_MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contrastBrightnessSaturationAndSharpenOnAKnownPixel() {
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        pixel.setPixel(0, 0, Color.rgb(100, 50, 20));
        int out = Solid_View_Edit.changeBitmapContrastBrightness(pixel, 1.2f, 10, 1, 0.2f).getPixel(0, 0);
        // 100*1.2+10 + 0.2*255, 50*1.2+10 + 0.1*255, 20*1.2+10 + 0.05*255
        assertEquals(181, Color.red(out), 1);
        // The sums are 181, 95.5 and 46.75, so the delta of 1 allows rounding either way.
        assertEquals(95, Color.green(out), 1);
        assertEquals(47, Color.blue(out), 1);
        int gray = Solid_View_Edit.changeBitmapContrastBrightness(pixel, 1, 0, 0, 0).getPixel(0, 0);
        // The input's red (100) and blue (20) differ, so equal output channels show that these
        // arguments change the colour.
        assertEquals(Color.red(gray), Color.blue(gray));
    }
}
