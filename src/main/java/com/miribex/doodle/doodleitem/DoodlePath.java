/*
 * Records one stroke's points and rebuilds its whole Path from them on every addPoint. The path
 * comes from the shape's buildPath when the shape is a DoodleShape, and from hand-drawn curves
 * otherwise. The constructor takes copies of the host's pen, shape and colour and reads its size
 * once, so later changes on the host only affect new strokes. draw resets the shared Paint, sets
 * round stroke basics, then lets colour, shape and pen configure it in that order. translate moves
 * the path, points and location together so that a later rebuild stays in place. Rotation and
 * scale are only stored and returned.
 */
package com.miribex.doodle.doodleitem;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.miribex.doodle.doodleitem.shape.DoodleShape;

import java.util.ArrayList;
import java.util.List;

import app.doodle.ColorStyle;
import app.doodle.DoodleHost;
import app.doodle.DoodleItem;
import app.doodle.PenStyle;
import app.doodle.ShapeStyle;

/**
 * One stroke in image coordinates, drawn with the pen, shape, colour and size that were current
 * when it started.
 */
public class DoodlePath implements DoodleItem {
    private final DoodleHost doodle;
    private final PenStyle pen;
    private final ShapeStyle shape;
    private ColorStyle color;
    private final float size;
    /**
     * Every point is kept because each rebuild needs the full list: hand-drawn curves use all of
     * them, the other shapes use the first and last.
     */
    private final List<PointF> points = new ArrayList<>();
    /**
     * Replaced with a fresh Path on each addPoint rather than extended.
     */
    private Path path = new Path();
    private float rotation;
    private float scale = 1f;
    private final PointF location = new PointF();

    public DoodlePath(DoodleHost doodle, float x, float y) {
        this.doodle = doodle;
        this.pen = doodle.getPen().copy();
        this.shape = doodle.getShape().copy();
        this.color = doodle.getColor().copy();
        this.size = doodle.getSize();
        location.set(x, y);
        // The start point goes in at once, so a tap with no move still draws; for hand-drawn
        // shapes a single point becomes a 0.1-long segment that the round cap turns into a dot.
        addPoint(x, y);
    }

    public void addPoint(float x, float y) {
        points.add(new PointF(x, y));
        // A stroke with shape LINE and points (0,0), (5,5), (10,0) rebuilds as one straight line
        // from (0,0) to (10,0), since only the ends count.
        path = shape instanceof DoodleShape ? ((DoodleShape) shape).buildPath(points, size)
                : DoodleShape.HAND_WRITE.buildPath(points, size);
    }

    public PenStyle getPen() {
        return pen;
    }

    public float getSize() {
        return size;
    }

    /**
     * The path's bounds grown by half the stroke width, rounded outwards.
     */
    public Rect getBounds() {
        RectF r = new RectF();
        // These bounds cover the path geometry only, not the stroke width.
        path.computeBounds(r, true);
        // With size 10 each side grows by 6, so a path from (0,0) to (100,0) gives (-6,-6,106,6).
        r.inset(-size / 2 - 1, -size / 2 - 1);
        Rect out = new Rect();
        r.roundOut(out);
        return out;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The Paint is shared between items, so reset drops whatever the previous item left, such
        // as the eraser's CLEAR transfer mode or a dash effect.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(size);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        color.config(this, paint);
        // The shape reads the stroke width from the paint, so it must run after setStrokeWidth.
        shape.config(this, paint);
        pen.config(this, paint);
        canvas.drawPath(path, paint);
    }

    @Override
    public DoodleHost getDoodle() {
        return doodle;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public ColorStyle getColor() {
        return color;
    }

    @Override
    public void setColor(ColorStyle color) {
        this.color = color;
    }

    @Override
    public ShapeStyle getShape() {
        return shape;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float degrees) {
        rotation = degrees;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public PointF getLocation() {
        return location;
    }

    @Override
    public void translate(float px, float py) {
        // The path is shifted in place; the points are shifted too, or the next addPoint would
        // rebuild the stroke at its old position.
        path.offset(px, py);
        for (PointF p : points) {
            p.offset(px, py);
        }
        location.offset(px, py);
    }

    @Override
    public float getWidth() {
        // Recomputed from the path on each call, so it includes the half-stroke margin of
        // getBounds.
        return getBounds().width();
    }

    @Override
    public float getHeight() {
        return getBounds().height();
    }

    @Override
    public void reset() {
        // Location is kept, and the next addPoint starts a new path from that point alone.
        points.clear();
        path.reset();
    }

    @Override
    public void drawBorder(Canvas canvas) {
    }

    @Override
    public void drawSelection(Canvas canvas) {
    }

    @Override
    public boolean isSelected() {
        return false;
    }
}
