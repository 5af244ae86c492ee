/*
 * Draws a single Bitmap through one shared Paint that has dithering, anti-aliasing and bitmap
 * filtering turned on, so setAlpha and setColorFilter affect every later draw. The bitmap's width
 * and height are read once in the constructor, and a null bitmap gives 0 by 0. Those values serve
 * as both the intrinsic and the minimum size.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Drawable class that renders a Bitmap.
 */
public class ScaledBitmapDrawable extends Drawable {

    protected Paint paint;
    protected Bitmap bitmap;
    protected RectF dstRect;
    protected Rect srcRect;
    protected int bitmapWidth;
    protected int bitmapHeight;
    protected PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public ScaledBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Sizes are captured here and not re-read, so they keep their values even after the bitmap
        // is recycled and draw stops painting.
        bitmapWidth = this.bitmap != null ? this.bitmap.getWidth() : 0;
        bitmapHeight = this.bitmap != null ? this.bitmap.getHeight() : 0;
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        dstRect = new RectF(.5f, .5f, bitmapWidth - 0.5f, bitmapHeight - 0.5f);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private float defaultWidth = 100;
    private float defaultHeight = 100;

    @Override
    public void draw(Canvas canvas) {
        // A null or recycled bitmap draws nothing, because Canvas throws when asked to draw a
        // recycled bitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The same rect is used as source and destination, so the whole bitmap is drawn unscaled
        // at the canvas origin; the drawable's bounds are not consulted.
        canvas.drawBitmap(bitmap, srcRect, srcRect, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    @Override
    public int getMinimumWidth() {
        return bitmapWidth;
    }

    @Override
    public int getMinimumHeight() {
        return bitmapHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, since the bitmap may carry alpha and setAlpha can lower the
        // paint's alpha.
        return PixelFormat.TRANSLUCENT;
    }

}
