package org.obvivex.syssnap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Snap captions over a picture: full-width text strips that the user adds, taps to edit and drags
 * up and down; drawOnCanvas paints them into the saved picture.
 */
public class DragSnapView extends RelativeLayout {

    public interface SnapListener {
        void onSnapClick(TextView v);

        void onSnapSend();
    }

    private SnapListener listener;
    private TextView selected;
    private TextView dragged;
    private int snapTextColor = Color.WHITE;
    private int snapBgColor = 0x88000000;
    private final GestureDetector gestureDetector;

    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                dragged = findSnapAt(e.getY());
                return dragged != null;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selected = dragged;
                if (selected != null && listener != null) {
                    listener.onSnapClick(selected);
                }
                return selected != null;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (dragged == null) {
                    return false;
                }
                LayoutParams lp = (LayoutParams) dragged.getLayoutParams();
                int max = Math.max(0, getHeight() - dragged.getHeight());
                lp.topMargin = Math.max(0, Math.min(max, (int) (lp.topMargin - dy)));
                dragged.setLayoutParams(lp);
                return true;
            }
        });
    }

    public void setOnSnapListener(SnapListener listener) {
        this.listener = listener;
    }

    /** Colour of the text being written, and of the strip being edited. */
    public void setSnapTextColor(int color) {
        snapTextColor = color;
        if (selected != null) {
            selected.setTextColor(color);
        }
    }

    public void setSnapBgColor(int color) {
        snapBgColor = color;
        if (selected != null) {
            selected.setBackgroundColor(color);
        }
    }

    /** Writes the text into the strip being edited, or adds a new strip in the middle. */
    public void addSnapText(CharSequence text) {
        TextView strip = selected;
        if (strip == null) {
            strip = new TextView(getContext());
            strip.setGravity(Gravity.CENTER);
            strip.setSingleLine(true);
            strip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            int height = (int) (30 * getResources().getDisplayMetrics().density);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            lp.topMargin = Math.max(0, (getHeight() - height) / 2);
            addView(strip, lp);
        }
        strip.setText(text);
        strip.setTextColor(snapTextColor);
        strip.setBackgroundColor(snapBgColor);
        selected = null;
        if (listener != null) {
            listener.onSnapSend();
        }
    }

    public boolean isSnapEditable(TextView v) {
        return v != null && v.getParent() == this;
    }

    public boolean isSnapSelected(TextView v) {
        return v != null && v == selected;
    }

    private TextView findSnapAt(float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof TextView && y >= child.getTop() && y < child.getBottom()) {
                return (TextView) child;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Paints the strips onto a picture of any size, scaled from this view's size. */
    public void drawOnCanvas(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float sx = canvas.getWidth() / (float) getWidth();
        float sy = canvas.getHeight() / (float) getHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            canvas.save();
            canvas.scale(sx, sy);
            // A single-line strip keeps its centred text in view by scrolling, and draw() paints
            // at that scroll: it is taken off here, as a parent's drawChild does.
            canvas.translate(child.getLeft() - child.getScrollX(), child.getTop() - child.getScrollY());
            child.draw(canvas);
            canvas.restore();
        }
    }
}
