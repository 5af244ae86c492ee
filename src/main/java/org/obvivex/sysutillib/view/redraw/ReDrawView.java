/*
 * Gives subclasses a View that refreshes its current size and a full-size bounds rectangle at the
 * start of every draw pass, then hands the canvas to drawContent. Every constructor configures one
 * shared Paint with dithering, anti-aliasing and bitmap filtering. Ready-made transfer modes are
 * kept for subclasses that composite layers.
 */
package org.obvivex.sysutillib.view.redraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public abstract class ReDrawView extends View {

    /**
     * Shared by subclasses and set up only once in setupPaint, so any color or mode a subclass
     * changes stays in effect for later draws.
     */
    protected Paint paint = new Paint();
    protected PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    protected PorterDuffXfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    protected PorterDuffXfermode xorXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
    protected PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    protected PorterDuffXfermode dstOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    protected PorterDuffXfermode srcOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    /**
     * View 宽度
     */
    protected int viewWidth = 0;

    /**
     * View 高度
     */
    protected int viewHeight = 0;

    /**
     * View 范围对象
     */
    protected Rect bounds = new Rect();

    public ReDrawView(Context context) {
        super(context);
        setupPaint();
    }

    public ReDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaint();
    }

    public ReDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPaint();
    }

    private void setupPaint() {
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        /**
         * 设置false，才会调用onDraw绘制
         */
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // These are read here rather than in onSizeChanged, so viewWidth, viewHeight and bounds
        // stay zero until the first draw.
        viewWidth = getWidth();
        viewHeight = getHeight();
        bounds.set(0, 0, viewWidth, viewHeight);
        drawContent(canvas);
    }

    /**
     * Runs on every onDraw after the size fields are current; for example, a 200x100 view gets
     * bounds (0, 0, 200, 100).
     */
    public abstract void drawContent(Canvas canvas);
}
