/*
 * Keeps a picture under a crop frame given in view coordinates. setCropBitmap takes the bitmap and
 * output path, and onImageSet resets the matrix. The first setCropRect with a non-empty frame
 * centres the picture so it just covers the frame, and later calls pull it back to cover. Pinch
 * zoom, capped at maxScaleMultiplier times the covering scale, and drag change the matrix, and
 * lifting the finger re-wraps. Cropping maps the frame into picture pixels, draws that region into
 * a new bitmap, writes it to the output file and reports through a callback.
 */
package com.bramerel.suit.square.widget.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import callback.CropCallback;
import callback.CropSaveCallback;

/**
 * The picture under the crop frame: moved and zoomed by touch, always kept covering the frame,
 * cropped to a file on request.
 */
public class GestureCropImageView extends TransformImageView {

    /** Told when the frame's aspect ratio follows from the picture (target ratio 0). */
    public interface CropBoundsChangeListener {
        void onCropAspectRatioChanged(float ratio);
    }

    /**
     * Frame in view coordinates. It is empty until setCropRect, and every fitting step returns
     * early while it is empty.
     */
    private final RectF cropRect = new RectF();
    /**
     * 0 means the frame follows the picture's own ratio.
     */
    private float targetAspectRatio;
    /**
     * Zoom cap as a multiple of the covering scale: 10 lets the picture grow to ten times the
     * scale at which it first fills the frame.
     */
    private float maxScaleMultiplier = 10f;
    /**
     * A value of 0 or less leaves the result width uncapped; the height field below works the same
     * way.
     */
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private boolean scaleEnabled = true;
    private boolean rotateEnabled = true;
    /**
     * Cleared by onImageSet, so the next frame triggers placeImage rather than wrapping a reset
     * matrix.
     */
    private boolean placed;
    private String outputPath;
    private CropBoundsChangeListener boundsListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleEnabled) {
                    // The factor is relative to the previous scale event and is applied about the
                    // pinch focus.
                    postScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distance is the old position minus the new one, so the picture moves
                // by its negation to follow the finger.
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        this.boundsListener = listener;
    }

    public void setCropBitmap(Bitmap bitmap, String outputPath) {
        this.outputPath = outputPath;
        this.outputUri = Uri.fromFile(new File(outputPath));
        setImageBitmap(bitmap);
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    public void setMaxResultImageSizeX(int size) {
        this.maxResultImageSizeX = size;
    }

    public void setMaxResultImageSizeY(int size) {
        this.maxResultImageSizeY = size;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setRotateEnabled(boolean enabled) {
        this.rotateEnabled = enabled;
    }

    public void setImageToWrapCropBoundsAnimDuration(int duration) {
    }

    public void cancelAllAnimations() {
    }

    public void cancelAnimations() {
    }

    /** 0 takes the picture's own ratio. */
    public void setTargetAspectRatio(float ratio) {
        this.targetAspectRatio = ratio;
        // A 1200×800 picture gives 1.5. The stored target stays 0, so a later bitmap again reports
        // its own ratio.
        if (ratio == 0 && imageBitmap != null) {
            ratio = (float) imageBitmap.getWidth() / imageBitmap.getHeight();
        }
        // The listener hears nothing for a negative ratio, or for a 0 target while no bitmap is
        // set.
        if (ratio > 0 && boundsListener != null) {
            boundsListener.onCropAspectRatioChanged(ratio);
        }
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    /** The crop frame in view coordinates, as the overlay shows it. */
    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        // The frame is stored even when nothing can be fitted yet, so getCropRect and later
        // fitting use it.
        if (imageBitmap == null || cropRect.isEmpty()) {
            return;
        }
        if (!placed) {
            placeImage();
        } else {
            setImageToWrapCropBounds();
        }
    }

    public RectF getCropRect() {
        // Returns a copy, so callers cannot move the frame without going through setCropRect.
        return new RectF(cropRect);
    }

    @Override
    protected void onImageSet() {
        placed = false;
        // An identity matrix shows the new bitmap unscaled until a frame places it.
        currentImageMatrix.reset();
        applyMatrix();
        if (imageBitmap != null) {
            // Reports the new picture's ratio when the target is 0.
            setTargetAspectRatio(targetAspectRatio);
        }
    }

    /** First fit: the picture centred, just covering the frame. */
    private void placeImage() {
        float w = imageBitmap.getWidth();
        float h = imageBitmap.getHeight();
        // The larger factor covers both sides. A 1000×500 picture under a 400×400 frame gets
        // max(0.4, 0.8) = 0.8, becoming 800×400: the height fits exactly and 200 spills over each
        // side.
        float scale = Math.max(cropRect.width() / w, cropRect.height() / h);
        currentImageMatrix.reset();
        currentImageMatrix.postScale(scale, scale);
        currentImageMatrix.postTranslate(cropRect.centerX() - w * scale / 2, cropRect.centerY() - h * scale / 2);
        applyMatrix();
        placed = true;
        if (transformImageListener != null) {
            transformImageListener.onLoadComplete();
        }
    }

    /** The frame's corners in picture coordinates, bounds of them. */
    private RectF cropInImage() {
        Matrix inverse = new Matrix();
        // The inverse takes view points back into picture pixels.
        currentImageMatrix.invert(inverse);
        float[] pts = {cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
        inverse.mapPoints(pts);
        // The union of all four corners bounds the frame even when the picture is rotated.
        RectF r = new RectF(pts[0], pts[1], pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) {
            r.union(pts[i], pts[i + 1]);
        }
        return r;
    }

    /** Zooms in and moves the picture as little as needed so that it covers the frame again. */
    public void setImageToWrapCropBounds() {
        if (imageBitmap == null || cropRect.isEmpty()) {
            return;
        }
        float w = imageBitmap.getWidth();
        float h = imageBitmap.getHeight();
        RectF b = cropInImage();
        // need says how far the frame's bounds exceed the picture. Bounds 1200 wide on a picture
        // 1000 wide give 1.2, so the picture zooms in by 1.2 about the frame centre, and the
        // bounds are measured again.
        float need = Math.max(b.width() / w, b.height() / h);
        if (need > 1f) {
            currentImageMatrix.postScale(need, need, cropRect.centerX(), cropRect.centerY());
            b = cropInImage();
        }
        // Overhang per axis in picture pixels. Bounds starting at −30 give tx −30, and
        // preTranslate shifts picture space so that frame edge maps to 0. After the zoom above,
        // the bounds fit the picture, so at most one side overhangs.
        float tx = b.left < 0 ? b.left : (b.right > w ? b.right - w : 0);
        float ty = b.top < 0 ? b.top : (b.bottom > h ? b.bottom - h : 0);
        currentImageMatrix.preTranslate(tx, ty);
        applyMatrix();
    }

    public void postRotate(float deltaAngle) {
        // Rotation turns about the frame centre, so the frame stays over the same part of the
        // picture.
        postRotate(deltaAngle, cropRect.centerX(), cropRect.centerY());
    }

    public void rotate(float deltaAngle) {
        postRotate(deltaAngle);
    }

    @Override
    public void postScale(float deltaScale, float px, float py) {
        // The covering scale; 0, with no bitmap or frame, turns the cap off.
        float baseScale = imageBitmap == null || cropRect.isEmpty() ? 0
                : Math.max(cropRect.width() / imageBitmap.getWidth(), cropRect.height() / imageBitmap.getHeight());
        // Only zoom-in is checked. With base 0.8 and multiplier 10, any step that would pass scale
        // 8 is dropped whole, not clamped. Zoom-out is not limited here; release re-wraps.
        if (deltaScale > 1 && baseScale > 0 && getCurrentScale() * deltaScale > baseScale * maxScaleMultiplier) {
            return;
        }
        super.postScale(deltaScale, px, py);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageBitmap == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelAllAnimations();
        }
        // The scale detector is fed only multi-finger events.
        if (event.getPointerCount() > 1) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Lifting the finger pulls the picture back to cover the frame after a drag or pinch.
            setImageToWrapCropBounds();
        }
        // Every event is consumed while a bitmap is set.
        return true;
    }

    /** Draws what lies inside the frame into a bitmap of the picture's resolution (capped by the max result size). */
    private Bitmap cropBitmap() {
        float scale = getCurrentScale();
        // Frame size over the current scale gives its size in picture pixels: 400 view pixels at
        // scale 0.8 give 500.
        int outW = Math.max(1, Math.round(cropRect.width() / scale));
        int outH = Math.max(1, Math.round(cropRect.height() / scale));
        float down = 1f;
        // With a cap of 2000 on a 4000-wide result, down is 0.5. The smaller factor of the two
        // axes is kept, so the aspect ratio survives.
        if (maxResultImageSizeX > 0 && outW > maxResultImageSizeX) {
            down = Math.min(down, (float) maxResultImageSizeX / outW);
        }
        if (maxResultImageSizeY > 0 && outH > maxResultImageSizeY) {
            down = Math.min(down, (float) maxResultImageSizeY / outH);
        }
        outW = Math.max(1, Math.round(outW * down));
        outH = Math.max(1, Math.round(outH * down));
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Canvas transforms apply to drawing in reverse order. The picture matrix maps into view
        // space, the translate puts the frame's corner at the origin, and the scale fits the frame
        // to the output bitmap.
        canvas.scale(outW / cropRect.width(), outH / cropRect.height());
        canvas.translate(-cropRect.left, -cropRect.top);
        canvas.concat(currentImageMatrix);
        canvas.drawBitmap(imageBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private File writeCrop(Bitmap bitmap, Bitmap.CompressFormat format, int quality) throws Exception {
        // outputUri is used only when no output path was given.
        File file = outputPath != null ? new File(outputPath) : new File(outputUri.getPath());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // try-with-resources closes the stream even if compress throws.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        }
        return file;
    }

    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, CropCallback callback) {
        try {
            RectF inImage = cropInImage();
            Bitmap bitmap = cropBitmap();
            File file = writeCrop(bitmap, format, quality);
            // The offsets are the frame's bounding-box corner in picture pixels, before any
            // down-scaling, while the size is that of the written bitmap.
            callback.onBitmapCropped(Uri.fromFile(file), Math.round(inImage.left), Math.round(inImage.top),
                    bitmap.getWidth(), bitmap.getHeight());
            bitmap.recycle();
        } catch (Throwable t) {
            callback.onFailure(t);
        }
    }

    public void cropAndSave(Bitmap.CompressFormat format, int quality, CropSaveCallback callback) {
        try {
            RectF inImage = cropInImage();
            Bitmap bitmap = cropBitmap();
            File file = writeCrop(bitmap, format, quality);
            // Does the same work as cropAndSaveImage, but the callback takes the size before the
            // offsets.
            callback.onSaved(Uri.fromFile(file), bitmap.getWidth(), bitmap.getHeight(),
                    Math.round(inImage.left), Math.round(inImage.top));
            bitmap.recycle();
        } catch (Throwable t) {
            callback.onFailure(t);
        }
    }
}
