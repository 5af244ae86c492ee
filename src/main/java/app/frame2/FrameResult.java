package app.frame2;

import android.graphics.Bitmap;

/**
 * A rendered frame and the insets of its inner window in the requested size.
 */
public class FrameResult {
    public final Bitmap bitmap;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public FrameResult(Bitmap bitmap, int left, int top, int right, int bottom) {
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
