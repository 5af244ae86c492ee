/*
 * Shows adapter items in one sideways-scrolling row. On every adapter change it drops its children
 * and builds one child per item. Each child is measured to its fixed width, or else to at most the
 * view's height, and the children are laid side by side, shifted left by scrollOffset. All touches
 * are intercepted and fed to a GestureDetector. Its scrolls move scrollOffset within the content
 * width found by the last layout, and its taps are mapped back to a child index and reported
 * through performItemClick. Selection is not tracked here.
 */
package org.obvivex.sysresource.resource.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its items out in one row and scrolls sideways; a tap on an item reaches the
 * OnItemClickListener.
 */
public class WBHorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the row is shifted left; scrollBy keeps it between 0 and contentWidth minus the view
     * width.
     */
    private int scrollOffset;
    /**
     * Total width of all children. onLayout sets it and scrollBy reads it, so it is 0 until the
     * first layout.
     */
    private int contentWidth;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WBHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for the detector to report the later scroll and
                // tap of the same gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the finger movement reversed, so dragging left gives a positive dx and
                // brings later items into view.
                scrollBy((int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // The child index equals the adapter position because rebuild adds
                        // children in adapter order. A tap in a gap or past the last item falls
                        // through and returns false.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the left edge.
        scrollOffset = 0;
        rebuild();
    }

    private void rebuild() {
        // The in-layout variants skip a layout request per child; the requestLayout below runs one
        // pass for the whole batch.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Views without params get wrap-content width, which onMeasure caps at the row
                    // height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, i, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    private void scrollBy(int dx) {
        // Example: three 150 px tiles in a 300 px view give contentWidth 450 and max 150, so any
        // offset outside 0..150 is clamped.
        int max = Math.max(0, contentWidth - getWidth());
        scrollOffset = Math.max(0, Math.min(max, scrollOffset + dx));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A positive width is used exactly. Wrap-content and match-parent are non-positive
            // constants, so they become at most the view's height, and such a child is at most
            // square.
            int w = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            int h = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            child.measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Centres each child vertically, clamped to 0 when the child is taller than the view.
            int y = Math.max(0, (bottom - top - child.getMeasuredHeight()) / 2);
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w;
        }
        // After the loop x is the sum of the widths minus scrollOffset, so adding the offset back
        // gives the unscrolled content width.
        contentWidth = x + scrollOffset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never get touch events; taps are resolved by position in onSingleTapUp instead.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
