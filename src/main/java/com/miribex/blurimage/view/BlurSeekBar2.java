/*
 * Custom horizontal slider. progressValue holds a percentage from 0 to 100 with two decimals, and
 * thumbX is the pixel centre of the thumb, which runs from thumbWidth/2 to
 * trackRange+thumbWidth/2. onMeasure takes the full offered width as the track and places the
 * thumb from progressValue. Touch events clamp thumbX and recompute the percentage. getProgress
 * and setProgress convert between that percentage and a value on the maxValue scale.
 */
package com.miribex.blurimage.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miribex.blurimage.R;

import java.math.BigDecimal;

import config.DisplayUtils;

public class BlurSeekBar2 extends View {
    /**
     * Applied to the thumb drawable on a press that hits, and cleared with EMPTY_STATE on release.
     */
    private static final int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused};
    private static final int[] EMPTY_STATE = new int[0];
    private Context context;
    private Drawable thumb;
    private Drawable bgNormal;
    private Drawable bgProgress;
    private double thumbX = 0;
    /**
     * A percentage of the track, not a value on the maxValue scale.
     */
    private double progressValue = 0;
    private double maxValue = 100;
    private int trackWidth;
    private int trackPadding;
    private int thumbY = 0;
    private int viewHeight;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Equals trackWidth minus thumbWidth and is set in onMeasure. The touch handlers divide by it,
     * so it must be positive before touches arrive.
     */
    private int trackRange = 0;
    /**
     * 1 while the latest down or move fell inside the thumb's vertical band, 0 otherwise.
     */
    private int hitState = 0;

    public BlurSeekBar2(Context context) {
        this(context, (AttributeSet)null);
    }

    public BlurSeekBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurSeekBar2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BlurSeekbartyle);
        this.progressValue = (double)ta.getInteger(R.styleable.BlurSeekbartyle_seekbar_progress, 0);
        this.maxValue = (double)ta.getInteger(R.styleable.BlurSeekbartyle_seekbar_max, 100);
        ta.recycle();
        this.loadResources();
    }

    public static double roundTo2(double d) {
        BigDecimal b = new BigDecimal(d);
        // Rounds half-up to two decimals (mode 4 is BigDecimal.ROUND_HALF_UP): for example, 1.125
        // becomes 1.13.
        return b.setScale(2, 4).doubleValue();
    }

    /**
     * Returns the size whatever the mode, so wrap_content still takes the full width offered.
     */
    private int measureSize(int measureSpec) {
        int mode = android.view.View.MeasureSpec.getMode(measureSpec);
        int size = android.view.View.MeasureSpec.getSize(measureSpec);
        return size;
    }

    private void refresh() {
        this.invalidate();
    }

    /**
     * Checks only Y, against a band from thumbY down by viewHeight. A touch anywhere horizontally
     * in that band counts as a hit.
     */
    public int hitTest(MotionEvent evt) {
        int top = this.thumbY;
        int bottom = (int)((double)this.thumbY + (double)this.viewHeight);
        return evt.getY() >= (float)top && evt.getY() <= (float)bottom ? 1 : 0;
    }

    public void loadResources() {
        Resources res = this.getResources();
        this.bgNormal = res.getDrawable(R.drawable.seekbar_not_srcoll_bg);
        this.bgProgress = res.getDrawable(R.drawable.seekbar_has_srcoll_bg);
        this.thumb = res.getDrawable(R.drawable.seekbar_thumb2);
        // Replaced by the measured width in onMeasure.
        this.trackWidth = DisplayUtils.dpToPx(this.context, 300.0F);
        this.trackPadding = DisplayUtils.dpToPx(this.context, 2.0F);
        this.thumbWidth = this.thumb.getIntrinsicWidth();
        this.thumbHeight = this.thumb.getIntrinsicHeight();
    }

    /**
     * Scales the percentage by maxValue and adds 0.99 before truncating. Progress 50 with max 100
     * gives 49.99999888, plus 0.99, which truncates to 50. Progress 33.33 gives about 33.33, which
     * rounds up to 34.
     */
    public int getProgress() {
        double mp = (double)this.progressValue * 0.009999999776482582D;
        double pg = (double)this.maxValue * mp;
        return (int)(pg + 0.99D);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint pt = new Paint();
        pt.setTextAlign(Paint.Align.CENTER);
        pt.setColor(Color.parseColor("#4e8795"));
        pt.setAntiAlias(true);
        pt.setAlpha(255);
        int textSize = 40;
        pt.setTextSize((float)textSize);
        // The track is trackPadding tall and centred vertically. Its ends sit at thumbWidth/2 and
        // trackWidth-thumbWidth/2, so they match the extreme thumb centres, and the progress part
        // runs from the left end to thumbX.
        float cntY = (float)this.viewHeight / 2.0F;
        int top = (int)((double)cntY - (double)((float)this.trackPadding / 2.0F));
        int bottom = top + this.trackPadding;
        this.bgNormal.setBounds((int)((double)((float)this.thumbWidth / 2.0F)), top, (int)((double)this.trackWidth - (double)((float)this.thumbWidth / 2.0F)), bottom);
        this.bgNormal.draw(canvas);
        this.bgProgress.setBounds((int)((double)((float)this.thumbWidth / 2.0F)), top, (int)this.thumbX, bottom);
        this.bgProgress.draw(canvas);
        // The thumb is centred horizontally on thumbX, with its top at thumbY.
        this.thumb.setBounds((int)(this.thumbX - (double)((float)this.thumbWidth / 2.0F)), this.thumbY, (int)(this.thumbX + (double)((float)this.thumbWidth / 2.0F)), this.thumbY + this.thumbHeight);
        this.thumb.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width comes from the spec, and height from the size measured by super.
        int width = this.measureSize(widthMeasureSpec);
        int height = this.getMeasuredHeight();
        this.trackWidth = width;
        this.viewHeight = height;
        this.trackRange = this.trackWidth - this.thumbWidth;
        // Uses progressValue out of 100, whatever maxValue is. With width 600, thumb 40 and
        // progress 25: trackRange is 560, tx is 140 and thumbX is 160.
        double percent = this.progressValue / 100.0D;
        double tx = roundTo2((double)this.trackRange * percent);
        this.thumbX = tx + (double)((float)this.thumbWidth / 2.0F);
        this.thumbY = (int)((double)((float)this.viewHeight / 2.0F) - (double)((float)this.thumbHeight / 2.0F));
        this.setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Actions 0, 1 and 2 are MotionEvent down, up and move.
        switch(event.getAction()) {
            case 0:
                this.hitState = this.hitTest(event);
                if(this.hitState == 1) {
                    this.thumb.setState(PRESSED_STATE);
                    // Clamps the thumb centre. With width 600 and thumb 40, x=10 gives thumbX 20
                    // and progress 0, x=300 gives progress 50, and x=590 gives thumbX 580 and
                    // progress 100.
                    if(event.getX() >= 0.0F && event.getX() > (float)this.thumbWidth / 2.0F) {
                        if(event.getX() >= (float)this.trackWidth - (float)this.thumbWidth / 2.0F) {
                            this.thumbX = (double)this.trackRange + (double)((float)this.thumbWidth / 2.0F);
                        } else {
                            this.thumbX = roundTo2((double)event.getX());
                        }
                    } else {
                        this.thumbX = (double)((float)this.thumbWidth / 2.0F);
                    }
                    this.progressValue = roundTo2(100.0D * (this.thumbX - (double)((float)this.thumbWidth / 2.0F)) / (double)this.trackRange);
                    this.refresh();
                }
                break;
            case 1:
                // On release, progress is recomputed from the last thumbX, whether or not the
                // press hit the thumb.
                this.thumb.setState(EMPTY_STATE);
                this.progressValue = roundTo2(100.0D * (this.thumbX - (double)((float)this.thumbWidth / 2.0F)) / (double)this.trackRange);
                this.refresh();
                break;
            case 2:
                // A drag that starts outside the band can still pick up the thumb once it enters
                // the band. Progress is recomputed on every move, even without a hit.
                if(this.hitState != 1) {
                    this.hitState = this.hitTest(event);
                }

                if(this.hitState == 1) {
                    if(event.getX() >= 0.0F && event.getX() > (float)this.thumbWidth / 2.0F) {
                        if(event.getX() >= (float)this.trackWidth - (float)this.thumbWidth / 2.0F) {
                            this.thumbX = (double)this.trackRange + (double)((float)this.thumbWidth / 2.0F);
                        } else {
                            this.thumbX = roundTo2((double)event.getX());
                        }
                    } else {
                        this.thumbX = (double)((float)this.thumbWidth / 2.0F);
                    }
                }

                this.progressValue = roundTo2(100.0D * (this.thumbX - (double)((float)this.thumbWidth / 2.0F)) / (double)this.trackRange);
                this.refresh();
        }

        // Consumes every event, so parent views never receive this gesture.
        return true;
    }

    public void setOnSeekBarChangeListener(BlurSeekBar2.OnSeekBarChangeListener l) {
    }

    /**
     * Stores the integer part of value as a percentage of maxValue, but places the thumb from the unrounded value scaled by
     * maxValue. Relies on onMeasure having already set trackRange.
     */
    public void setProgress(double value) {
        // With maxValue 200, trackRange 560 and thumb 40, value 50.7 stores 25 but puts thumbX at
        // 141.96+20=161.96.
        this.progressValue = (double)((int)value) * 100.0D / this.maxValue;
        this.thumbX = roundTo2(value / this.maxValue * (double)this.trackRange) + (double)((float)this.thumbWidth / 2.0F);
        this.refresh();
    }

    public interface OnSeekBarChangeListener {
    }
}
