/*
 * Checks how Solid_ExpandableGridView measures itself. When expanded, it reports the full height
 * of all its rows and also writes that height into its layout params; otherwise it takes the 300
 * px its parent allows. measured builds the same two-column grid for both cases and measures it
 * with an exact 400 px width and at most 300 px of height.
 */
package com.lorratec.Subfile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Solid_ExpandableGridViewTest {

    private Solid_ExpandableGridView measured(boolean expanded) {
        Solid_ExpandableGridView grid = new Solid_ExpandableGridView(RuntimeEnvironment.getApplication());
        grid.setNumColumns(2);
        grid.setLayoutParams(new FrameLayout.LayoutParams(400, 300));
        // 20 cells of 100 px in two columns: 10 rows, 1000 px in all.
        grid.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0, new String[20]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = new TextView(getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(200, 100));
                return cell;
            }
        });
        grid.setExpanded(expanded);
        // The 300 px AT_MOST cap is below the 1000 px of content, so the expanded and unexpanded
        // cases must give different heights.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        return grid;
    }

    @Test
    public void expandedItMeasuresItsWholeContentElseWhatItsParentOffers() {
        Solid_ExpandableGridView expanded = measured(true);
        assertEquals(1000, expanded.getMeasuredHeight());
        assertEquals(1000, expanded.getLayoutParams().height);
        // A fresh grid is built for the unexpanded case, so nothing carries over from the expanded
        // one.
        assertEquals(300, measured(false).getMeasuredHeight());
    }
}
