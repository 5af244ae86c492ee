/*
 * Holds a bitmap drawn onto a canvas through its public transform matrix, with a numeric id taken
 * from a shared counter. Width and height come from the bitmap and are 0 without one; dispos
 * recycles it, after which the sticker reports 0 and draws nothing.
 */
package org.obvivex.instasticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One item on the sticker canvas: a bitmap (or a subclass's own drawing) placed by {@link #transform}.
 */
public class Sticker {
    /**
     * Raised by each constructor call, so ids start at 1 and follow creation order.
     */
    private static int lastId;

    /** Maps the sticker's own pixels onto the canvas. */
    public Matrix transform = new Matrix();
    public int stickerId;
    protected int maxSize;
    protected Bitmap bitmap;
    protected boolean isFreePuzzleBitmap;
    protected boolean isNoDrag;
    /**
     * Filtering and anti-aliasing smooth the bitmap when the transform scales or rotates it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public Sticker(int maxSize) {
        this.maxSize = maxSize;
        this.stickerId = ++lastId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public void drawInCanvas(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, transform, paint);
        }
    }

    public boolean getIsFreePuzzleBitmap() {
        return isFreePuzzleBitmap;
    }

    public void setIsFreePuzzleBitmap(boolean freePuzzleBitmap) {
        isFreePuzzleBitmap = freePuzzleBitmap;
    }

    public boolean getisNoDrag() {
        return isNoDrag;
    }

    public void dispos() {
        // The guard makes a second call harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
