/*
 * An image view that draws only the bitmap it holds, stretched to fill the view, and does not call
 * the ImageView drawing. Drawing goes through one Paint, so the caller's alpha, hue color filter
 * and Porter-Duff transfer mode all apply. The Paint is created by whichever setter or onDraw runs
 * first, and each setter invalidates the view to redraw it. The view owns its bitmap: setting a
 * different one or calling clearBitmap recycles the old one.
 */
package com.bramerel.suit.square.widget.bgleak;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.sticker2.HueFilters;

public class SquareLightImageView extends ImageView {

    Paint paint;
    Bitmap bitmap;
    PorterDuffXfermode xfermode;
    //透明值
    int alpha = 255;
    //过滤颜色
    int colorValue = 0;

    /**
     * Anti-aliasing and bitmap filtering are forced on for the whole canvas, so the scaled bitmap
     * is smoothed.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public SquareLightImageView(Context context) {
        super(context);
    }

    public SquareLightImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareLightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPaintAlpha(int alpha) {
        this.alpha = alpha;
        // The Paint is created only once. Later calls just change alpha, filter or transfer mode
        // on that same Paint.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }
        paint.setAlpha(alpha);
        invalidate();
    }

    public void setPaintColorFilter(int color) {
        this.colorValue = color;
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }
        // HueFilters turns the stored color value into the color filter used on every later draw.
        paint.setColorFilter(HueFilters.createHueFilter(color));//设置当前过滤颜色
        invalidate();
    }

    public void clearBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public Paint getLeakPaint() {
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }
        canvas.setDrawFilter(drawFilter);
        if (getWidth() > 0 && getHeight() > 0) {
            if (bitmap != null) {
                // A null source rect means the whole bitmap is drawn, scaled into a rect the size
                // of the view. Nothing is drawn until the view has a nonzero width and height.
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Only a different bitmap causes the old one to be recycled, so passing the same bitmap
        // again keeps it usable.
        if (bitmap != bm) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        bitmap = bm;
        invalidate();
    }


    public void setPaintXfermode(PorterDuffXfermode xfermode) {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }
        this.xfermode = xfermode;
        paint.setXfermode(xfermode);
        invalidate();
    }

}
