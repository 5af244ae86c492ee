/*
 * Each constant decides how a stroke's points become geometry in buildPath and how the Paint
 * strokes it in config. config sets fill or stroke style, a dash effect and a glow blur, and
 * expects the stroke width to be set on the Paint already. Dashed and glowing constants are
 * recognised by their names containing "DOTTED" or "GLOW", so renaming a constant changes how it
 * draws. copy returns the constant itself, which is shared.
 */
package com.miribex.doodle.doodleitem.shape;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

import app.doodle.DoodleHost;
import app.doodle.DoodleItem;
import app.doodle.ShapeStyle;

/**
 * Shapes of the doodle: how a stroke's points become a path and how the paint strokes it.
 */
public enum DoodleShape implements ShapeStyle {
    HAND_WRITE, ARROW, LINE, FILL_CIRCLE, HOLLOW_CIRCLE, FILL_RECT, HOLLOW_RECT,
    DOTTED_LINE, DOTTED_LINE_GLOW, DOTTED_LINE_GLOW_INNER_COLOR, DOTTED_LINE_GLOW_OUTER_COLOR,
    OUTER_GLOW, OUTER_GLOW_INNER_COLOR, OUTER_GLOW_OUTER_COLOR;

    @Override
    public void config(DoodleItem item, Paint paint) {
        // The width is read back from the paint, so the caller must set the stroke width before
        // calling config.
        float width = paint.getStrokeWidth();
        paint.setStyle(this == FILL_CIRCLE || this == FILL_RECT ? Paint.Style.FILL : Paint.Style.STROKE);
        // Dash of one width on and two widths off: with width 6 the stroke draws 6 and skips 12.
        paint.setPathEffect(name().startsWith("DOTTED") ? new DashPathEffect(new float[]{width, width * 2}, 0) : null);
        // The blur radius is half the width; a width of 0 is skipped because BlurMaskFilter
        // requires a radius above zero.
        paint.setMaskFilter(name().contains("GLOW") && width > 0 ? new BlurMaskFilter(width / 2, BlurMaskFilter.Blur.SOLID) : null);
    }

    /**
     * Hand-drawn shapes follow every point with quadratic curves through the midpoints; the other
     * shapes use only the first and last point.
     */
    public Path buildPath(List<PointF> points, float size) {
        Path path = new Path();
        // An empty list gives an empty path, so the first and last lookups below always have a
        // point.
        if (points.isEmpty()) {
            return path;
        }
        PointF s = points.get(0);
        PointF e = points.get(points.size() - 1);
        switch (this) {
            case LINE:
                path.moveTo(s.x, s.y);
                path.lineTo(e.x, e.y);
                break;
            case ARROW:
                path.moveTo(s.x, s.y);
                path.lineTo(e.x, e.y);
                // The two barbs leave the tip at 150 degrees either side of the shaft direction.
                // For s=(0,0), e=(10,0) and size 2, head is 6 and the barbs end near (4.8,3) and
                // (4.8,-3).
                double angle = Math.atan2(e.y - s.y, e.x - s.x);
                float head = size * 3;
                for (double side : new double[]{Math.PI * 5 / 6, -Math.PI * 5 / 6}) {
                    path.moveTo(e.x, e.y);
                    path.lineTo(e.x + (float) (head * Math.cos(angle + side)), e.y + (float) (head * Math.sin(angle + side)));
                }
                break;
            case FILL_CIRCLE:
            case HOLLOW_CIRCLE:
                // Centred on the start point with the distance to the end as radius, so (0,0) to
                // (3,4) gives radius 5.
                path.addCircle(s.x, s.y, (float) Math.hypot(e.x - s.x, e.y - s.y), Path.Direction.CW);
                break;
            case FILL_RECT:
            case HOLLOW_RECT:
                // Taking min and max lets a drag in any direction produce a rectangle with
                // positive size.
                path.addRect(Math.min(s.x, e.x), Math.min(s.y, e.y), Math.max(s.x, e.x), Math.max(s.y, e.y), Path.Direction.CW);
                break;
            default:
                path.moveTo(s.x, s.y);
                if (points.size() == 1) {
                    // A lone point becomes a 0.1-long segment so that the round cap draws a
                    // visible dot.
                    path.lineTo(s.x + 0.1f, s.y);
                }
                for (int i = 1; i < points.size(); i++) {
                    PointF p = points.get(i - 1);
                    PointF c = points.get(i);
                    // Each earlier point is a control point and the curve ends at the midpoint to
                    // the next one. For (0,0), (10,0), (10,10) this gives quadTo to (5,0), then
                    // quadTo to (10,5), then the line below to (10,10).
                    path.quadTo(p.x, p.y, (p.x + c.x) / 2, (p.y + c.y) / 2);
                }
                if (points.size() > 1) {
                    // The midpoint curves stop half-way to the last point, so a straight line
                    // closes the gap.
                    path.lineTo(e.x, e.y);
                }
                break;
        }
        return path;
    }

    @Override
    public void drawHelpers(Canvas canvas, DoodleHost doodle) {
    }

    @Override
    public ShapeStyle copy() {
        return this;
    }
}
