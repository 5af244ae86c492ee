/*
 * Draws a border's edge and corner pictures into a new transparent ARGB bitmap of the requested
 * size, to lay over a picture as a frame. The side edges keep their own width and stretch to the
 * full height, and the top and bottom edges keep their height and span the full width. The corners
 * are drawn last at their natural size, so they cover the spots where the edges overlap. Any
 * missing piece is skipped.
 */
package frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bramerel.suit.collage.widget.frame.TBorderRes;

/**
 * Builds a frame overlay from a border's pieces: the four edges stretched along the sides and the
 * four corners on top of them.
 */
public final class BorderBitmapBuilder {

    private BorderBitmapBuilder() {
    }

    public static Bitmap createBorderBitmap(Context context, int width, int height, TBorderRes border, Paint paint) {
        // No bitmap is made for a zero or negative size or without a border, and callers get null.
        if (width <= 0 || height <= 0 || border == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap left = border.getLeftBitmap();
        Bitmap right = border.getRightBitmap();
        Bitmap top = border.getTopBitmap();
        Bitmap bottom = border.getBottomBitmap();
        if (left != null) {
            canvas.drawBitmap(left, null, new Rect(0, 0, left.getWidth(), height), paint);
        }
        if (right != null) {
            canvas.drawBitmap(right, null, new Rect(width - right.getWidth(), 0, width, height), paint);
        }
        if (top != null) {
            canvas.drawBitmap(top, null, new Rect(0, 0, width, top.getHeight()), paint);
        }
        if (bottom != null) {
            canvas.drawBitmap(bottom, null, new Rect(0, height - bottom.getHeight(), width, height), paint);
        }
        drawCorner(canvas, border.getLeftTopCornorBitmap(), 0, 0, paint);
        drawCorner(canvas, border.getRightTopCornorBitmap(), 1, 0, paint);
        drawCorner(canvas, border.getLeftBottomCornorBitmap(), 0, 1, paint);
        drawCorner(canvas, border.getRightBottomCornorBitmap(), 1, 1, paint);
        return result;
    }

    private static void drawCorner(Canvas canvas, Bitmap corner, int right, int bottom, Paint paint) {
        if (corner != null) {
            // The 0 or 1 flags pick the near or far side: on a 500-wide canvas, a 40-wide corner
            // with right = 1 lands at x = 460.
            canvas.drawBitmap(corner, right * (canvas.getWidth() - corner.getWidth()),
                    bottom * (canvas.getHeight() - corner.getHeight()), paint);
        }
    }
}
