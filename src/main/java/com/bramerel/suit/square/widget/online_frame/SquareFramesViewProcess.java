/*
 * Custom view that shows the frame chosen through setCurrentRes, with hue, alpha and size
 * adjustments. For IMAGE frames it keeps one bitmap scaled to the view width and stretches it into
 * the view rectangle. For other frames it calls FrameDrawer on every draw, and only ONLINE
 * resources get the adjustments. getBitmap renders the frame offscreen, and that bitmap then
 * becomes the cached one that onDraw shows. viewWidth and viewHeight are public and should be set
 * before setCurrentRes or getBitmap, since both size bitmaps from them.
 */
package com.bramerel.suit.square.widget.online_frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.frame.FrameDrawer;

import app.util2.BitmapUtils;

import org.obvivex.sysresource.resource.WBRes;

import app.sticker2.HueFilters;

public class SquareFramesViewProcess extends View {
    /**
     * getCurrentRes reports currentRes. frameRes, declared further down, holds the same resource
     * for drawing and is not cleared by release.
     */
    private SquareFrameRes currentRes;
    private Context context;
    private Bitmap bitmap = null;
    private boolean dirty;
    Matrix matrix;
    public int viewWidth;
    public int viewHeight;
    /**
     * Hue 50 means no colour shift, size 80 gives scale 0.8 and alpha 100 is fully opaque; these
     * are the constructor defaults.
     */
    private int hue;
    private int sizeProgress;
    private boolean sizeMode;
    private int alphaProgress;

    public SquareFramesViewProcess(Context context) {
        super(context);
        this.dirty = false;
        this.matrix = new Matrix();
        this.hue = 50;
        this.sizeProgress = 80;
        this.sizeMode = false;
        this.alphaProgress = 100;
        this.frameRes = null;
        this.context = context;

    }

    public SquareFramesViewProcess(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.dirty = false;
        this.matrix = new Matrix();
        this.hue = 50;
        this.sizeProgress = 80;
        this.sizeMode = false;
        this.alphaProgress = 100;
        this.frameRes = null;
        this.context = context;
    }

    /**
     * Recycles the previous cached bitmap before switching, so a bitmap returned earlier by
     * getBitmap is no longer usable. Passing null clears both resource fields and redraws an empty
     * view.
     */
    public void setCurrentRes(final SquareFrameRes currentRes) {
        this.currentRes = currentRes;
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
        this.frameRes = null;
        if (this.currentRes == null) {
            this.invalidate();
            return;
        }
        this.frameRes = currentRes;
        if (currentRes.getFrameType() != null && currentRes.getFrameType() == SquareFrameRes.SquareFrameType.IMAGE) {
            Bitmap bm = currentRes.getLocalImageBitmap();
            // scaleBitmap may hand back the same object. The source is recycled only when a
            // distinct scaled copy came back, so the kept bitmap stays valid.
            Bitmap tmp = BitmapUtils.scaleBitmap(bm, this.viewWidth);
            if (tmp != bm && !bm.isRecycled()) {
                bm.recycle();
            }
            this.bitmap = tmp;
        }
        this.dirty = true;
        this.invalidate();
    }


    /**
     * Frees the cached bitmap but leaves frameRes set, so a later onDraw still draws the frame
     * through FrameDrawer.
     */
    public void release() {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
        this.currentRes = null;
    }

    /**
     * Restores the defaults but does not clear a cached bitmap, so one already rendered by
     * getBitmap keeps its old adjustments until setCurrentRes runs.
     */
    public void resetAdjustments() {
        this.hue = 50;
        this.sizeProgress = 80;
        this.alphaProgress = 100;
        this.sizeMode = false;
        this.invalidate();
    }

    /**
     * Renders once and caches the result, so later calls return the same bitmap even if
     * adjustments have changed since. Returns null when no frame is set. Bitmap.createBitmap needs
     * a positive width and height.
     */
    public Bitmap getBitmap() {
        if (this.bitmap == null || this.bitmap.isRecycled()) {
            if (this.frameRes != null) {
                this.bitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(this.bitmap);
                final Paint p = new Paint();
                // Worked: alpha 50 gives 50*255/100 = 127 with integer division; hue 0, 50 and 100
                // map to -180, 0 and 180 degrees; sizeProgress 80 becomes scale 0.8.
                p.setAlpha(this.alphaProgress * 255 / 100);
                p.setColorFilter(HueFilters.createHueFilter((this.hue - 50) * 1.0f / 50.0f * 180.0f));
                FrameDrawer.drawFrame(context, viewWidth, viewHeight, frameRes, canvas, p, this.sizeProgress * 0.01f);
            }
        }
        return this.bitmap;
    }

    public SquareFrameRes getCurrentRes() {
        return this.currentRes;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            // A zero height falls back to the width, making the destination rectangle square.
            if (this.viewHeight == 0) {
                this.viewHeight = this.viewWidth;
            }
            final Paint p = new Paint();
            final Rect rect = new Rect(0, 0, this.viewWidth, this.viewHeight);
            canvas.drawBitmap(this.bitmap, null, rect, p);
        } else if (this.frameRes != null) {
            final Paint p2 = new Paint();
            if (this.frameRes.getImageType() == WBRes.LocationType.ONLINE) {
                p2.setAlpha(this.alphaProgress * 255 / 100);
                p2.setColorFilter(HueFilters.createHueFilter((this.hue - 50) * 1.0f / 50.0f * 180.0f));
                FrameDrawer.drawFrame(context, viewWidth, viewHeight, frameRes, canvas, p2, this.sizeProgress * 0.01f);
            } else {
                // Non-ONLINE frames overwrite the stored adjustments with the defaults and always
                // draw at scale 0.8, so the setters have no visible effect for them.
                this.alphaProgress = 100;
                this.hue = 50;
                this.sizeProgress = 80;
                FrameDrawer.drawFrame(context, viewWidth, viewHeight, frameRes, canvas, p2, 0.8f);
            }
        }
    }

    /**
     * Package-visible. It is read by onDraw and getBitmap, and is null until setCurrentRes
     * receives a resource.
     */
    SquareFrameRes frameRes;

    /**
     * Each setter only stores the value and requests a redraw. A bitmap already cached is not
     * rebuilt.
     */
    public void setAlphaProgress(final int alphaProgress) {
        this.alphaProgress = alphaProgress;
        this.sizeMode = false;
        this.invalidate();
    }

    public void setHue(final int hue) {
        this.hue = hue;
        this.sizeMode = false;
        this.invalidate();
    }

    public void setSizeProgress(final int sizeProgress) {
        this.sizeProgress = sizeProgress;
        this.sizeMode = true;
        this.invalidate();
    }
}
