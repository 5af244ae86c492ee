/*
 * A GridView that measures itself tall enough to show every row, so it can sit inside a scrolling
 * parent and grow to its full content height.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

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

    /**
     * 设置为不滚动,正好与GridView的高相互配合.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid lay out all its rows. The value is shifted right
        // by 2 because a MeasureSpec keeps its mode in the top two bits, so the size must fit in
        // the remaining 30.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
