package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list that lays its adapter's items out left to right and scrolls sideways by drag and fling.
 * Only the items in view exist as children; the others are recycled (or re-created when the
 * adapter has several view types). A tap on an item goes to the OnItemClickListener.
 *
 * Scroll positions are content x values at the list's left edge: 0 shows the first item's left
 * edge, mMaxX the last item's right edge at the list's right edge.
 */
public class Solid_HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private final LinkedList<View> mRecycled = new LinkedList<View>();
    private final Scroller mScroller;
    private final GestureDetector mGesture;

    /** Adapter position of the first child. */
    private int mFirstPosition;
    /** Left edge of the first child in list coordinates (0 or less once laid out). */
    private int mDisplayOffset;
    /** Scroll position at the last layout, and the one the next layout moves to. */
    private int mCurrentX, mNextX;
    /** Largest scroll position; unknown (MAX_VALUE) until the last item has been laid out. */
    private int mMaxX = Integer.MAX_VALUE;
    /** Sub-pixel part of drag distances not yet applied to mNextX. */
    private float mDragRemainder;
    private boolean mDataChanged;
    /** True when the current touch began by stopping a fling; its tap then selects nothing. */
    private boolean mFlingStopped;

    /** Rebuilds the children at the next layout, keeping the scroll position where it can. */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    /** Posted while a fling runs, so each frame lays the list out at the fling's new position. */
    private final Runnable mRequestLayout = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    private final GestureDetector.SimpleOnGestureListener mGestureListener =
            new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            mFlingStopped = !mScroller.isFinished();
            mScroller.forceFinished(true);
            mDragRemainder = 0;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            float total = mDragRemainder + distanceX;
            mNextX += (int) total;
            mDragRemainder = total - (int) total;
            requestLayout();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mFlingStopped) {
                return true;
            }
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                        && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                    int position = mFirstPosition + i;
                    performItemClick(child, position, mAdapter.getItemId(position));
                    return true;
                }
            }
            return false;
        }
    };

    public Solid_HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mGestureListener);
        // Every tap is a single tap (no double-tap wait), and a slow tap still counts.
        mGesture.setOnDoubleTapListener(null);
        mGesture.setIsLongpressEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /** Works before the view is attached; the items appear at the next layout. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        removeAllViewsInLayout();
        mRecycled.clear();
        mNextX = 0;
        mScroller.forceFinished(true);
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() { // this list has no selection
        return null;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Solid_HorizontalListView has no selection");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev) || handled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged || changed) {
            // Rebuild from the first item, then scroll back to mNextX below.
            while (getChildCount() > 0) {
                recycle(getChildAt(0));
            }
            mFirstPosition = 0;
            mDisplayOffset = 0;
            mCurrentX = 0;
            mMaxX = Integer.MAX_VALUE;
            mDataChanged = false;
        }
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        if (mNextX < 0 || mNextX > mMaxX) {
            mNextX = Math.max(0, Math.min(mNextX, mMaxX));
            mScroller.forceFinished(true);
        }
        mDisplayOffset += mCurrentX - mNextX;
        int count = mAdapter.getCount();
        fill(count);
        if (mFirstPosition + getChildCount() >= count) {
            // The last item is in view: now the end is known, and no gap is left after it.
            mMaxX = Math.max(0, mNextX + rightEdge() - getWidth());
            if (mNextX > mMaxX) {
                mDisplayOffset += mNextX - mMaxX;
                mNextX = mMaxX;
                mScroller.forceFinished(true);
                fill(count);
            }
        }
        int x = mDisplayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        mCurrentX = mNextX;
        if (!mScroller.isFinished()) {
            ViewCompat.postOnAnimation(this, mRequestLayout);
        }
    }

    /** Drops the children out of view and adds the items that came into view on either side. */
    private void fill(int count) {
        int width = getWidth();
        while (getChildCount() > 0 && mDisplayOffset + getChildAt(0).getMeasuredWidth() <= 0) {
            mDisplayOffset += getChildAt(0).getMeasuredWidth();
            mFirstPosition++;
            recycle(getChildAt(0));
        }
        int right = rightEdge();
        while (right < width && mFirstPosition + getChildCount() < count) {
            View child = obtain(mFirstPosition + getChildCount(), -1);
            int w = child.getMeasuredWidth();
            if (getChildCount() == 1 && right + w <= 0) {
                // Still wholly left of the list (a long jump): skip past it.
                recycle(child);
                mFirstPosition++;
                mDisplayOffset += w;
            }
            right += w;
        }
        dropRight(width);
        while (mDisplayOffset > 0 && mFirstPosition > 0) {
            mFirstPosition--;
            mDisplayOffset -= obtain(mFirstPosition, 0).getMeasuredWidth();
            dropRight(width);
        }
    }

    /** Removes the children that lie wholly right of the list. */
    private void dropRight(int width) {
        View last;
        while (getChildCount() > 0
                && rightEdge() - (last = getChildAt(getChildCount() - 1)).getMeasuredWidth() >= width) {
            recycle(last);
        }
    }

    private int rightEdge() {
        int right = mDisplayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            right += getChildAt(i).getMeasuredWidth();
        }
        return right;
    }

    /** Gets the item's view from the adapter, adds it at index and measures it. */
    private View obtain(int position, int index) {
        View child = mAdapter.getView(position, mRecycled.poll(), this);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, lp, true);
        int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : lp.width == ViewGroup.LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        return child;
    }

    private void recycle(View child) {
        removeViewInLayout(child);
        if (mAdapter.getViewTypeCount() == 1) {
            mRecycled.add(child);
        }
    }
}
