package com.miribex.lib.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import bitmapdrawable.BitmapHolderDrawable;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Zoomable picture inside the shape. Its bitmaps are held in a BitmapHolderDrawable so that the
 * composer can read them back; it adds rotation, mirroring and a touch lock.
 */
public class ShapeViewTouch extends ImageViewTouch {
    private boolean lockTouch = false;
    private boolean mirrored = false;

    public ShapeViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, null, -1f, -1f);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        setImageDrawable(bitmap == null ? null : new BitmapHolderDrawable(bitmap), matrix, minZoom, maxZoom);
    }

    /**
     * Swaps the bitmap and keeps the current zoom, pan and rotation.
     */
    public void setImageBitmapWithStatKeep(Bitmap bitmap) {
        Matrix keep = getDisplayMatrix();
        setImageDrawable(bitmap == null ? null : new BitmapHolderDrawable(bitmap), keep, getMinScale(), getMaxScale());
    }

    /**
     * Zooms to scale about the centre of the view.
     */
    public void zoomToWithoutCenter(float scale, float durationMs) {
        if (durationMs > 0) {
            zoomTo(scale, getWidth() / 2f, getHeight() / 2f, (long) durationMs);
        } else {
            zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
        }
    }

    public void postRotation(float angle) {
        mSuppMatrix.postRotate(angle, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    /**
     * 180 shows the picture mirrored left to right, 0 shows it the right way round.
     */
    public void reversal(float angle) {
        boolean mirror = angle == 180f;
        if (mirror != mirrored) {
            mirrored = mirror;
            mSuppMatrix.postScale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(getImageViewMatrix());
            invalidate();
        }
    }

    public void setLockTouch(boolean lock) {
        lockTouch = lock;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockTouch) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
