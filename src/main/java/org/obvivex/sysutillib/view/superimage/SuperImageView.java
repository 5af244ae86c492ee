package org.obvivex.sysutillib.view.superimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import app.image2.SuperImageCallback;

/**
 * One photo cell of a frame collage: the photo fills the cell and can be moved and zoomed with the
 * fingers; a shape image, where set, cuts the photo to its form. a(Canvas, Rect) paints the cell
 * into the saved picture.
 */
public class SuperImageView extends ImageView {

    private Bitmap photo;
    private Bitmap shape;
    private boolean shaped;
    private boolean scrollable;
    private boolean touching;
    private int touchingColor = Color.GREEN;
    private SuperImageCallback listener;
    private final Matrix photoMatrix = new Matrix();
    private boolean matrixReady;
    private float lastX;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector scaleDetector;

    public SuperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                photoMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        photo = bm;
        matrixReady = false;
        invalidate();
    }

    /** The shape image; with isShaped it cuts the photo to its form. */
    public void setShapeImage(Bitmap shapeBitmap, boolean isShaped) {
        shape = shapeBitmap;
        shaped = isShaped;
        invalidate();
    }

    public void setImageScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setTouchingColor(int color) {
        touchingColor = color;
    }

    public void setTouchingState(boolean touching) {
        this.touching = touching;
        invalidate();
    }

    public void setViewTouchedListener(SuperImageCallback listener) {
        this.listener = listener;
    }

    /** Fits the photo to cover the cell, centred. */
    private void prepareMatrix() {
        if (matrixReady || photo == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.max(getWidth() / (float) photo.getWidth(), getHeight() / (float) photo.getHeight());
        photoMatrix.setScale(scale, scale);
        photoMatrix.postTranslate((getWidth() - photo.getWidth() * scale) / 2f,
                (getHeight() - photo.getHeight() * scale) / 2f);
        matrixReady = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        a(canvas, new Rect(0, 0, getWidth(), getHeight()));
        if (touching) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(touchingColor);
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
        }
    }

    /** Paints the cell (photo, cut by the shape) into rect of the canvas. */
    public void a(Canvas canvas, Rect rect) {
        if (photo == null || photo.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        prepareMatrix();
        int layer = canvas.saveLayer(new RectF(rect), null);
        canvas.translate(rect.left, rect.top);
        canvas.scale(rect.width() / (float) getWidth(), rect.height() / (float) getHeight());
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(photo, photoMatrix, paint);
        if (shaped && shape != null && !shape.isRecycled()) {
            canvas.drawBitmap(shape, null, new Rect(0, 0, getWidth(), getHeight()), maskPaint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            setTouchingState(true);
            if (listener != null) {
                listener.onImageChanged(true, this);
            }
        }
        if (!scrollable) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            photoMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
