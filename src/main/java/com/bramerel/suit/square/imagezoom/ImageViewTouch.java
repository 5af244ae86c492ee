package com.bramerel.suit.square.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

/**
 * The zoomable picture of the square editor: the library's ImageViewTouch with relative zoom,
 * rotation and mirror steps, a bitmap swap that keeps the user's placement, overlay blending
 * and a touch lock.
 */
public class ImageViewTouch extends it.sephiroth.android.library.imagezoom.ImageViewTouch {
    private boolean lockTouch;
    private boolean rotationEnabled;
    private boolean overlay;
    private boolean mirroredLeftRight;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows another bitmap with the current zoom, pan, rotation and mirror kept. */
    public void setImageBitmapWithStatKeep(Bitmap bitmap) {
        Matrix keep = new Matrix(mSuppMatrix);
        setImageBitmap(bitmap, keep, ZOOM_INVALID, ZOOM_INVALID);
    }

    public Bitmap getDisplayBitmap() {
        Drawable d = getDrawable();
        if (d instanceof IBitmapDrawable) {
            return ((IBitmapDrawable) d).getBitmap();
        }
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    public Bitmap getImageBitmap() {
        return getDisplayBitmap();
    }

    private float centerX() {
        return getWidth() / 2f;
    }

    private float centerY() {
        return getHeight() / 2f;
    }

    /** 180 mirrors left-right, any other value top-bottom. */
    public void flip(float value) {
        if (value == 180) {
            mirroredLeftRight = !mirroredLeftRight;
            mSuppMatrix.postScale(-1, 1, centerX(), centerY());
        } else {
            mSuppMatrix.postScale(1, -1, centerX(), centerY());
        }
        setImageMatrix(getImageViewMatrix());
    }

    public void rotateBy(float degrees) {
        mSuppMatrix.postRotate(degrees, centerX(), centerY());
        setImageMatrix(getImageViewMatrix());
    }

    public void rotateTo(float degrees) {
        float[] v = new float[9];
        mSuppMatrix.getValues(v);
        // After an odd number of left-right mirrors the x column reads 180 degrees off, so the
        // angle is read from the y column; otherwise from the x column.
        float current = (float) Math.toDegrees(mirroredLeftRight
                ? Math.atan2(-v[Matrix.MSKEW_X], v[Matrix.MSCALE_Y])
                : Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
        rotateBy(degrees - current);
    }

    /** Zooms by this factor about the view centre. */
    public void zoomTo(float factor) {
        mSuppMatrix.postScale(factor, factor, centerX(), centerY());
        setImageMatrix(getImageViewMatrix());
    }

    /** Zooms to this scale of the fitted picture. */
    public void scaleTo(float scale) {
        float current = getScale();
        if (current > 0) {
            zoomTo(scale / current);
        }
    }

    public void refreshDisplay() {
        resetDisplay();
    }

    public void setIsOverlay(boolean overlay) {
        this.overlay = overlay;
        Paint paint = null;
        if (overlay) {
            paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        }
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
        invalidate();
    }

    public boolean isOverlay() {
        return overlay;
    }

    public void setLockTouch(Boolean lock) {
        this.lockTouch = lock != null && lock;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockTouch) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
