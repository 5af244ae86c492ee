/*
 * An ImageView whose measurement pass first records the raw measure specs as its size and then
 * lets the standard ImageView measurement replace them; any exception thrown while measuring is
 * swallowed.
 */
package com.miribex.styleshape.online_stickers.online;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class MeasureImageView extends ImageView {
    public MeasureImageView(Context context) {
        super(context);
    }

    public MeasureImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If either call throws, the exception is dropped and the view keeps whatever dimension
        // was last set, so layout goes on instead of failing.
        try {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        catch (Exception e){}

    }


}
