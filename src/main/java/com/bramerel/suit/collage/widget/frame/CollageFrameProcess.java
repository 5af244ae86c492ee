/*
 * The border type decides between one image and eight pieces. For pieces, size() turns each bitmap
 * into a scaled pixel size, and drawEdge and drawPiece place the pieces from those sizes. Edges go
 * down first and corners after them. A missing or recycled piece counts as size 0 and is not
 * drawn.
 */
package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Draws a frame over a width x height canvas. A single-image frame is stretched over the whole
 * canvas. A nine-piece frame puts its four corners in the corners, at their size times scale
 * (times width / mapSize when the frame gives a map size), and fills the four edges between
 * them, stretched or tiled as the frame's line mode says.
 */
public class CollageFrameProcess {

    public static void processBorder(Context context, int width, int height, TBorderRes res,
                                     Canvas canvas, Paint paint, float scale) {
        // Nothing is drawn for a null resource or for a canvas size of zero or less.
        if (res == null || width <= 0 || height <= 0) {
            return;
        }
        if (res.getBorderType() == TBorderRes.BorderType.IMAGE) {
            Bitmap image = res.getLocalImageBitmap();
            if (image != null) {
                canvas.drawBitmap(image, null, new Rect(0, 0, width, height), paint);
            }
            return;
        }
        // For example, scale 1, width 1080 and map size 540 give k = 2, so a 30 pixel corner is
        // drawn 60 wide. With no map size, k is just scale.
        float k = res.getMapSize() > 0 ? scale * width / res.getMapSize() : scale;
        Bitmap lt = res.getLeftTopCornorBitmap();
        Bitmap rt = res.getRightTopCornorBitmap();
        Bitmap lb = res.getLeftBottomCornorBitmap();
        Bitmap rb = res.getRightBottomCornorBitmap();
        // size() treats a missing or recycled corner as 0 by 0, so the neighbouring edges then
        // reach all the way to the canvas corner.
        int ltw = size(lt, true, k), lth = size(lt, false, k);
        int rtw = size(rt, true, k), rth = size(rt, false, k);
        int lbw = size(lb, true, k), lbh = size(lb, false, k);
        int rbw = size(rb, true, k), rbh = size(rb, false, k);
        // Any line mode other than TILE stretches the edges.
        boolean tile = res.getLineDrawMode() == TBorderRes.LineDrawMode.TILE;

        Bitmap top = res.getTopBitmap();
        Bitmap bottom = res.getBottomBitmap();
        Bitmap left = res.getLeftBitmap();
        Bitmap right = res.getRightBitmap();
        // The top edge runs between the two top corners, for example from 60 to 1020 on a
        // 1080-wide canvas with 60-wide corners. It is as tall as the top bitmap times k.
        drawEdge(canvas, top, new RectF(ltw, 0, width - rtw, size(top, false, k)), k, tile, paint);
        drawEdge(canvas, bottom, new RectF(lbw, height - size(bottom, false, k), width - rbw, height), k, tile, paint);
        // Left and right edges run between the top and bottom corner heights on their own side.
        // Each is as wide as its own bitmap times k.
        drawEdge(canvas, left, new RectF(0, lth, size(left, true, k), height - lbh), k, tile, paint);
        drawEdge(canvas, right, new RectF(width - size(right, true, k), rth, width, height - rbh), k, tile, paint);

        // Corners are drawn after the edges, so they paint over any overlap where an edge meets a
        // corner.
        drawPiece(canvas, lt, new RectF(0, 0, ltw, lth), paint);
        drawPiece(canvas, rt, new RectF(width - rtw, 0, width, rth), paint);
        drawPiece(canvas, lb, new RectF(0, height - lbh, lbw, height), paint);
        drawPiece(canvas, rb, new RectF(width - rbw, height - rbh, width, height), paint);
    }

    private static int size(Bitmap bitmap, boolean horizontal, float k) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        // The float product is rounded: a 45 pixel side times k 1.5 gives 67.5, which becomes 68.
        return Math.round((horizontal ? bitmap.getWidth() : bitmap.getHeight()) * k);
    }

    private static void drawPiece(Canvas canvas, Bitmap bitmap, RectF dst, Paint paint) {
        // Skips a piece whose scaled size rounded down to 0.
        if (bitmap != null && !bitmap.isRecycled() && dst.width() > 0 && dst.height() > 0) {
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
    }

    private static void drawEdge(Canvas canvas, Bitmap bitmap, RectF dst, float k, boolean tile, Paint paint) {
        // Skips an edge squeezed to zero or negative length, which happens when the corners cover
        // the whole side.
        if (bitmap == null || bitmap.isRecycled() || dst.width() <= 0 || dst.height() <= 0) {
            return;
        }
        if (!tile) {
            canvas.drawBitmap(bitmap, null, dst, paint);
            return;
        }
        // The shader repeats the bitmap both ways. Scaling by k makes each tile the size a
        // stretched piece would have at that k. The translation starts the pattern at the edge's
        // top-left corner instead of the canvas origin.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Matrix matrix = new Matrix();
        matrix.setScale(k, k);
        matrix.postTranslate(dst.left, dst.top);
        shader.setLocalMatrix(matrix);
        // The shader goes on a copy of the caller's paint, so the paint passed in carries no
        // shader into later draws.
        Paint tilePaint = new Paint(paint);
        tilePaint.setShader(shader);
        canvas.drawRect(dst, tilePaint);
    }
}
