/*
 * Draws a ruler of 18 values with five marks each. Its width is the marks plus the width of the
 * scroll view that holds it, which leaves half that width of empty space at each end. That padding
 * puts value 0 under the middle at scroll 0. So the scroll position divided by the width of one
 * value is the value under the middle: setScrollerChanged turns a scroll change into that value,
 * and setDefaultScaleValue scrolls the other way.
 */
package com.bramerel.suit.square.widget.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ruler of scale marks 0..MAX_VALUE inside a horizontal scroll view; the value under the
 * middle of the scroll view is reported as the scroll moves.
 */
public class RuleView extends View {

    public interface OnScaleListener {
        void onScale(float proportion);
    }

    public static final int MAX_VALUE = 18;
    private static final int MARKS_PER_VALUE = 5;
    /**
     * 8dp in pixels between marks, so one value spans 40dp.
     */
    private final float markSpacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MyHorizontalScrollView scrollView;
    private OnScaleListener onScaleListener;

    public RuleView(Context context) {
        this(context, null);
    }

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markSpacing = 8 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    private float valueWidth() {
        return markSpacing * MARKS_PER_VALUE;
    }

    private int sidePadding() {
        return scrollView == null ? 0 : scrollView.getWidth() / 2;
    }

    public void setHorizontalScrollView(MyHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setOnScaleListener(OnScaleListener listener) {
        this.onScaleListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parent = scrollView == null ? 0 : scrollView.getWidth();
        // The scroll view's width is read at measure time and counts as 0 until the view is set
        // and laid out. For example, at density 2 the marks take 80 * 18 = 1440px plus that width.
        int width = (int) (valueWidth() * MAX_VALUE) + parent;
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /** Scrolls so that this value stands under the middle. */
    public void setDefaultScaleValue(final int value) {
        if (scrollView != null) {
            // Posted so the scroll runs after the scroll view has laid out this ruler.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo((int) (value * valueWidth()), 0);
                }
            });
        }
    }

    public void setScrollerChanged(int l, int t, int oldl, int oldt) {
        // For example, at density 2 a scroll of 200 gives 200 / 80 = 2.5; the result is clamped to
        // 0..18.
        float proportion = l / valueWidth();
        proportion = Math.max(0, Math.min(MAX_VALUE, proportion));
        if (onScaleListener != null) {
            onScaleListener.onScale(proportion);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = sidePadding();
        int h = getHeight();
        for (int i = 0; i <= MAX_VALUE * MARKS_PER_VALUE; i++) {
            float x = left + i * markSpacing;
            // Every fifth mark, one per whole value, is drawn twice as long.
            float len = i % MARKS_PER_VALUE == 0 ? h / 2f : h / 4f;
            canvas.drawLine(x, h - len, x, h, paint);
        }
    }
}
