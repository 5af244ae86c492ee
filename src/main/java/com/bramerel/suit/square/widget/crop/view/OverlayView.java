/*
 * Draws the crop frame over the picture and keeps its rectangle in cropViewRect, which every
 * method reads or writes. The rectangle is rebuilt from the target ratio and the padded view size
 * whenever either changes, then sent as a copy to the change listener and redrawn. onDraw dims
 * everything outside the rectangle, or outside its inscribed circle, then adds the grid lines and
 * the frame. In freestyle mode, a touch that starts within touchThreshold of a corner drags that
 * corner, and the listener hears the new rectangle once the finger lifts.
 */
package com.bramerel.suit.square.widget.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame above the picture: dims the outside, draws frame and grid, and in freestyle
 * mode lets a corner be dragged to resize it.
 */
public class OverlayView extends View {

    public interface OverlayViewChangeListener {
        void onCropRectUpdated(RectF cropRect);
    }

    /**
     * getCropViewRect hands out this same object, so callers see later changes. It stays empty
     * until there is both a positive ratio and a laid-out size.
     */
    private final RectF cropViewRect = new RectF();
    private float targetAspectRatio;
    private boolean freestyleCropEnabled;
    private boolean circleDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private int gridRowCount = 2;
    private int gridColumnCount = 2;
    private int dimmedColor = 0x8c000000;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 30dp in pixels, used both as the grab radius around a corner and as the smallest width or
     * height a drag may leave.
     */
    private final float touchThreshold;
    /**
     * Index from cornerAt of the corner being dragged, or -1 while no drag is under way.
     */
    private int draggedCorner = -1;
    private float lastX;
    private float lastY;
    private OverlayViewChangeListener changeListener;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchThreshold = 30 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0x80ffffff);
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        this.changeListener = listener;
    }

    public RectF getCropViewRect() {
        return cropViewRect;
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        this.freestyleCropEnabled = enabled;
    }

    public void setCircleDimmedLayer(boolean circle) {
        this.circleDimmedLayer = circle;
    }

    public void setShowCropFrame(boolean show) {
        this.showCropFrame = show;
    }

    public void setShowCropGrid(boolean show) {
        this.showCropGrid = show;
    }

    public void setCropGridRowCount(int count) {
        this.gridRowCount = count;
    }

    public void setCropGridColumnCount(int count) {
        this.gridColumnCount = count;
    }

    public void setDimmedColor(int color) {
        this.dimmedColor = color;
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
    }

    /** Puts the largest frame of this ratio (width / height) centred in the view. */
    public void setTargetAspectRatio(float ratio) {
        this.targetAspectRatio = ratio;
        // If this is called before layout, the view's width is still 0 and nothing is set;
        // onSizeChanged later builds the rectangle from the stored ratio.
        setupCropBounds();
    }

    private void setupCropBounds() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (targetAspectRatio <= 0 || w <= 0 || h <= 0) {
            return;
        }
        // Fits the full padded width first and falls back to the full height. For example, with
        // w=1000, h=800 and ratio 1, height 1000 exceeds 800, so the frame is 800x800 with its
        // left edge at paddingLeft + 100.
        float height = w / targetAspectRatio;
        float width = w;
        if (height > h) {
            height = h;
            width = h * targetAspectRatio;
        }
        float left = getPaddingLeft() + (w - width) / 2f;
        float top = getPaddingTop() + (h - height) / 2f;
        cropViewRect.set(left, top, left + width, top + height);
        notifyChanged();
        invalidate();
    }

    private void notifyChanged() {
        if (changeListener != null) {
            // Sends a copy, so the listener cannot change the frame by editing what it receives.
            changeListener.onCropRectUpdated(new RectF(cropViewRect));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupCropBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no rectangle yet, nothing is drawn, not even the dimming.
        if (cropViewRect.isEmpty()) {
            return;
        }
        canvas.save();
        Path path = new Path();
        if (circleDimmedLayer) {
            path.addCircle(cropViewRect.centerX(), cropViewRect.centerY(),
                    Math.min(cropViewRect.width(), cropViewRect.height()) / 2f, Path.Direction.CW);
        } else {
            path.addRect(cropViewRect, Path.Direction.CW);
        }
        // Clipping to the difference leaves only the area outside the frame for drawColor. The
        // save and restore keep the grid and frame drawn below from being clipped away.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawColor(dimmedColor);
        canvas.restore();
        if (showCropGrid) {
            for (int i = 1; i < gridRowCount + 1; i++) {
                // Splits the height into gridRowCount + 1 bands. With 2 rows on a frame 300px
                // tall, the lines fall 100px and 200px below its top.
                float y = cropViewRect.top + cropViewRect.height() * i / (gridRowCount + 1);
                canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, gridPaint);
            }
            for (int i = 1; i < gridColumnCount + 1; i++) {
                float x = cropViewRect.left + cropViewRect.width() * i / (gridColumnCount + 1);
                canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, gridPaint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(cropViewRect, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false, above all on ACTION_DOWN, leaves the gesture to the views below, such
        // as the picture under this view in UCropView.
        if (!freestyleCropEnabled || cropViewRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedCorner = cornerAt(x, y);
                lastX = x;
                lastY = y;
                return draggedCorner != -1;
            case MotionEvent.ACTION_MOVE:
                if (draggedCorner != -1) {
                    // Moves by the change since the last event, so the corner follows the finger
                    // step by step.
                    moveCorner(draggedCorner, x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedCorner != -1) {
                    draggedCorner = -1;
                    // The listener is told only on release, not on each move.
                    notifyChanged();
                    return true;
                }
                return false;
            default:
                return draggedCorner != -1;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, -1 none. */
    private int cornerAt(float x, float y) {
        float[] xs = {cropViewRect.left, cropViewRect.right, cropViewRect.right, cropViewRect.left};
        float[] ys = {cropViewRect.top, cropViewRect.top, cropViewRect.bottom, cropViewRect.bottom};
        for (int i = 0; i < 4; i++) {
            // Corners are checked in index order and the first one within reach wins. This matters
            // when a small frame puts two corners inside the radius.
            if (Math.hypot(xs[i] - x, ys[i] - y) <= touchThreshold) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(int corner, float dx, float dy) {
        float min = touchThreshold;
        // Edits a copy so that a rejected move leaves the frame as it was.
        RectF r = new RectF(cropViewRect);
        if (corner == 0 || corner == 3) r.left += dx;
        if (corner == 1 || corner == 2) r.right += dx;
        if (corner == 0 || corner == 1) r.top += dy;
        if (corner == 2 || corner == 3) r.bottom += dy;
        r.left = Math.max(r.left, getPaddingLeft());
        r.top = Math.max(r.top, getPaddingTop());
        r.right = Math.min(r.right, getWidth() - getPaddingRight());
        r.bottom = Math.min(r.bottom, getHeight() - getPaddingBottom());
        // At density 2 the limit is 60px, so a move that leaves a width of 50 is dropped on both
        // axes. Nothing here keeps the target ratio.
        if (r.width() >= min && r.height() >= min) {
            cropViewRect.set(r);
        }
    }
}
