/*
 * Holds the world-space region shown in a view of viewWidth by viewHeight pixels and builds the
 * matrices for it. projectionMatrix maps that region into -1..1 around center, with Y negated.
 * viewMatrix is built from a Y reversal, a shift by 1 and a half-size scale of the view. Both
 * matrices start null, so setSize and a fit must both run before getViewProjectionMatrix, and
 * setSize must come before fitting because the fit uses the view aspect.
 */
package media.render;

import app.geometry.Matrix3;
import app.geometry.Point2;
import app.geometry.Rect2;
import app.graph.GlobalGraph;

public class Viewport {
    private float viewWidth;
    private float viewHeight;
    private Matrix3 viewMatrix = null;
    private Matrix3 projectionMatrix = null;
    private Point2 center= new Point2(0.0f, 0.0f);
    private Point2 size = new Point2(1.0f, 1.0f);
    /**
     * Combines a translation by −center with a scale of 2/size.x and −2/size.y (Y negated), so size
     * must be nonzero. fitCover sets it.
     */
    private void updateProjection() {
        projectionMatrix = Matrix3.translation(-center.x, -center.y)
                .multiply(Matrix3.scale(2.0f / size.x, -2.0f / size.y));
    }
    public Matrix3 getProjectionMatrix() {
        return projectionMatrix;
    }


    public Matrix3 getViewProjectionMatrix() //新投影矩阵
    {
        return projectionMatrix.multiply(viewMatrix);
    }
    public Rect2 getRect() {
        return new Rect2(center.x - size.x * 0.5f, center.y - size.y * 0.5f, center.x + size.x * 0.5f, center.y + size.y * 0.5f);
    }
    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public void fitCover(Rect2 gpRect) {
        if (gpRect == null) {
            Log2.error("SGViewport", "portFitCover(gpRect),gpRect==null");
            return;
        }
        // A zero height would divide by zero in the aspect ratio, so fitting is skipped and the
        // previous projection is kept.
        if (viewHeight == 0) {
            Log2.error("SGViewport", "portFitCover(gpRect),vpViewHeight==0");
            return;
        }
        // withAspect gets the view's width-to-height ratio: a 1920x1080 view passes 1.777…, and
        // center and size are taken from the rectangle it returns.
        Rect2 rect2 = gpRect.withAspect(viewWidth / viewHeight);
        center = rect2.getCenter();
        size = rect2.getSize();
        updateProjection();  //顶点转化为规则的 中心点
    }
    /**
     * Fits the exporter's effectRect if set, else the graph bounds, else the whole view rectangle,
     * which is also used when graph is null.
     */
    public void fitToTarget(GlobalGraph graph) {
        if(graph==null)
        {
            fitCover(new Rect2(0,0,viewWidth,viewHeight));
        }
        else
        {
            Rect2 rect = graph.exporterConfig.effectRect;
            if(rect!=null)
            {
                fitCover(rect);
            }
            else if(graph.getBounds()!=null)
            {
                fitCover(graph.getBounds());
            }
            else
            {
                fitCover(new Rect2(0.0f,0.0f,viewWidth,viewHeight));
            }
        }
    }
    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        //创建一个标准化的视图
        Matrix3 reverseY=Matrix3.scale(1.0f, -1.0f);
        Matrix3 translate2D=Matrix3.translation(1.0f, 1.0f);
        Matrix3 scale2D=Matrix3.scale(viewWidth * 0.5f, viewHeight * 0.5f);
       // 如果矩阵a是一个​​nxm型矩阵，那么矩阵b必是mxp型矩阵。两个矩阵相乘结果得到一个新的​​nxp​​型矩阵c
        viewMatrix=reverseY.multiply(translate2D).multiply(scale2D);
    }

}
