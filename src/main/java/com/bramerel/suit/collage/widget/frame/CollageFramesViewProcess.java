/*
 * Custom view that draws a collage frame border around a width by height area and can render it
 * into a bitmap. changeRes copies a CollageFrameBorderRes into a TBorderRes used for drawing and,
 * for IMAGE borders, preloads a resized bitmap. onDraw draws that bitmap if one exists, otherwise
 * it draws the border pieces via CollageFrameProcess with hue, alpha and size adjustments.
 * getBitmap renders the same adjusted border into a cached bitmap. The width and height fields are
 * set by the caller and should be set before changeRes or getBitmap.
 */
package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bramerel.suit.collage.util.ColorFilterGenerator;

import app.util2.BitmapUtils;

import org.obvivex.sysresource.resource.WBRes;

public class CollageFramesViewProcess extends View {

    public CollageFramesViewProcess(Context context) {
        super(context);
        mContext = context;
        // localAdjust is read once at construction from the shared online frame manager; when
        // true, local frames also honor the hue, alpha and size sliders.
        localAdjust = CollageOnlineFrameManager.getInstance(mContext).isLocalAdjust();
    }

    public CollageFramesViewProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        localAdjust = CollageOnlineFrameManager.getInstance(mContext).isLocalAdjust();
    }

    private Context mContext;
    private CollageFrameBorderRes res;
    private Bitmap bitmap = null;
    private boolean isResChange = false;
    public int width;
    public int height;
    Paint paint = new Paint();
    Matrix matrix = new Matrix();
    boolean localAdjust = false;

    /**
     * Slider values on a 0-100 scale; 50 hue means no shift, 80 size gives a scale of 0.8 and 100
     * alpha is fully opaque.
     */
    private int hueProgress = 50;
    private int sizeProgress = 80;
    private boolean sizeChange = false;
    private int alphaProgress = 100;

    public void changeRes(CollageFrameBorderRes res) {
        this.res = res;

        // The previous cached bitmap is recycled before being dropped, so callers must not keep
        // using a bitmap obtained earlier from getBitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        // A null resource clears the drawing copy, so onDraw then draws nothing.
        if (this.res == null) {
            eld_boder_res = null;
            invalidate();
            return;
        }

        // Copies only the image type, name and eight piece paths; the drawing code works from this
        // copy, not from res.
        eld_boder_res = new TBorderRes(getContext());
        eld_boder_res.setImageType(res.getImageType());
        eld_boder_res.setName(res.getName());
        eld_boder_res.setLeftUri(res.getLeftUri());
        eld_boder_res.setRightUri(res.getRightUri());
        eld_boder_res.setTopUri(res.getTopUri());
        eld_boder_res.setBottomUri(res.getBottomUri());
        eld_boder_res.setLeftTopCornorUri(res.getLeftTopCornorUri());
        eld_boder_res.setLeftBottomCornorUri(res.getLeftBottomCornorUri());
        eld_boder_res.setRightTopCornorUri(res.getRightTopCornorUri());
        eld_boder_res.setRightBottomCornorUri(res.getRightBottomCornorUri());

        // For IMAGE borders the single local bitmap is scaled to the current width; width should
        // therefore be set before this call.
        if (res.getBorderType() != null
                && res.getBorderType() == CollageFrameBorderRes.BorderType.IMAGE) {
            Bitmap srcBit = res.getLocalImageBitmap();
            bitmap = BitmapUtils.resizeBitmap(srcBit, width);
            // The source is recycled only when resizeBitmap returned a different object, because
            // recycling a shared instance would also destroy the cached bitmap.
            if (srcBit != bitmap && !srcBit.isRecycled()) {
                srcBit.recycle();
            }
        }
        isResChange = true;
        invalidate();
    }

    public void dispose() {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        bitmap = null;
        res = null;
    }

    /**
     * Renders lazily: if no usable bitmap exists, draws the border with the current slider values
     * into a new width by height bitmap and caches it. After that onDraw draws the cached bitmap,
     * so later slider changes don't show until changeRes or dispose clears it.
     */
    public Bitmap getBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            if (eld_boder_res != null) {

                // createBitmap requires width and height to be positive.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Paint paint = new Paint();
                // Maps alpha 0-100 to 0-255 with integer division, e.g. 50 gives 12750 / 100 =
                // 127.
                paint.setAlpha(alphaProgress * 255 / 100);
                // Maps hue 0-100 to -180 to 180 degrees, e.g. 75 gives (75 - 50) / 50 * 180 = 90.
                paint.setColorFilter(ColorFilterGenerator.adjustHue(
                        1.0f * (hueProgress - 50) / 50 * 180));
                CollageFrameProcess.processBorder(mContext, width, height, eld_boder_res, canvas, paint,
                        0.01f * sizeProgress);
            }
        }
        return bitmap;
    }

    public CollageFrameBorderRes getCurrentRes() {
        return res;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null && !bitmap.isRecycled()) {
            // A height of 0 is treated as a square area of width by width.
            if (height == 0) {
                height = width;
            }

            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, width, height);
            canvas.drawBitmap(bitmap, null, rect, paint);
        } else {
            if (eld_boder_res != null) {
                // Online frames, or any frame when localAdjust is on, get the slider adjustments;
                // other local frames are drawn at a fixed scale of 0.8.
                if (eld_boder_res.getImageType() == WBRes.LocationType.ONLINE || localAdjust) {
                    Paint paint = new Paint();
                    paint.setAlpha(alphaProgress * 255 / 100);
                    paint.setColorFilter(ColorFilterGenerator.adjustHue(1.0f * (hueProgress - 50) / 50 * 180));
                    CollageFrameProcess.processBorder(mContext, width, height, eld_boder_res, canvas, paint,
                            0.01f * sizeProgress);
                } else {
                    // Sliders are forced back to their defaults, so switching to a local frame
                    // discards earlier adjustments.
                    hueProgress = 50;
                    sizeProgress = 80;
                    alphaProgress = 100;
                    Paint paint = new Paint();
                    CollageFrameProcess.processBorder(mContext, width, height, eld_boder_res, canvas, paint, 0.8f);
                }
            }
        }
    }

    /**
     * Drawing copy of the current resource built by changeRes; dispose leaves it set, so getBitmap
     * can still render after dispose.
     */
    TBorderRes eld_boder_res = null;

    /**
     * Restores the same defaults used for local frames and redraws.
     */
    public void resetAdjust() {
        hueProgress = 50;
        sizeProgress = 80;
        alphaProgress = 100;
        sizeChange = false;
        invalidate();
    }

    public void setAlphaProgress(int alphaProgress) {
        this.alphaProgress = alphaProgress;
        sizeChange = false;
        invalidate();
    }

    public void setHue(int hueProgress) {
        this.hueProgress = hueProgress;
        sizeChange = false;
        invalidate();
    }

    public void setSizeProgress(int sizeProgress) {
        this.sizeProgress = sizeProgress;
        sizeChange = true;
        invalidate();
    }
}
