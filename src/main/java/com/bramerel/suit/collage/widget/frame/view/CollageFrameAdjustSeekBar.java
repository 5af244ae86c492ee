/*
 * Renders a fixed closed outline filled white and places a label along the view's width according
 * to a 0–100 progress value. init builds everything once: the outline, a grey anti-aliased text
 * paint, a white fill paint and horizontal padding of half the thumb width. onDraw uses only
 * mProgress, the thumb width and the view size, so a value given to setProgress shows on the next
 * draw.
 */
package com.bramerel.suit.collage.widget.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import config.DisplayUtils;

public class CollageFrameAdjustSeekBar extends View {

    private Path textBg = new Path();
    private int mThumbWidth;
    private Paint mPaint;
    private Paint mBgPaint;
    private Rect mProgressTextRect = new Rect();
    private int mProgress = 0;
    private int mTextSize;


    public CollageFrameAdjustSeekBar(Context context) {
        super(context);
        init();
    }

    public CollageFrameAdjustSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollageFrameAdjustSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Thumb width and text size are 16 dp and 6 dp passed through DisplayUtils.dp2px, so both
        // scale with the device; the outline below does not.
        mThumbWidth = DisplayUtils.dp2px(getContext(), 16);
        mTextSize = DisplayUtils.dp2px(getContext(), 6);
        textBg.reset();
        // The outline's coordinates are absolute and never scaled or translated, so it is drawn at
        // the canvas origin in raw pixels whatever the view's size or density.
        textBg.moveTo(15.583014f, 35.909817f);
        textBg.cubicTo(15.848468f, 35.527893f, 16.204662f, 35.059753f, 16.666103f, 34.508442f);
        textBg.cubicTo(18.16894f, 32.712917f, 20.311506f, 30.637423f, 23.261782f, 28.266882f);
        textBg.cubicTo(27.721245f, 25.564703f, 30.5f, 20.760565f, 30.5f, 15.472715f);
        textBg.cubicTo(30.5f, 7.2033954f, 23.784784f, 0.5f, 15.5f, 0.5f);
        textBg.cubicTo(7.2152157f, 0.5f, 0.5f, 7.2033954f, 0.5f, 15.472715f);
        textBg.cubicTo(0.5f, 20.050333f, 2.5719862f, 24.287315f, 6.070813f, 27.114172f);
        textBg.lineTo(6.8847866f, 27.771818f);
        textBg.lineTo(6.8312354f, 27.783339f);
        textBg.cubicTo(6.986763f, 27.908974f, 7.199525f, 28.07996f, 7.524801f, 28.341122f);
        textBg.cubicTo(9.014606f, 29.537275f, 9.92376f, 30.281368f, 10.955957f, 31.167046f);
        textBg.cubicTo(11.404114f, 31.551586f, 11.826534f, 31.922607f, 12.223146f, 32.28094f);
        textBg.cubicTo(13.86767f, 33.766743f, 15.009871f, 34.967793f, 15.583014f, 35.909817f);
        textBg.close();

        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#ff484848"));
        mPaint.setTextSize(mTextSize);

        mBgPaint = new Paint();
        mBgPaint.setColor(Color.parseColor("#ffffffff"));
        mBgPaint.setStyle(Paint.Style.FILL);

        // Half the thumb on each side, so padding plus thumb fits inside the width.
        int horizontalPadding = mThumbWidth / 2;
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(textBg, mBgPaint);

        mPaint.getTextBounds("", 0, 0, mProgressTextRect);

        // Progress is read as a percentage: 50 gives 0.5, and values above 100 push x past the
        // right edge.
        float radio = mProgress * 1f / 100;
        // (mThumbWidth - textWidth) / 2 is integer division; the second term slides the label left
        // as progress grows so it stays inside the thumb. With thumb 48, text width 20 and
        // progress 50: offset = 14 - 24 = -10.
        float offset = (mThumbWidth - mProgressTextRect.width()) / 2 - mThumbWidth * radio;
        // Continuing the example with a width of 400: x = 0.5 * 400 - 10 = 190.
        float x = radio * getWidth() + offset;
        // Adding half the text height to the vertical centre puts the baseline so the text sits
        // about centred vertically.
        float y = getHeight() / 2.0f + mProgressTextRect.height() / 2.0f;
        getWidth();

        // At zero or negative progress the label is pinned at half the thumb's spare space, the
        // same x the formula gives at 0, so negative values cannot move it left.
        if (radio > 0) {
            canvas.drawText("", x, y, mPaint);
            mProgressTextRect.offsetTo((int) x, (int) y);
        } else {
            canvas.drawText("", (mThumbWidth - mProgressTextRect.width()) / 2, y, mPaint);
        }
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }
}
