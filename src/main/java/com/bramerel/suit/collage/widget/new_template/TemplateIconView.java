/*
 * An image view that draws a rounded border on top of its image to show selection. setSelected
 * stores the flag. onDraw then draws the image first and strokes the border over it, in the chosen
 * color when selected and in transparent color otherwise.
 */
package com.bramerel.suit.collage.widget.new_template;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class TemplateIconView extends AppCompatImageView {

    /**
     * Serves as both the stroke width and the corner radius of the rounded border; 5 by default.
     */
    private int mBorderWidth = 5;
    /**
     * Starts at 0, which is fully transparent, until setBorderColor is called.
     */
    private int mBorderColor;
    private boolean mIsSelected = false;
    private Paint mPaint = null;
    private RectF mRectF = null;

    public TemplateIconView(@NonNull Context context) {
        super(context);
        init();
    }


    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mBorderWidth);
    }

    public TemplateIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TemplateIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mIsSelected) {
            mPaint.setColor(mBorderColor);

        } else {
            mPaint.setColor(Color.TRANSPARENT);
        }

        // The rectangle is taken from the clip bounds on the first draw and reused afterwards, so
        // a later size change keeps the old bounds.
        if(mRectF == null) {
            Rect rect = new Rect();
            canvas.getClipBounds(rect);
            mRectF = new RectF(rect);
        }
        // The stroke is centered on the rectangle's edge, so about half its width lies outside the
        // clip area.
        canvas.drawRoundRect(mRectF, mBorderWidth, mBorderWidth, mPaint);
    }

    /**
     * Takes effect at the next draw; no redraw is requested here.
     */
    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    /**
     * Changes the stroke width and, through onDraw, the corner radius; it also does not request a
     * redraw.
     */
    public void setBorderWidth(int width) {
        mBorderWidth = width;
        mPaint.setStrokeWidth(width);
    }

    /**
     * Records the flag and passes it on to the view; the border changes when onDraw next runs.
     */
    @Override
    public void setSelected(boolean selected) {
        mIsSelected = selected;
        super.setSelected(selected);
    }

}
