/*
 * Checks two custom views with plain touch events and no activity. A Solid_HorizontalListView with
 * ten 100 px items is laid out at 350 by 60, then tapped, dragged left and tapped again. A
 * Solid_StickerText holding a 100 px red square in a 400 px frame is touched off and on its
 * picture, dragged, and tapped at its corner before and after edit mode. Each view is measured and
 * laid out by hand, and every event takes a later time from a shared clock.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Solid_HorizontalListViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Clock for the events: each one made by event() is 20 ms after the last, so taps, drags and
     * the rest before lifting have real gaps between them.
     */
    private long time = 1000;

    @Test
    public void listLaysItemsLeftToRightAndReportsTheTappedPosition() {
        Solid_HorizontalListView list = new Solid_HorizontalListView(context, null);
        list.setAdapter(new BaseAdapter() { // set before layout, as the activity does
            public int getCount() { return 10; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = convertView != null ? convertView : new View(context);
                // Each item is 100 px wide and as tall as the list; the checks on left, width and
                // height rely on this.
                item.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
                return item;
            }
        });
        final List<Integer> clicked = new ArrayList<Integer>();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked.add(position);
            }
        });
        layout(list, 350, 60);

        // Only the items in view exist, side by side from x = 0, as wide as their LayoutParams.
        assertEquals(4, list.getChildCount());
        // Items 0..3 cover x 0..399, so item 3 is only partly inside the 350 px width and item 4
        // is not made.
        for (int i = 0; i < 4; i++) {
            assertEquals(i * 100, list.getChildAt(i).getLeft());
            assertEquals(100, list.getChildAt(i).getWidth());
            assertEquals(60, list.getChildAt(i).getHeight());
        }
        // x = 150 falls in item 1, which spans 100..199.
        tap(list, 150, 30);
        assertEquals(Arrays.asList(1), clicked);

        // Drag 250 px to the left: x = 175 then shows content x 425, which is item 4.
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 300, 30));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 30));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 30));
        time += 300; // the finger rests before lifting, so the drag ends without a fling
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 30));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50, 30));
        // Another layout pass follows the drag, so the tap below is checked against the scrolled
        // items.
        layout(list, 350, 60);
        assertEquals(Arrays.asList(1), clicked); // a drag is no tap
        tap(list, 175, 30);
        assertEquals(Arrays.asList(1, 4), clicked);
    }

    @Test
    public void stickerTakesOnlyTouchesOnItsPictureMovesAndDeletesFromItsHandle() {
        FrameLayout frame = new FrameLayout(context);
        Solid_StickerText sticker = new Solid_StickerText(context);
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        sticker.setImageBitmap(red);
        final int[] calls = new int[2]; // onDeleteClick, onEdit
        sticker.setOperationListener(new Solid_StickerText.OperationListener() {
            public void onDeleteClick() { calls[0]++; }
            public void onEdit(Solid_StickerText stickerView) { calls[1]++; }
            public void onTop(Solid_StickerText stickerView) { }
        });
        frame.addView(sticker, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout(frame, 400, 400); // the picture is centred: 150..250 on both axes

        // Away from the picture the touch passes through; on it, it is taken and drags it.
        assertFalse(sticker.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 20, 20)));
        // Down on the picture's centre is taken, and the move then adds (60, 30) to the picture's
        // place.
        assertTrue(sticker.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 200)));
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 260, 230));
        sticker.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 260, 230));
        // By the end of the gesture onEdit has run once.
        assertEquals(1, calls[1]);
        Bitmap shot = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shot));
        assertEquals(Color.RED, shot.getPixel(300, 270)); // now 210..310 x 180..280
        // (170, 160) lies inside the old place but outside the new one, so it shows the frame's
        // transparent background.
        assertEquals(Color.TRANSPARENT, shot.getPixel(170, 160));

        // The top-left corner deletes only in edit; before that it is just part of the picture.
        tap(sticker, 210, 180);
        assertEquals(0, calls[0]);
        sticker.setInEdit(true);
        tap(sticker, 210, 180);
        assertEquals(1, calls[0]);
    }

    /**
     * Exact specs fix the size whatever the LayoutParams say, and layout then places the view at
     * the origin as a parent would.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private void tap(View view, float x, float y) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
    }

    /**
     * Down time and event time are equal and advance by 20 ms per call, so events made here never
     * go back in time.
     */
    private MotionEvent event(int action, float x, float y) {
        time += 20;
        return MotionEvent.obtain(time, time, action, x, y, 0);
    }
}
