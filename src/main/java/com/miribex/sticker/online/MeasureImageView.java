/*
 * An image view that first records the raw measure specs as its size and then runs the normal
 * ImageView measurement, swallowing any exception it throws.
 */
package com.miribex.sticker.online;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class MeasureImageView extends AppCompatImageView {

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
            // The super call sets the measured size again when it completes, so the raw spec
            // values stay only if the super call throws.
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }catch (Exception e){

        }

    }

}
