/*
 * Draws one dot per banner page: white for the current page and faded for the rest. setViewPager
 * stores the count and listens for page selection. Each selected position is reduced modulo the
 * count, so a pager with more positions than dots maps back onto a dot.
 */
package com.bramerel.suit.square.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Dots under a banner pager, the current page filled.
 */
public class FilterCircleIndicator extends View {
    private int count;
    private int current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FilterCircleIndicator(Context context) {
        this(context, null);
    }

    public FilterCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager, int count) {
        this.count = count;
        // A count of 0 skips the modulo, which would throw an ArithmeticException on division by
        // zero.
        this.current = count > 0 ? pager.getCurrentItem() % count : 0;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = FilterCircleIndicator.this.count > 0 ? position % FilterCircleIndicator.this.count : 0;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No dots are drawn for zero or one page.
        if (count <= 1) {
            return;
        }
        // The radius is 4dp, capped at half the height, and dots are spaced three radii apart and
        // centred as a row. At density 2 in a view 300 wide and at least 16 high, r is 8 and gap
        // is 24, so three dots start at 150 − 24 = 126 and sit at 126, 150 and 174.
        float r = Math.min(getHeight() / 2f, 4 * getResources().getDisplayMetrics().density);
        float gap = r * 3;
        float start = getWidth() / 2f - gap * (count - 1) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x66ffffff);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, r, paint);
        }
    }
}
