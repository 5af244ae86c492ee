/*
 * Serializable template made of a name, a shape code and named groups of mask points. The shape
 * code selects a mode: 0 is normal, 1 is image shape and any other value is line shape. Each
 * MaskPoint keeps a base point and a lazily created scaled copy, found by multiplying the base
 * point by the width and height ratios.
 */
package org.obvivex.collagelayout.template;

import android.graphics.PointF;

import java.io.Serializable;
import java.util.List;

public class TemplateInfo implements Serializable {
    public static final float VIEW_SIZE_WH = 3060;

    private String name;
    private List<MaskPointInfo> points;
    private int shape;

    public static class MaskPoint {
        private PointF point;
        private int h;
        private int v;

        private PointF scalePoint;

        /**
         * Changes the stored point in place by dividing each move by its ratio, then rescales, so
         * the scaled point moves by the full amount. Example: ratioWOverH 2 and moveX 10 add 5 to
         * point.x and 10 to scalePoint.x.
         */
        public PointF makeNewOriginPoint(float ratioWOverH, float ratioHOverW, float moveX, float moveY) {
            point.x += moveX / ratioWOverH;
            point.y += moveY / ratioHOverW;
            makeScalePoint(ratioWOverH, ratioHOverW);
            return point;
        }

        /**
         * Reuses one PointF after the first call, so getScalePoint returns null until this method
         * or makeNewOriginPoint has run, and all callers share the updated object.
         */
        public PointF makeScalePoint(float ratioWOverH, float ratioHOverW) {
            if (scalePoint == null) {
                scalePoint = new PointF(point.x * ratioWOverH, point.y * ratioHOverW);
            } else {
                scalePoint.set(point.x * ratioWOverH, point.y * ratioHOverW);
            }
            return scalePoint;
        }

        public int getH() {
            return h;
        }

        public PointF getPoint() {
            return point;
        }

        public PointF getScalePoint() {
            return scalePoint;
        }

        public int getV() {
            return v;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setPoint(PointF point) {
            this.point = point;
        }

        public void setV(int v) {
            this.v = v;
        }
    }

    public static class MaskPointInfo implements Serializable {
        private String name;
        private List<MaskPoint> point;

        public String getName() {
            return name;
        }

        public List<MaskPoint> getPoint() {
            return point;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPoint(List<MaskPoint> point) {
            this.point = point;
        }
    }

    public String getName() {
        return name;
    }

    public List<MaskPointInfo> getPoints() {
        return points;
    }

    public int getShape() {
        return shape;
    }

    public boolean isImageShape() {
        return shape == 1;
    }

    /**
     * Only code 2 counts as a line shape here, while templateMode also maps codes such as 3 or -1
     * to TEMPLATE_MODE_LINE_SHAPE.
     */
    public boolean isLineShape() {
        return shape == 2;
    }

    /**
     * True for any nonzero code, including codes that neither isImageShape nor isLineShape
     * accepts.
     */
    public boolean isShape() {
        return shape != 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(List<MaskPointInfo> points) {
        this.points = points;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public TemplateModeEnum templateMode() {
        if (shape == 0) return TemplateModeEnum.TEMPLATE_MODE_NORMAL;
        if (shape == 1) return TemplateModeEnum.TEMPLATE_MODE_SHAPE;
        else return TemplateModeEnum.TEMPLATE_MODE_LINE_SHAPE;
    }

    public enum TemplateModeEnum {
        TEMPLATE_MODE_NORMAL,
        TEMPLATE_MODE_SHAPE,
        TEMPLATE_MODE_LINE_SHAPE,
    }
}
