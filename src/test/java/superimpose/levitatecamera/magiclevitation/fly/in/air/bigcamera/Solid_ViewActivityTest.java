/*
 * Drives the decorate screen under Robolectric at a fixed 360x640 dp xhdpi size: it adds a
 * sticker, deletes it with its handle and adds it again, tries an empty text and then a coloured
 * text, and saves. It then checks the saved file's folder, name and pixel colours, and the save
 * screen's show, share, delete and back actions. tapItem and count are static so other tests can
 * reuse them.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Solid_ViewActivityTest {

    /** A tap in the middle of the list's child at that position. */
    static void tapItem(View list, int position) {
        // The cast assumes the list is a ViewGroup, and the position is a child index, so only
        // children that exist can be tapped.
        View item = ((ViewGroup) list).getChildAt(position);
        // x is the child's horizontal centre in list coordinates; y is half the child's height,
        // which is its centre only when the child starts at the list's top.
        Solid_Flow.tap(list, (item.getLeft() + item.getRight()) / 2f, item.getHeight() / 2f);
    }

    /**
     * Counts pixels whose red, green and blue are each less than 40 from the target: (230, 20, 10)
     * counts for (255, 0, 0), but a channel exactly 40 off does not.
     */
    static int count(Bitmap bitmap, int red, int green, int blue) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride is the bitmap width, so the array holds rows one after another with no
        // padding.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int found = 0;
        for (int p : pixels) {
            if (Math.abs(Color.red(p) - red) < 40 && Math.abs(Color.green(p) - green) < 40
                    && Math.abs(Color.blue(p) - blue) < 40) {
                found++;
            }
        }
        return found;
    }

    @Test
    public void stickerAndTextThenSavedShownSharedDeleted() throws Exception {
        Solid_ViewActivity view = Solid_Flow.decorateScreen();
        ViewGroup canvas = (ViewGroup) view.findViewById(R.id.image);
        Solid_Flow.click(view, R.id.sticker);
        assertEquals(View.VISIBLE, view.findViewById(R.id.stick_lay).getVisibility());
        View strip = view.findViewById(R.id.HorizontalListView1);
        assertEquals(2, ((ViewGroup) strip).getChildCount());
        tapItem(strip, 1);
        // The new sticker lands at child index 1, so the canvas already holds one child before any
        // sticker is added.
        assertTrue(canvas.getChildAt(1) instanceof Solid_StickerText);
        // The new sticker (128 px) stands in the middle, in edit: its top-left handle deletes it.
        Solid_Flow.tap(canvas, (canvas.getWidth() - 128) / 2f, (canvas.getHeight() - 128) / 2f);
        // The handle tap removes the sticker and leaves only the original child.
        assertEquals(1, canvas.getChildCount());
        // The sticker is added again so that it appears in the saved picture.
        tapItem(strip, 1);

        Solid_Flow.click(view, R.id.text);
        View popup = Solid_Flow.popup();
        View fonts = popup.findViewById(R.id.HorizontalListView1);
        assertEquals(2, ((ViewGroup) fonts).getChildCount());
        TextView font = (TextView) ((ViewGroup) fonts).getChildAt(0);
        assertNotNull(font.getTypeface());
        popup.findViewById(R.id.save_ok).performClick();
        assertEquals("Please Wtite Text!", ShadowToast.getTextOfLatestToast());
        // The empty text shows the toast and adds nothing, so the count stays at the original
        // child plus the sticker.
        assertEquals(2, canvas.getChildCount());

        Solid_Flow.click(view, R.id.text);
        popup = Solid_Flow.popup();
        tapItem(popup.findViewById(R.id.HorizontalListView1), 0);
        popup.findViewById(R.id.color).performClick();
        Solid_Flow.idle(0);
        tapItem(popup.findViewById(R.id.HorizontalListView2), 1);
        ((EditText) popup.findViewById(R.id.edit1)).setText("WWWW");
        popup.findViewById(R.id.save_ok).performClick();
        Solid_Flow.idle(0);
        // The filled-in text becomes the third canvas child.
        assertEquals(3, canvas.getChildCount());

        Solid_Flow.click(view, R.id.next);
        Solid_SaveImage saved = Solid_Flow.next(view, Solid_SaveImage.class);
        File file = new File(saved.getIntent().getStringExtra("ImagePath"));
        assertEquals(Solid_Flow.folder(R.string.app_name2), file.getParentFile());
        assertTrue(file.getName().startsWith("cameff_"));
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        // Each check requires a minimum count of pixels within the colour tolerance, so the
        // colours added to the canvas must reach the saved file.
        assertTrue(count(picture, 255, 0, 0) > 4000);
        assertTrue(count(picture, 255, 230, 50) > 1200);
        assertTrue(count(picture, 0, 0, 254) > 150);

        Solid_Flow.showsPicture(saved, R.id.iv_main_image);
        Solid_Flow.shareAndDelete(saved, R.id.iv_share, R.id.iv_delete, file);
        // After share and delete, the next started activity must be the main screen.
        assertEquals(Solid_MainActivity.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
        Solid_Flow.click(saved, R.id.iv_back);
        // Back also starts the main screen.
        assertEquals(Solid_MainActivity.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
    }
}
