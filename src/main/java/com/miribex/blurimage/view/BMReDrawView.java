/*
 * Base view for custom drawing. Its paint uses dithering, anti-aliasing and bitmap filtering, and
 * it prepares several PorterDuff transfer modes for subclasses. Each onDraw refreshes viewWidth,
 * viewHeight and drawRect from the current size and then calls drawContent.
 */
package com.miribex.blurimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public abstract class BMReDrawView extends View {


    protected Paint paint = new Paint();
    /**
     * Shared compositing modes that subclasses can set on paint. None of them is applied in this
     * class.
     */
    protected   PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    protected   PorterDuffXfermode dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    protected PorterDuffXfermode xorMode =new PorterDuffXfermode(PorterDuff.Mode.XOR);
    protected PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    protected PorterDuffXfermode dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    protected PorterDuffXfermode srcOutMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    protected int viewWidth = 0;
    protected int viewHeight = 0;
    protected Rect drawRect = new Rect();

    public BMReDrawView(Context context) {
        super(context);
        initPaint();
    }

    public BMReDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BMReDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * 初始化
     */
    private void initPaint() {
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // Clears the will-not-draw flag so that onDraw, and therefore drawContent, is not skipped.
        setWillNotDraw(false);
    }

    public abstract void drawContent(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        // Refreshed on every draw, so drawContent always sees the current size. Both values stay 0
        // until the first onDraw.
        viewWidth = getWidth();
        viewHeight = getHeight();
        drawRect.set(0, 0, viewWidth, viewHeight);


        drawContent(canvas);
    }
}
