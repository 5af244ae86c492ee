package doodle;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Result of a doodle session: the drawn layer cropped to the strokes, the rect of the whole
 * doodled image (clip bounds, also called frame rect) and where the cropped layer sits in it (real
 * bounds, also called bitmap frame rect).
 */
public class DoodleOutput {
    private final Bitmap bitmap;
    private final Rect clipBounds;
    private final Rect realBounds;

    public DoodleOutput(Bitmap bitmap, Rect clipBounds, Rect realBounds) {
        this.bitmap = bitmap;
        this.clipBounds = clipBounds;
        this.realBounds = realBounds;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Rect getClipBounds() {
        return clipBounds;
    }

    public Rect getRealBounds() {
        return realBounds;
    }

    public Rect getFrameRect() {
        return clipBounds;
    }

    public Rect getBitmapFrameRect() {
        return realBounds;
    }
}
