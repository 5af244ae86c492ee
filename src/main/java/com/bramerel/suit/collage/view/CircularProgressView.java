/*
 * Draws a white arc whose stroke scales with the view. setProgress stores the fraction and
 * invalidates the view, and onDraw sweeps clockwise from the top by 360 degrees times the value
 * clamped to 0..1.
 */
package com.bramerel.suit.collage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise with the download progress, given as a fraction from 0 to 1.
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 200 by 120 view gives a stroke of 12.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // A progress of 0.25 sweeps 90 degrees from -90, the twelve o'clock position. A progress
        // of 1.5 is drawn as a full ring.
        canvas.drawArc(oval, -90, 360 * Math.max(0f, Math.min(1f, progress)), false, paint);
    }
}
