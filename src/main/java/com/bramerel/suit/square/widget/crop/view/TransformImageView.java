/*
 * Shows a picture through currentImageMatrix, which the scale, move and rotate methods edit and
 * then push to the view. setImageUri decodes the picture from a content Uri, shrinks it to
 * maxBitmapSize and passes it to setImageBitmap. setImageBitmap keeps the bitmap and calls the
 * onImageSet hook for subclasses. After each scale or rotation, the scale and angle are read back
 * from the matrix values and sent to the listener.
 */
package com.bramerel.suit.square.widget.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * An ImageView whose picture is placed by a matrix that can be moved, scaled and rotated; tells
 * its listener about loading, scale and rotation.
 */
public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    /**
     * Kept apart from the view's own image matrix; the scale and angle getters read only this one.
     */
    protected final Matrix currentImageMatrix = new Matrix();
    protected TransformImageListener transformImageListener;
    protected Bitmap imageBitmap;
    protected Uri outputUri;
    protected int maxBitmapSize;
    private final float[] values = new float[9];

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type the view would ignore setImageMatrix.
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        this.transformImageListener = listener;
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    public Bitmap getViewBitmap() {
        return imageBitmap;
    }

    /** Loads the picture from inputUri; the crop is written to outputUri. */
    public void setImageUri(Uri inputUri, Uri outputUri) {
        this.outputUri = outputUri;
        // outputUri is stored even when loading fails. The stream is closed in every case, and any
        // failure, decoding included, ends in onLoadFailure.
        try (InputStream in = getContext().getContentResolver().openInputStream(inputUri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IllegalArgumentException("cannot decode " + inputUri);
            }
            // A maxBitmapSize of 0 or less keeps the full size. For example, 2000 with a 4000x3000
            // picture gives s = 0.5 and a 2000x1500 result, and each side is at least 1.
            if (maxBitmapSize > 0 && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxBitmapSize) {
                float s = (float) maxBitmapSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * s)),
                        Math.max(1, (int) (bitmap.getHeight() * s)), true);
            }
            setImageBitmap(bitmap);
        } catch (Exception e) {
            if (transformImageListener != null) {
                transformImageListener.onLoadFailure(e);
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        imageBitmap = bm;
        super.setImageBitmap(bm);
        onImageSet();
    }

    /** Called once a new picture is in place. */
    protected void onImageSet() {
    }

    public float getCurrentScale() {
        currentImageMatrix.getValues(values);
        // With scale s and rotation θ, MSCALE_X is s·cosθ and MSKEW_Y is s·sinθ, so this gives s
        // at any angle.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        currentImageMatrix.getValues(values);
        // MSKEW_X holds -s·sinθ, so atan2 yields -θ and the sign flip returns θ in degrees. At 90°
        // this is atan2(-s, 0) = -90, reported as 90.
        return (float) -(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    public void postScale(float deltaScale, float px, float py) {
        // A zero factor would collapse the matrix and is skipped; a factor of 1 still reaches the
        // listener.
        if (deltaScale != 0) {
            // Post-scaling applies the factor after every earlier step, about the view point (px,
            // py).
            currentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            applyMatrix();
            if (transformImageListener != null) {
                transformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postTranslate(float dx, float dy) {
        if (dx != 0 || dy != 0) {
            currentImageMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            currentImageMatrix.postRotate(deltaAngle, px, py);
            applyMatrix();
            if (transformImageListener != null) {
                transformImageListener.onRotate(getCurrentAngle());
            }
        }
    }

    protected void applyMatrix() {
        setImageMatrix(currentImageMatrix);
    }
}
