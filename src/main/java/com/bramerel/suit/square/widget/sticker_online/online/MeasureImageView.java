/*
 * An ImageView whose measuring swallows any exception thrown while measuring, so a failure there
 * does not propagate to the layout pass.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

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
        try {
            // The raw measure specs are set as the size first; when super.onMeasure completes it
            // sets its own size over them, and only if it throws do these first values stay in
            // place.
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {

        }
    }
}
