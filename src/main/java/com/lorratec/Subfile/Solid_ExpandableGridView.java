/*
 * Lets a GridView measure to the full height of all its rows instead of its given height, so it
 * can sit inside a scrolling parent without scrolling itself. The expanded flag only takes effect
 * on the next measure, since setExpanded does not request a layout. When the flag is set,
 * onMeasure measures with a huge AT_MOST height and then stores the measured height in the view's
 * layout params.
 */
package com.lorratec.Subfile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class Solid_ExpandableGridView extends GridView
{
    /**
     * Defaults to false, so the grid measures like a normal GridView until setExpanded(true) is
     * called.
     */
    boolean expanded = false;

    public Solid_ExpandableGridView(Context context)
    {
        super(context);
    }

    public Solid_ExpandableGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public Solid_ExpandableGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // In expanded mode the height spec from the parent is ignored, and the grid reports the
        // height of all its content.
        if (isExpanded())
        {
            // Calculate entire height by providing a very large height hint.
            // But do not use the highest 2 bits of this integer; those are
            // reserved for the MeasureSpec mode.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            // Needs the view to already have layout params, which the parent assigns; writing the
            // measured height into them fixes the height the parent uses on later passes.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        } else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Only stores the flag; the caller must trigger a new layout for it to show.
     */
    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }
}
