/*
 * Draws a rectangular border onto a caller's canvas from the nine bitmaps of a SquareFrameRes:
 * four corners and four edges. drawFrame gets one scale factor from computeScale and sizes every
 * piece with scaleRound. It pins each corner to its canvas corner, then tiles each edge with
 * tileHorizontally or tileVertically to fill the gap between the two corners on that side. Each
 * bitmap is released with recycle right after use. The only shared state is the static BASE_SIZE.
 */
package app.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bramerel.suit.square.widget.online_frame.SquareFrameRes;

public abstract class FrameDrawer {

    /**
     * Side length of the base frame space that the resource's inner offsets are measured in;
     * computeScale reads it on every call, so changing it changes every later drawing.
     */
    static int BASE_SIZE = 1000;

    /**
     * Builds a bitmap orih high that repeats the source, stretched to oriw x orih per cell, as
     * many times as fits targetWidth, rounded to the nearest whole cell. drawFrame then stretches
     * the result to the exact gap.
     */
    private static Bitmap tileHorizontally(Bitmap bit, int targetWidth, int oriw,
            int orih) {
        if (oriw == 0) {
            oriw = 1;
        }
        // Rounds to the nearest cell count, and a tie keeps the lower count: for targetWidth 270
        // and oriw 100, num goes from 2 to 3 because 30 < 70. For 250 it stays 2, because 50 < 50
        // is false.
        int num = targetWidth / oriw;
        if (targetWidth % oriw != 0) {
            if (oriw * (num + 1) - targetWidth < targetWidth - oriw * num) {
                num++;
            }
        }

        // With at least one cell, the bitmap width snaps to whole cells (300 in the example), so
        // no cell is cut off.
        if (num * oriw > 0) {
            targetWidth = num * oriw;
        }

        Bitmap newBit = Bitmap.createBitmap(targetWidth, orih,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBit);
        Rect reCell = new Rect(0, 0, oriw, orih);
        Rect reDst = new Rect(0, 0, targetWidth, orih);
        // When the gap is under half a cell (target 40, cell 100 gives num 0), the bitmap keeps
        // the target width and one squeezed copy of the source fills it.
        if (num == 0) {
            canvas.drawBitmap(bit, null, reDst, null);
            return newBit;
        }
        for (int i = 0; i < num; i++) {
            // The whole source bitmap is scaled into each oriw x orih cell, left to right.
            canvas.drawBitmap(bit, null, reCell, null);
            reCell.left += oriw;
            reCell.right += oriw;
        }
        return newBit;
    }

    /**
     * Vertical mirror of tileHorizontally, with the same nearest-count rounding applied to orih
     * along the height.
     */
    private static Bitmap tileVertically(Bitmap bit, int targetHeight,
            int orih, int oriw) {
        if (orih == 0) {
            orih = 1;
        }
        int num = targetHeight / orih;
        if (targetHeight % orih != 0) {
            if (orih * (num + 1) - targetHeight < targetHeight - orih * num) {
                num++;
            }
        }
        if (num * orih > 0) {
            targetHeight = num * orih;
        }

        Bitmap newBit = Bitmap.createBitmap(oriw, targetHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBit);
        Rect reCell = new Rect(0, 0, oriw, orih);
        Rect reDst = new Rect(0, 0, oriw, targetHeight);
        if (num == 0) {
            canvas.drawBitmap(bit, null, reDst, null);
            return newBit;
        }
        for (int i = 0; i < num; i++) {
            canvas.drawBitmap(bit, null, reCell, null);
            reCell.top += orih;
            reCell.bottom += orih;
        }
        return newBit;
    }

    // 算法取整
    private static int scaleRound(int v, float scale) {
        // Rounds half up for non-negative products: 7 × 1.5 = 10.5 gives 11, and 7 × 1.4 = 9.8
        // gives 10 because the fraction 0.8 is at least 0.5.
        float fv = v * scale;
        int iv = (int) fv;
        if (Math.abs(fv - iv) >= 0.5f) {
            return iv + 1;
        } else {
            return iv;
        }
    }

    /**
     * Divides the inner base extent on each axis (1000 minus both inner offsets) by the target
     * size and keeps the larger ratio. Example: a target of 800 × 600 with offsets summing to 100
     * on each axis gives 900/800 = 1.125 and 900/600 = 1.5, so 1.5 is returned.
     */
    protected static float computeScale(int dstWidth, int dstHeight,
                                        SquareFrameRes baseRes) {
        float dstScale_x = (float)(BASE_SIZE -baseRes.getInnerPx()-baseRes.getInnerPx2()) / dstWidth;
        float dstScale_y = (float)(BASE_SIZE -baseRes.getInnerPy()-baseRes.getInnerPy2()) / dstHeight;
        float dstScale = (dstScale_x > dstScale_y ? dstScale_x : dstScale_y);
        return dstScale;
    }

    // 绘画
    public static void drawFrame(Context context, int dstWidth,
                                 int dstHeight, SquareFrameRes baseRes, Canvas canvas, Paint paint, float scale) {
        // 目标大小与基础大小的比例
        float dstScale = 1.0f / computeScale(dstWidth, dstHeight, baseRes)
                * scale;

        // dstScale is the inverse of that ratio times the caller's scale. Continuing the example
        // at scale 1 it is about 0.667, so a 90 px corner is drawn about 60 px wide. The caller's
        // paint is changed to antialias.
        paint.setAntiAlias(true);
        Rect dst;

        // Any Exception or OutOfMemoryError ends the drawing, and whatever pieces were drawn so
        // far stay on the canvas.
        try {
            // 画左上角
            Bitmap bitLT = baseRes.getLeftTopCornorBitmap();
            int left_top_w = scaleRound(bitLT.getWidth(), dstScale);
            int left_top_h = scaleRound(bitLT.getHeight(), dstScale);
            dst = new Rect(0, 0, left_top_w, left_top_h);
            canvas.drawBitmap(bitLT, null, dst, paint);
            // Each getter's bitmap is recycled here, so the resource must hand out bitmaps this
            // method may release.
            bitLT.recycle();
            bitLT = null;

            // 画左下角
            Bitmap bitLB = baseRes.getLeftBottomCornorBitmap();
            int left_bottom_w = scaleRound(bitLB.getWidth(), dstScale);
            int left_bottom_h = scaleRound(bitLB.getHeight(), dstScale);
            int left_bottom_y = dstHeight - left_bottom_h;
            dst = new Rect(0, left_bottom_y, left_bottom_w, left_bottom_y
                    + left_bottom_h);
            canvas.drawBitmap(bitLB, null, dst, paint);
            bitLB.recycle();
            bitLB = null;

            // 画右上角
            Bitmap bitRT = baseRes.getRightTopCornorBitmap();
            int right_top_w = scaleRound(bitRT.getWidth(), dstScale);
            int right_top_h = scaleRound(bitRT.getHeight(), dstScale);
            int right_top_x = dstWidth - right_top_w;
            dst = new Rect(right_top_x, 0, right_top_x + right_top_w,
                    right_top_h);
            canvas.drawBitmap(bitRT, null, dst, paint);
            bitRT.recycle();
            bitRT = null;

            // 画右下角
            Bitmap bitRB = baseRes.getRightBottomCornorBitmap();
            int right_bottom_w = scaleRound(bitRB.getWidth(), dstScale);
            int right_bottom_h = scaleRound(bitRB.getHeight(), dstScale);
            int right_bottom_x = dstWidth - right_bottom_w;
            int right_bottom_y = dstHeight - right_bottom_h;
            dst = new Rect(right_bottom_x, right_bottom_y, right_bottom_x
                    + right_bottom_w, right_bottom_y + right_bottom_h);
            canvas.drawBitmap(bitRB, null, dst, paint);
            bitRB.recycle();
            bitRB = null;

            // 画左边
            Bitmap bitL = baseRes.getLeftBitmap();
            int left_w = scaleRound(bitL.getWidth(), dstScale);
            int left_h = scaleRound(bitL.getHeight(), dstScale);
            // The left edge fills only the span between the two left corners. When the corners
            // meet or overlap, the span is zero or negative, nothing is drawn and the bitmap is
            // only recycled.
            int left_repeat_h = dstHeight - left_top_h - left_bottom_h;
            if (left_repeat_h > 0) {
                // The tiled copy's height can differ from left_repeat_h by up to half a cell. The
                // draw below stretches it to the exact span.
                Bitmap left = tileVertically(bitL, left_repeat_h, left_h, left_w);
                if (left != bitL) {
                    bitL.recycle();
                    bitL = null;
                    bitL = left;
                }

                dst = new Rect(0, left_top_h, left_w, left_top_h + left_repeat_h);

                canvas.drawBitmap(bitL, null, dst, paint);
                bitL.recycle();
                bitL = null;
                left = null;
            } else {
                bitL.recycle();
            }

            // 画上边
            Bitmap bitT = baseRes.getTopBitmap();
            int top_h = scaleRound(bitT.getHeight(), dstScale);
            int top_w = scaleRound(bitT.getWidth(), dstScale);
            int top_repeat_w = dstWidth - left_top_w - right_top_w;
            if (top_repeat_w > 0) {
                Bitmap top = tileHorizontally(bitT, top_repeat_w, top_w, top_h);
                if (top != bitT) {
                    bitT.recycle();
                    bitT = null;
                    bitT = top;
                }
                dst = new Rect(left_top_w, 0, left_top_w + top_repeat_w, top_h);
                canvas.drawBitmap(bitT, null, dst, paint);
                bitT.recycle();
                bitT = null;
                top = null;
            } else {
                bitT.recycle();
            }

            // 画右边
            Bitmap bitR = baseRes.getRightBitmap();
            int right_w = scaleRound(bitR.getWidth(), dstScale);
            int right_h = scaleRound(bitR.getHeight(), dstScale);
            int right_repeat_h = dstHeight - right_top_h - right_bottom_h;
            // The x position uses the edge's own width rather than the corner's, so the edge sits
            // flush with the canvas's right side.
            int right_repeat_x = dstWidth - right_w;
            if (right_repeat_h > 0) {
                Bitmap right = tileVertically(bitR, right_repeat_h, right_h,
                        right_w);
                if (right != bitR) {
                    bitR.recycle();
                    bitR = null;
                    bitR = right;
                }
                dst = new Rect(right_repeat_x, right_top_h, right_repeat_x
                        + right_w, right_top_h + right_repeat_h);
                canvas.drawBitmap(bitR, null, dst, paint);

                bitR.recycle();
                bitR = null;
            } else {
                bitR.recycle();
            }
            // 画下边
            Bitmap bitB = baseRes.getBottomBitmap();
            int bottom_w = scaleRound(bitB.getWidth(), dstScale);
            int bottom_h = scaleRound(bitB.getHeight(), dstScale);
            int bottom_repeat_w = dstWidth - left_bottom_w - right_bottom_w;
            // The bottom edge is anchored by its own height so it lines up with the canvas's
            // bottom.
            int bottom_repeat_y = dstHeight - bottom_h;
            if (bottom_repeat_w > 0) {
                Bitmap bottom = tileHorizontally(bitB, bottom_repeat_w, bottom_w,
                        bottom_h);
                if (bottom != bitB) {
                    bitB.recycle();
                    bitB = null;
                    bitB = bottom;
                }
                dst = new Rect(left_bottom_w, bottom_repeat_y, left_bottom_w
                        + bottom_repeat_w, bottom_repeat_y + bottom_h);
                canvas.drawBitmap(bitB, null, dst, paint);
                bitB.recycle();
                bitB = null;
                bottom = null;
            } else {
                bitB.recycle();
            }
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {

        }

    }


}
