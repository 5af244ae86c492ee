/*
 * Custom view that draws a fixed filled outline and a text label whose horizontal position follows
 * a 0–100 progress value. initPaints, called by every constructor, sizes the padding and text from
 * dp, builds the outline path and the two paints. setProgress only stores the value, and the new
 * position shows on the next onDraw.
 */
package com.miribex.styleshape.online_frame.view;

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

public class FrameAdjustSeekBar extends View {
    /**
     * Treated as a percentage: onDraw divides it by 100, so 0 to 100 moves the label across the
     * width.
     */
    private int progress = 0;
    //进度条文字
    private Paint sizeTextPaint;

    private Paint fillPaint;

    //里面绘制的文字大小
    private int textSize;
    //里面绘制的文字
    private Rect textBounds = new Rect();

    /**
     * 16 dp in pixels; it sets the view's horizontal padding and the label offsets in onDraw.
     */
    private int padding;

    /**
     * Built once from fixed coordinates in raw pixels, not scaled by density, and drawn at the
     * canvas origin.
     */
    private Path arrowPath = new Path();

    public FrameAdjustSeekBar(Context context) {
        super(context);
        initPaints();
    }

    public FrameAdjustSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public FrameAdjustSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        padding = DisplayUtils.dpToPx(getContext(), 16.0f);

        textSize = DisplayUtils.dpToPx(getContext(), 6.0f);

        arrowPath.reset();
        arrowPath.moveTo(15.583014f, 35.909817f);
        arrowPath.cubicTo(15.848468f, 35.527893f, 16.204662f, 35.059753f, 16.666103f, 34.508442f);
        arrowPath.cubicTo(18.16894f, 32.712917f, 20.311506f, 30.637423f, 23.261782f, 28.266882f);
        arrowPath.cubicTo(27.721245f, 25.564703f, 30.5f, 20.760565f, 30.5f, 15.472715f);
        arrowPath.cubicTo(30.5f, 7.2033954f, 23.784784f, 0.5f, 15.5f, 0.5f);
        arrowPath.cubicTo(7.2152157f, 0.5f, 0.5f, 7.2033954f, 0.5f, 15.472715f);
        arrowPath.cubicTo(0.5f, 20.050333f, 2.5719862f, 24.287315f, 6.070813f, 27.114172f);
        arrowPath.lineTo(6.8847866f, 27.771818f);
        arrowPath.lineTo(6.8312354f, 27.783339f);
        arrowPath.cubicTo(6.986763f, 27.908974f, 7.199525f, 28.07996f, 7.524801f, 28.341122f);
        arrowPath.cubicTo(9.014606f, 29.537275f, 9.92376f, 30.281368f, 10.955957f, 31.167046f);
        arrowPath.cubicTo(11.404114f, 31.551586f, 11.826534f, 31.922607f, 12.223146f, 32.28094f);
        arrowPath.cubicTo(13.86767f, 33.766743f, 15.009871f, 34.967793f, 15.583014f, 35.909817f);
        arrowPath.close();

        sizeTextPaint = new TextPaint();
        sizeTextPaint.setAntiAlias(true);
        sizeTextPaint.setColor(Color.parseColor("#ff484848"));
        sizeTextPaint.setTextSize(textSize);

        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#ffffffff"));
        fillPaint.setStyle(Paint.Style.FILL);

        // Half of the 16 dp padding on each side.
        setPadding(padding / 2, 0, padding / 2, 0);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制指示标尺
        canvas.drawPath(arrowPath, fillPaint);

        String progressText = "";

        //绘制字体
        sizeTextPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        float tx = progress * 1f / 100;
        // Moves the label linearly from its resting spot toward the right edge; with padding 48,
        // width 600, text width 20 and progress 50: tx = 0.5, so 14 − 24 + 300 = 290, and progress
        // 100 gives 14 − 48 + 600 = 566.
        float txLeft = (padding - textBounds.width()) / 2 - padding * tx + (getWidth() * tx);
        // Text is drawn from its baseline, so half the text height is added to centre it
        // vertically.
        float txBottom = getHeight() / 2f + textBounds.height() / 2f;//绘制的是底部坐标

        if (tx > 0) {
            canvas.drawText(progressText, txLeft, txBottom, sizeTextPaint);
            //修改坐标
            textBounds.offsetTo((int) txLeft, (int) txBottom);
        } else {
            // At progress 0 the label stays in the left padding, centred in it by integer
            // division: (48 − 20) / 2 = 14.
            canvas.drawText(progressText, (padding - textBounds.width()) / 2, txBottom, sizeTextPaint);
        }
    }


    public void setProgress(int progress) {
        this.progress = progress;
    }
}
