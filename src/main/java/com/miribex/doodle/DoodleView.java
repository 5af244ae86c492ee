package com.miribex.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miribex.doodle.doodleitem.DoodlePath;
import com.miribex.doodle.doodleitem.pen.DoodlePen;
import com.miribex.doodle.doodleitem.shape.DoodleShape;

import java.util.ArrayList;
import java.util.List;

import app.doodle.ColorStyle;
import app.doodle.DoodleHost;
import app.doodle.DoodleItem;
import app.doodle.PenStyle;
import app.doodle.ShapeStyle;
import doodle.DoodleOutput;
import touch.DefaultTouchDetector;
import touch.DoodleListener;

/**
 * Shows an image fitted and centred in the view and records finger strokes over it in image
 * coordinates. Strokes are drawn in order on one transparent layer, so an eraser stroke clears
 * what earlier strokes drew there. Undone strokes wait on a redo stack until a new stroke starts.
 * Each finished stroke is reported to the DoodleListener as a commit of the strokes' layer.
 */
public class DoodleView extends View implements DoodleHost {
    private Bitmap bitmap;
    private DoodleListener listener;
    private final List<DoodlePath> items = new ArrayList<>();
    private final List<DoodlePath> redoItems = new ArrayList<>();
    private DoodlePath current;
    private PenStyle pen = DoodlePen.BRUSH;
    private ShapeStyle shape = DoodleShape.HAND_WRITE;
    private ColorStyle color = new SolidColor(Color.RED);
    private float size = -1;
    private float centreScale = 1f, transX, transY;
    private boolean ready;
    private final Paint paint = new Paint();
    private boolean editable = true;
    private float zoomerScale = 1f;
    private DefaultTouchDetector defaultTouchDetector;

    public DoodleView(Context context, Bitmap bitmap, DoodleListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoodleListener(DoodleListener listener) {
        this.listener = listener;
    }

    /** Shows an edited copy of the image (the remove tool's result) and drops the strokes on it. */
    public void setEraseImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        clear();
        invalidate();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setZoomerScale(float zoomerScale) {
        this.zoomerScale = zoomerScale;
    }

    public DefaultTouchDetector getDefaultTouchDetector() {
        return defaultTouchDetector;
    }

    public void setDefaultTouchDetector(DefaultTouchDetector detector) {
        this.defaultTouchDetector = detector;
    }

    public void setOriginImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        clear();
        fitImage();
    }

    /**
     * Fits the image inside the view and keeps its aspect ratio. A 1000x500 image in a 500x500 view
     * gets scale 0.5 and sits 125 px down.
     */
    private void fitImage() {
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        centreScale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        transX = (getWidth() - bitmap.getWidth() * centreScale) / 2;
        transY = (getHeight() - bitmap.getHeight() * centreScale) / 2;
        if (size <= 0) {
            size = 10 * getUnitSize();
        }
        if (!ready) {
            ready = true;
            if (listener != null) {
                listener.onDoodleReady(this);
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    public float toX(float touchX) {
        return (touchX - transX) / centreScale;
    }

    public float toY(float touchY) {
        return (touchY - transY) / centreScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bitmap == null) {
            return false;
        }
        float x = toX(event.getX());
        float y = toY(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new DoodlePath(this, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.addPoint(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.addPoint(x, y);
                    addItem(current);
                    current = null;
                    // Each finished stroke is committed: the listener gets the strokes' layer.
                    if (listener != null) {
                        listener.onDoodleCommit(this, renderLayer(), () -> invalidate());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public void addItem(DoodleItem item) {
        items.add((DoodlePath) item);
        redoItems.clear();
        invalidate();
    }

    public boolean undo() {
        if (items.isEmpty()) {
            return false;
        }
        redoItems.add(items.remove(items.size() - 1));
        invalidate();
        return true;
    }

    public boolean redo() {
        if (redoItems.isEmpty()) {
            return false;
        }
        items.add(redoItems.remove(redoItems.size() - 1));
        invalidate();
        return true;
    }

    public void clear() {
        items.clear();
        redoItems.clear();
        invalidate();
    }

    public int getItemCount() {
        return items.size();
    }

    public int getRedoItemCount() {
        return redoItems.size();
    }

    private void drawItems(Canvas canvas) {
        for (DoodlePath item : items) {
            item.draw(canvas, paint);
        }
        if (current != null) {
            current.draw(canvas, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.save();
        canvas.translate(transX, transY);
        canvas.scale(centreScale, centreScale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.saveLayer(0, 0, bitmap.getWidth(), bitmap.getHeight(), null);
        drawItems(canvas);
        canvas.restore();
        canvas.restore();
    }

    /**
     * Renders the strokes alone, at image size, on a transparent layer.
     */
    public Bitmap renderLayer() {
        Bitmap layer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawItems(new Canvas(layer));
        return layer;
    }

    /**
     * The drawn layer cropped to the union of the non-eraser strokes, clipped to the image. Returns
     * null when nothing was drawn inside the image.
     */
    public DoodleOutput getOutput() {
        if (bitmap == null || items.isEmpty()) {
            return null;
        }
        Rect clip = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect real = new Rect();
        for (DoodlePath item : items) {
            if (item.getPen() != DoodlePen.ERASER) {
                real.union(item.getBounds());
            }
        }
        if (real.isEmpty() || !real.intersect(clip)) {
            return null;
        }
        Bitmap layer = renderLayer();
        Bitmap cropped = Bitmap.createBitmap(layer, real.left, real.top, real.width(), real.height());
        if (cropped != layer) {
            layer.recycle();
        }
        return new DoodleOutput(cropped, clip, real);
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Image pixels per screen dp, so a size given in units looks the same on any screen.
     */
    @Override
    public float getUnitSize() {
        return getResources().getDisplayMetrics().density / centreScale;
    }

    @Override
    public float getDoodleScale() {
        return centreScale;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public ColorStyle getColor() {
        return color;
    }

    public void setColor(ColorStyle color) {
        this.color = color;
    }

    @Override
    public PenStyle getPen() {
        return pen;
    }

    public void setPen(PenStyle pen) {
        this.pen = pen;
    }

    @Override
    public ShapeStyle getShape() {
        return shape;
    }

    public void setShape(ShapeStyle shape) {
        this.shape = shape;
    }

    @Override
    public void redraw() {
        invalidate();
    }

    /**
     * Plain colour used until a pen colour is chosen.
     */
    private static class SolidColor implements ColorStyle {
        private final int color;

        SolidColor(int color) {
            this.color = color;
        }

        @Override
        public void config(DoodleItem item, Paint paint) {
            paint.setColor(color);
        }

        @Override
        public ColorStyle copy() {
            return this;
        }
    }
}
