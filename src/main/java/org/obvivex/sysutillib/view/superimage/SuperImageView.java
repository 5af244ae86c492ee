/*
 * Draws a bitmap scaled to cover the view, shifted by a drag offset, and masked by a second bitmap
 * through an offscreen layer. A touch down marks the view as touched, shows a border and notifies
 * the callback; moves change the offset only when scrolling is enabled. drawToCanvas serves both
 * on-screen drawing and drawing into any other rect, scaling the offset from view pixels to that
 * rect.
 */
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
import android.view.View;

import app.image2.SuperImageCallback;

/**
 * One photo slot of a frame collage: the photo fills the slot (centre crop), can be dragged, and
 * is cut by the slot's mask. With shapeOuter false the photo shows where the mask is opaque, with
 * it true where the mask is clear.
 */
public class SuperImageView extends View {
    private Bitmap image;
    private Bitmap shape;
    /**
     * Picks the mask mode: false keeps the photo inside the mask's opaque parts (DST_IN), true
     * removes it there (DST_OUT).
     */
    private boolean shapeOuter;
    private boolean scrollable;
    private boolean touching;
    private int touchingColor = Color.rgb(0, 200, 0);
    /**
     * Drag offset in view pixels, measured from the centred position; reset to zero whenever a new
     * photo is set.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Last pointer position, so each move adds only the distance since the previous event.
     */
    private float lastX;
    private float lastY;
    private SuperImageCallback callback;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public SuperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    public void setShapeImage(Bitmap bitmap, boolean outer) {
        shape = bitmap;
        shapeOuter = outer;
        invalidate();
    }

    public void setImageScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setViewTouchedListener(SuperImageCallback callback) {
        this.callback = callback;
    }

    public void setTouchingColor(int color) {
        touchingColor = color;
    }

    public void setTouchingState(boolean touching) {
        this.touching = touching;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // The border is switched on here; only a call to setTouchingState(false) clears
                // it.
                setTouchingState(true);
                if (callback != null) {
                    callback.onImageChanged(true, this);
                }
                // Returning true claims the gesture so later move events reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // With scrolling off the move is still consumed but the photo stays put.
                if (scrollable) {
                    offsetX += event.getX() - lastX;
                    offsetY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() > 0 && getHeight() > 0) {
            drawToCanvas(canvas, new Rect(0, 0, getWidth(), getHeight()));
        }
        if (touching) {
            Paint border = new Paint();
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(4);
            border.setColor(touchingColor);
            // A 4-pixel stroke centred 2 pixels in puts its outer edge on the view's edge.
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, border);
        }
    }

    /**
     * Draws the masked photo into rect of canvas, at the rect's scale.
     */
    public void drawToCanvas(Canvas canvas, Rect rect) {
        if (image == null || image.isRecycled() || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        // Photo and mask are combined in a separate layer so the mask's Porter-Duff mode only
        // affects the photo, not what the target canvas already holds.
        Bitmap layer = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(layer);
        // Maps the view-pixel offset to the target rect: a 300-wide view drawn into a 900-wide
        // rect gives 3, turning a 10-pixel drag into 30.
        float viewScale = getWidth() > 0 ? (float) rect.width() / getWidth() : 1f;
        // Cover scale: a 400x200 photo in a 300x300 rect gives max(0.75, 1.5) = 1.5, so the photo
        // becomes 600x300 and overflows only sideways.
        float scale = Math.max((float) rect.width() / image.getWidth(), (float) rect.height() / image.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Centres the scaled photo, e.g. (300 - 600) / 2 = -150 on x for the example above, then
        // adds the scaled drag offset.
        matrix.postTranslate((rect.width() - image.getWidth() * scale) / 2f + offsetX * viewScale,
                (rect.height() - image.getHeight() * scale) / 2f + offsetY * viewScale);
        layerCanvas.drawBitmap(image, matrix, paint);
        if (shape != null && !shape.isRecycled()) {
            Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            maskPaint.setXfermode(new PorterDuffXfermode(shapeOuter ? PorterDuff.Mode.DST_OUT : PorterDuff.Mode.DST_IN));
            // The mask is stretched over the whole rect whatever its own aspect ratio.
            layerCanvas.drawBitmap(shape, null, new RectF(0, 0, rect.width(), rect.height()), maskPaint);
        }
        canvas.drawBitmap(layer, rect.left, rect.top, null);
        // The layer is recycled right after use; a new one is allocated for every draw.
        layer.recycle();
    }
}
