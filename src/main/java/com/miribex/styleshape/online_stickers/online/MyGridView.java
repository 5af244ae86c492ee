/*
 * A GridView that always asks its parent for an open-ended height, so it lays out every row at
 * once instead of keeping a scrollable viewport of its own.
 */
package com.miribex.styleshape.online_stickers.online;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 覆写该方法，使得GridView全部显示出来，不会滚动
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec packs the mode into the top two bits of an int, so the largest size it can
        // carry is Integer.MAX_VALUE shifted right by two; AT_MOST with that size lets the grid
        // take as much height as its rows need.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }
}
