/*
 * Static 2D geometry helpers over Android PointF and Point: a point-in-polygon test, distances and
 * angles, signed triangle area, the crossing of two infinite lines, polygon centroids and polygon
 * offsetting. Polygons are ordered vertex lists, with an implied edge from the last vertex back to
 * the first. scalePolygon calls isClockwise, which sums calcTriangleArea, so the sign convention
 * of calcTriangleArea decides which way an offset moves the outline. No method keeps state.
 */
package org.obvivex.collagelayout.util;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class AlgorithmUtil {

    /*
     * 判断点是否在多边形内部
     */
    public static boolean pointInPolygon(PointF p, List<PointF> polygon) {
        return pointInPolygon(p.x, p.y, polygon);
    }

    /**
     * Casts a ray from (x, y) toward +x and counts the edges it crosses; an odd count means
     * inside, and null or fewer than 3 vertices gives false. Example: square
     * (0,0),(10,0),(10,10),(0,10) and point (5,5): the edge at x=10 gives xtmp 10 > 5, the edge at
     * x=0 does not, so count is 1 and the point is inside.
     */
    public static boolean pointInPolygon(float x, float y, List<PointF> polygon) {
        boolean in = false;
        if (polygon == null || polygon.size() < 3) return in;
        int count = 0;
        for (int i = 0; i < polygon.size(); i++) {
            PointF p1 = polygon.get(i);
            PointF p2 = polygon.get((i + 1) % polygon.size());
            // Horizontal edges cannot cross a horizontal ray and would divide by zero in xtmp.
            if (p1.y == p2.y)
                continue;
            if (y < Math.min(p1.y, p2.y))
                continue;
            // The half-open range [min, max) counts a vertex shared by two edges only once.
            if (y >= Math.max(p1.y, p2.y))
                continue;
            double xtmp = (double) (y - p1.y) * (double) (p2.x - p1.x) / (double) (p2.y - p1.y) + (double) p1.x;
            if (xtmp > x)
                count++;
        }
        if (count % 2 == 1)
            in = true;
        return in;
    }

    /**
     * Absolute cosine of the segment's angle to the x axis, in [0, 1]; coincident points give 0/0,
     * which is NaN.
     */
    public static float calcCosA(PointF p1, PointF p2) {
        return Math.abs(p1.x - p2.x) / calcDistance(p1, p2);
    }

    /**
     * Difference of the two points' polar angles about the origin, not the direction of the
     * segment between them, so the result can exceed ±180 degrees.
     */
    public static float calcDegrees(PointF p1, PointF p2) {
        float degree1 = (float) Math.atan2(p1.y, p1.x);
        float degree2 = (float) Math.atan2(p2.y, p2.x);
        return (float) Math.toDegrees(degree2 - degree1);
    }

    public static float calcDistance(PointF p1, PointF p2) {
        return (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    public static float calcSinA(PointF p1, PointF p2) {
        return Math.abs(p1.y - p2.y) / calcDistance(p1, p2);
    }

    /*
     * 计算三角形面积
     */
    public static float calcTriangleArea(PointF p1, PointF p2, PointF p3) {
        // Shoelace formula, so the area is signed and its sign flips when the vertex order is
        // reversed.
        return (p1.x * p2.y - p2.x * p1.y + (p2.x * p3.y - p3.x * p2.y) + (p3.x * p1.y - p1.x * p3.y)) / 2;
    }

    /*
     * 求两条直线的交点
     */
    public static PointF crossLinePoint(PointF p1, PointF p2, PointF p3, PointF p4) {
        //判断是否平行
        if ((p2.y - p1.y) * (p4.x - p3.x) == (p4.y - p3.y) * (p2.x - p1.x)) return null;
        // The parallel test above already returns null when both lines are vertical, so here only
        // the first line is vertical.
        if (p2.x - p1.x == 0.0F) {
            float k = (p4.y - p3.y) / (p4.x - p3.x);
            float b = p3.y - k * p3.x;
            return new PointF(p1.x, k * p1.x + b);
        }
        if (p4.x - p3.x == 0.0F) {
            float k = (p2.y - p1.y) / (p2.x - p1.x);
            float b = p1.y - k * p1.x;
            return new PointF(p3.x, k * p3.x + b);
        }
        // Lines are infinite, so the point may lie outside both segments. Example: (0,0)-(2,2) and
        // (0,2)-(2,0) give k1 = 1, b1 = 0, k2 = -1, b2 = 2, so x = 1, y = 1.
        float k1 = (p2.y - p1.y) / (p2.x - p1.x);
        float b1 = p1.y - k1 * p1.x;
        float k2 = (p4.y - p3.y) / (p4.x - p3.x);
        float b2 = p3.y - k2 * p3.x;
        float x = (b1 - b2) / (k2 - k1);
        float y = k1 * x + b1;
        return new PointF(x, y);
    }

    /*
     * 求多边形重心
     * 算法如下：
     * 设A（x0, y0）, B(x1, y1), C(x2, y2)
     * 重心坐标
        x = (x0 + x1 + x2) / 3
        y = (y0 + y1 + y2) / 3
     面积 S = [(x1 - x0)*(y1 + y0) + (x2 - x1)*(y2 + y1) + (x0 - x2)*(y0 + y2)] / 2
     *
     */
    public static PointF getCenterOfGravityPoint(List<Point> polygon) {
        float area = 0.0F;//多边形面积
        float Gx = 0.0F, Gy = 0.0F;    // 重心的x、y
        // Each edge adds its signed triangle against the origin; dividing by the summed area
        // cancels that sign, so vertex direction does not matter, while zero area gives NaN or
        // infinite coordinates.
        for (int i = 1; i <= polygon.size(); i++) {
            float x1 = polygon.get(i % polygon.size()).x;
            float y1 = polygon.get(i % polygon.size()).y;
            float x0 = polygon.get(i - 1).x;
            float y0 = polygon.get(i - 1).y;
            float area2 = (x1 * y0 - y1 * x0) / 2.0F;
            area += area2;
            Gx += area2 * (x1 + x0) / 3.0F;
            Gy += area2 * (y1 + y0) / 3.0F;
        }
        Gx = Gx / area;
        Gy = Gy / area;
        return new PointF(Gx, Gy);
    }

    public static PointF getCenterOfGravityPointF(List<PointF> polygon) {
        float area = 0.0F;//多边形面积
        float Gx = 0.0F, Gy = 0.0F;    // 重心的x、y
        for (int i = 1; i <= polygon.size(); i++) {
            float x1 = polygon.get(i % polygon.size()).x;
            float y1 = polygon.get(i % polygon.size()).y;
            float x0 = polygon.get(i - 1).x;
            float y0 = polygon.get(i - 1).y;
            float area2 = (x1 * y0 - y1 * x0) / 2.0F;
            area += area2;
            Gx += area2 * (x1 + x0) / 3.0F;
            Gy += area2 * (y1 + y0) / 3.0F;
        }
        Gx = Gx / area;
        Gy = Gy / area;
        return new PointF(Gx, Gy);
    }

    public static PointF getMidPointF(PointF p1, PointF p2) {
        float cx = (p1.x + p2.x) / 2;
        float cy = (p1.y + p2.y) / 2;
        return new PointF(cx, cy);
    }

    private static float sqr(float x) {
        return x * x;
    }

    //判断是顺时针还是逆时针顺序，true为顺时针顺序
    private static boolean isClockwise(List<PointF> PointPF) {
        // Fans triangles from the first vertex and sums their signed areas into the polygon's
        // signed area; a positive total returns true.
        int n = PointPF.size();
        float s = 0;//积分的和
        PointF p1 = PointPF.get(0);
        for (int i = 1; i < n - 1; i++) {
            PointF p2 = PointPF.get(i);
            PointF p3 = PointPF.get(i + 1);
            s += calcTriangleArea(p1, p2, p3);
        }
        return s > 0;
    }

    /*
     * 多边形缩放
     */
    public static List<PointF> scalePolygon(List<PointF> polygon, float offset) {
        // Moves each vertex along the bisector of its two edges so each edge shifts by offset; the
        // isClockwise flip makes a given offset act the same for either vertex order. Fewer than 3
        // vertices returns null.
        if (polygon == null || polygon.size() < 3) return null;
        if (isClockwise(polygon)) {
            offset = -offset;
        }
        int n = polygon.size();
        List<PointF> poly = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            int prev = (i == 0) ? n - 1 : i - 1;
            int next = (i == n - 1) ? 0 : i + 1;
            PointF pi = polygon.get(i);
            PointF pi_1 = polygon.get(prev);
            PointF pi1 = polygon.get(next);
            //1、求向量pa: pi-1 => pi
            float dx = pi_1.x - pi.x;
            float dy = pi_1.y - pi.y;
            float wa = (float) Math.sqrt(dx * dx + dy * dy);
            float unitPax = dx / wa;    //单位向量
            float unitPay = dy / wa;
            //2、求向量pb: pi+1 => pi
            float dbx = pi1.x - pi.x;
            float dby = pi1.y - pi.y;
            float wb = (float) Math.sqrt(dbx * dbx + dby * dby);
            float unitPbx = dbx / wb;
            float unitPby = dby / wb;
            float cosA = unitPax * unitPbx + unitPay * unitPby;
            // sqrt((1 - cosA) / 2) is sin(A/2), so w keeps the new vertex offset away from both
            // edges. Example: a right angle has cosA = 0, sin(A/2) ≈ 0.707, and offset 10 gives
            // |w| ≈ 14.14.
            float w = (float) (-offset / Math.sqrt((1 - cosA) / 2));
            // A negative cross product marks a reflex corner; flipping both unit vectors turns the
            // bisector to the other side.
            if ((dx * dby + dy * -1 * dbx) < 0) {
                unitPbx *= -1;
                unitPby *= -1;
                unitPax *= -1;
                unitPay *= -1;
            }
            float Px = unitPax + unitPbx;
            float Py = unitPay + unitPby;
            // Rescales the summed unit vectors, whose length depends on the angle, to length w.
            float weight = (float) (w / Math.sqrt(Px * Px + Py * Py));
            Px *= weight;
            Py *= weight;
            PointF p = new PointF(Px + pi.x, Py + pi.y);
            poly.add(p);
        }
        return poly;
    }


}
