package ed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A second text paint that follows the drawer's size, typeface, bold and skew and draws glyphs at
 * an offset: the drawer keeps one for the outline (no offset, stroked) and one for the shadow.
 */
public class OutlineDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dx, dy;

    public OutlineDrawer() {
        paint.setStyle(Paint.Style.STROKE);
    }

    public OutlineDrawer(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public void setBold(boolean bold) {
        paint.setFakeBoldText(bold);
    }

    public void setSkew(float skew) {
        paint.setTextSkewX(skew);
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setOffset(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /** Length of the offset this drawer was made with. */
    public float getOffsetLength() {
        return (float) Math.hypot(dx, dy);
    }

    public void setBlur(float radius) {
        paint.setMaskFilter(radius > 0 ? new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) : null);
    }

    public Paint getPaint() {
        return paint;
    }

    public void drawGlyph(Canvas canvas, String glyph, float x, float y) {
        canvas.drawText(glyph, x + dx, y + dy, paint);
    }
}
