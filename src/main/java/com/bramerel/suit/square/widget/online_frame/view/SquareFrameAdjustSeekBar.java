/*
 * View that paints a fixed closed outline in white at its origin and places a text label whose
 * horizontal position follows a progress value. Every constructor calls initView, which builds the
 * path, the paints and the horizontal padding once. setProgress stores the value that onDraw reads
 * to compute the label position.
 */
package com.bramerel.suit.square.widget.online_frame.view;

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

public class SquareFrameAdjustSeekBar extends View {

    /**
     * Pixel sizes converted from 16 dp and 6 dp in initView. iconSize also sets the side padding
     * and the label offset.
     */
    private int iconSize;
    private int textSize;
    private Path iconPath = new Path();
    private Paint textPaint;
    private Paint fillPaint;
    private Rect textBounds = new Rect();

    public SquareFrameAdjustSeekBar(Context context) {
        super(context);
        initView();
    }

    public SquareFrameAdjustSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SquareFrameAdjustSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Shared by all three constructors, so every way of creating the view gets the same path,
     * paints and padding.
     */
    private void initView() {
        iconSize = DisplayUtils.dp2px(getContext(), 16.0f);
        textSize = DisplayUtils.dp2px(getContext(), 6.0f);
        iconPath.reset();
        // The outline coordinates are used as given, not scaled by iconSize or screen density, and
        // the path is drawn at the canvas origin without translation.
        iconPath.moveTo(15.583014f, 35.909817f);
        iconPath.cubicTo(15.848468f, 35.527893f, 16.204662f, 35.059753f, 16.666103f, 34.508442f);
        iconPath.cubicTo(18.16894f, 32.712917f, 20.311506f, 30.637423f, 23.261782f, 28.266882f);
        iconPath.cubicTo(27.721245f, 25.564703f, 30.5f, 20.760565f, 30.5f, 15.472715f);
        iconPath.cubicTo(30.5f, 7.2033954f, 23.784784f, 0.5f, 15.5f, 0.5f);
        iconPath.cubicTo(7.2152157f, 0.5f, 0.5f, 7.2033954f, 0.5f, 15.472715f);
        iconPath.cubicTo(0.5f, 20.050333f, 2.5719862f, 24.287315f, 6.070813f, 27.114172f);
        iconPath.lineTo(6.8847866f, 27.771818f);
        iconPath.lineTo(6.8312354f, 27.783339f);
        iconPath.cubicTo(6.986763f, 27.908974f, 7.199525f, 28.07996f, 7.524801f, 28.341122f);
        iconPath.cubicTo(9.014606f, 29.537275f, 9.92376f, 30.281368f, 10.955957f, 31.167046f);
        iconPath.cubicTo(11.404114f, 31.551586f, 11.826534f, 31.922607f, 12.223146f, 32.28094f);
        iconPath.cubicTo(13.86767f, 33.766743f, 15.009871f, 34.967793f, 15.583014f, 35.909817f);
        iconPath.close();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ff484848"));
        textPaint.setTextSize(textSize);

        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#ffffffff"));
        fillPaint.setStyle(Paint.Style.FILL);

        // Half the icon size on the left and on the right. onDraw computes positions from
        // getWidth() and does not read these paddings.
        setPadding(iconSize / 2, 0, iconSize / 2, 0);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(iconPath, fillPaint);

        // Fills textBounds, whose width and height feed the position maths below.
        textPaint.getTextBounds("", 0, 0, textBounds);

        // Worked: iconSize 48 px, text width 0, view width 400 and progress 50 give factor 0.5,
        // startX 24 - 24 = 0 and x 200. (iconSize - width) / 2 is integer division, done before
        // the float maths.
        float factor = progress * 1.0f / 100;
        float startX = (iconSize - textBounds.width()) / 2 - factor * iconSize;
        float currentTextX = startX + getWidth() * factor;
        // The baseline sits at half the view height plus half the text height, centring the text
        // vertically.
        float currentTextY = getHeight() / 2.0f + textBounds.height() / 2.0f;

        if (factor > 0) {

            textBounds.offsetTo(
                    (int) currentTextX, (int) currentTextY
            );

            canvas.drawText("", currentTextX, currentTextY, textPaint);
        } else {
            // A progress of zero or less keeps the label at the centred offset within the icon
            // width.
            float endTextX = (iconSize - textBounds.width()) / 2;
            canvas.drawText("", endTextX, currentTextY, textPaint);
        }
    }

    /**
     * Stores the value without calling invalidate(), so the label moves only on the next redraw
     * triggered elsewhere.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    private int progress = 0;
}
