/*
 * Lets the user drag a list row to a new place. A touch down that the listener accepts in canDrag
 * is intercepted, and a snapshot of the row is drawn into a bitmap. From then on the list takes
 * every event. Each move shifts the snapshot, and over a different row that canExchange allows it
 * reports onExchange and makes that row the drag position. Up or cancel reports onRelease with the
 * start position and ends the drag. While a drag is live, dispatchDraw paints the snapshot over
 * the rows.
 */
package com.bramerel.suit.square.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place: the listener decides where a drag may start
 * and whether two rows may swap.
 */
public class DragListView extends ListView {

    /**
     * Every callback has a do-nothing or permissive default, so a subclass overrides only what it
     * needs; by default any row may be dragged and any swap is allowed.
     */
    public static abstract class DragItemListener {
        public void onDragStart() {
        }

        public void beforeDrawingCache(View dragView) {
        }

        /**
         * The bitmap passed in is null when the row had zero width or height; whatever this
         * returns is what gets drawn during the drag, and null draws nothing.
         */
        public Bitmap afterDrawingCache(View dragView, Bitmap bitmap) {
            return bitmap;
        }

        /**
         * x and y are raw screen coordinates, not coordinates inside the list.
         */
        public boolean canDrag(View view, int x, int y) {
            return true;
        }

        public boolean canExchange(int fromPosition, int toPosition) {
            return true;
        }

        public void onExchange(int fromPosition, int toPosition, View dragView, View targetView) {
        }

        /**
         * fromPosition is where the dragged row sits at release, after all exchanges, while
         * fromLocation is where the drag began.
         */
        public void onRelease(int fromPosition, View targetView, int x, int y, int fromLocation) {
        }
    }

    private DragItemListener dragItemListener;
    /**
     * Current list position of the dragged row; INVALID_POSITION means no drag is in progress, and
     * onTouchEvent checks this first.
     */
    private int dragPosition = INVALID_POSITION;
    private int startPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private float dragX;
    private float dragY;
    /**
     * Gap between the row's top and the finger at touch down, kept so the snapshot does not jump
     * to put its top edge under the finger.
     */
    private float touchOffsetY;

    public DragListView(Context context) {
        super(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragItemListener(DragItemListener listener) {
        this.dragItemListener = listener;
    }

    /**
     * getChildAt answers null for an index outside the visible children, so this returns null for
     * a row scrolled out of view.
     */
    private View rowAt(int position) {
        return getChildAt(position - getFirstVisiblePosition());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dragItemListener != null) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            View row = position == INVALID_POSITION ? null : rowAt(position);
            if (row != null && dragItemListener.canDrag(row, (int) ev.getRawX(), (int) ev.getRawY())) {
                startDrag(row, position, ev);
                // Returning true takes the gesture away from the list's own handling, so the
                // following events go to onTouchEvent.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startDrag(View row, int position, MotionEvent ev) {
        dragPosition = position;
        startPosition = position;
        dragItemListener.onDragStart();
        dragItemListener.beforeDrawingCache(row);
        Bitmap bitmap = null;
        // Bitmap.createBitmap throws on a zero width or height, so an unmeasured row gets no
        // snapshot.
        if (row.getWidth() > 0 && row.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
            row.draw(new Canvas(bitmap));
        }
        dragBitmap = dragItemListener.afterDrawingCache(row, bitmap);
        touchOffsetY = ev.getY() - row.getTop();
        dragX = row.getLeft();
        dragY = row.getTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Keeps the finger's grip on the snapshot: a finger at y 250 with a touch offset
                // of 30 puts the snapshot's top at 220.
                dragY = y - touchOffsetY;
                int target = pointToPosition(x, y);
                if (target != INVALID_POSITION && target != dragPosition
                        && dragItemListener.canExchange(dragPosition, target)) {
                    // The listener sees the old and new positions before dragPosition moves on;
                    // notifyDataSetChanged then redraws the rows it has reordered.
                    dragItemListener.onExchange(dragPosition, target, rowAt(dragPosition), rowAt(target));
                    dragPosition = target;
                    if (getAdapter() instanceof BaseAdapter) {
                        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // rowAt can give null here if the dragged row has been scrolled out of view.
                dragItemListener.onRelease(dragPosition, rowAt(dragPosition), x, y, startPosition);
                dragPosition = INVALID_POSITION;
                dragBitmap = null;
                invalidate();
                break;
            default:
                break;
        }
        // Every event is consumed while a drag is live, so the list neither scrolls nor clicks
        // during it.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null && !dragBitmap.isRecycled()) {
            canvas.drawBitmap(dragBitmap, dragX, dragY, null);
        }
    }
}
