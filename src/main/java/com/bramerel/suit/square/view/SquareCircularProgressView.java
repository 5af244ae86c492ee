/*
 * Draws the ring in two passes: a faint full circle as the track, then a white arc starting at
 * twelve o'clock and running clockwise, whose sweep is the progress times 360 degrees.
 */
package com.bramerel.suit.square.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download progress ring; its progress is the fraction done, 0 to 1.
 */
public class SquareCircularProgressView extends View {
    private float progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SquareCircularProgressView(Context context) {
        this(context, null);
    }

    public SquareCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress) {
        // NaN is mapped to 0 because Math.min and Math.max would pass NaN through. Other values
        // are clamped, so 1.4 draws a full ring and −0.2 draws none.
        this.progress = Float.isNaN(progress) ? 0 : Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by the stroke width keeps it from
        // being clipped at the view's bounds.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x55ffffff);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, -90, 360f * progress, false, paint);
    }
}
