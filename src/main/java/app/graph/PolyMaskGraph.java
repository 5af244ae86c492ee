/*
 * Renders the node's children into an offscreen buffer the size of the mask and clips them with a
 * generated shape texture. It then draws that buffer as one quad using the node's own transform.
 * loadContent only sets the bounds and marks the node dirty, so the next draw rebuilds the mask
 * bitmap, buffer and texture before rendering. Hit testing uses the same geometry: a point must be
 * inside the bounds and inside the shape before the children, topmost first, are asked.
 */
package app.graph;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.norratec.sggl.core.SGBlendMode;
import com.norratec.sggl.graph.SGMaskType;

import org.json.JSONException;
import org.json.JSONObject;

import app.geometry.Matrix3;
import app.geometry.Point2;
import app.geometry.Rect2;
import media.render.FboTarget;
import media.render.GlUtils;

public class PolyMaskGraph extends GraphNode {
    public SGMaskType maskType = SGMaskType.RECT; // 遮罩类型
    public int polyWidth = 1000, polyHeight = 1000; // 遮罩宽高

    /**
     * GL texture name of the generated shape; 0 means none is held, so deleteMaskTexture can
     * safely run more than once.
     */
    private int maskTexture; // 遮罩图片
    private FboTarget maskBuffer = new FboTarget(); // 离屏渲染Buffer

    @Override
    public void releaseResources() {
        maskBuffer.release();
        deleteMaskTexture();
    }

    private void deleteMaskTexture() {
        if (maskTexture > 0)
            GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
        maskTexture = 0;
    }

    @Override
    public void uploadTexture() {
        // 绘制遮罩图片
        Bitmap maskImage = MaskShapes.createMask(maskType,polyWidth, polyHeight);
        // 更新fbo存储
        maskBuffer.allocate(polyWidth, polyHeight);
        // 加载纹理
        deleteMaskTexture();
        maskTexture = GlUtils.bitmapToTexture(maskImage, false, "SGPolyMaskGraph");

        // Recycled once uploaded, because the pixels now live in the GL texture.
        maskImage.recycle();
    }

    @Override
    public void loadContent() {
        // bounds覆盖整个遮罩区域
        bounds = new Rect2(0, 0, polyWidth, polyHeight);

        // 更新纹理
        dirty = true;
    }

    @Override
    public void readExtra(JSONObject object) {
        // 遮罩类型
        maskType = SGMaskType.fromString(object.optString("maskType", "rect"));
        // 遮罩宽高
        polyWidth = object.optInt("polyWidth", 100);
        // Missing keys fall back to 100, not to the field initialisers of 1000.
        polyHeight = object.optInt("polyHeight", 100);
    }

    @Override
    public String getClassName() {
        return "poly_mask";
    }

    // 返回fbo使用的正交矩阵
    private Matrix3 orthoMatrix(float width, float height)
    {
        // A translation by half the buffer size is followed by a 2/size scale; applied in that
        // order, a 1000-wide buffer maps x=1000 to 500 and then to 1, and x=0 to -1.
        Matrix3 t =  Matrix3.translation(-0.5f*width, -0.5f*height);
        Matrix3 s = Matrix3.scale(2/width, 2/height);
        return t.multiply(s);
    }

    @Override
    public void draw(Matrix3 parentMatrix) {
        // 1、update
        if(dirty){
            // Rebuilding happens here at draw time because loadContent only raises the flag.
            uploadTexture();
            dirty = false;
        }
        if (animation!=null){
            animation.applyTo(this);
        }

        // 不可见直接退出
        if (!this.visible)
            return;

        // 2、render children
        // 2.1、启用fbo
        int w = maskBuffer.width;
        int h = maskBuffer.height;
        // Children get the buffer's projection alone, not this node's matrix, so their coordinates
        // are in mask pixels.
        Matrix3 mvp = orthoMatrix(w, h);
        maskBuffer.bind();

        // 2.2、绘制全透明背景
        GLES20.glClearColor(0.0f,0.0f,0.0f,0.0f);
        for (GraphNode child : children)
            child.draw(mvp);
        // 2.3、绘制遮罩
        if (maskTexture != -1) {
            // With content, the shape is blended as a mask over what the children drew; with no
            // children the shape itself is drawn, faded by the node's world alpha.
            if(children.size()>0) // 如果有遮罩内容
                renderContext.drawTexture2(maskTexture, mvp, bounds, SGBlendMode.MASK, false, 1f, 0);
            else // 否则
                renderContext.drawTexture2(maskTexture, mvp, bounds, SGBlendMode.ALPHA, false, getWorldAlpha(), 0);
        }
        // 2.4、关闭fbo
        maskBuffer.unbind();

        // 3、绘制自身
        Matrix3 mw = matrix.multiply(parentMatrix);
        // Only this final quad uses the node's own transform composed with the parent's.
        this.onDraw(mw);
    }

    @Override
    public void onDraw(Matrix3 parentMatrix) {
        // 直接上屏
        renderContext.drawTexture2(maskBuffer.getTextureId(), parentMatrix,bounds, SGBlendMode.ALPHA, false, 1f, 0);
    }

    @Override
    public void writeExtra(JSONObject object) throws JSONException {
        object.put("maskType", maskType.toString());
        object.put("polyWidth", polyWidth);
        object.put("polyHeight", polyHeight);
    }

    // ***************************************************************
    // *****************************交互接口****************************
    // ***************************************************************
    @Override
    public GraphNode hitTest(Point2 p) {
        if (!visible)
            return null;

        // 2、bounds范围判断
        Rect2 r = getBounds();
        if (r == null)
            return null;

        // 2.1、判断点击点是否在矩形内
        if(!r.contains(p))
            return null;

        // 2.2、再判断该点是否在遮罩内
        if(!MaskShapes.contains(maskType,polyWidth,polyHeight,p))
            return null;

        // 3、判断对子视图hitTest
        for (int i = children.size() - 1; i >= 0; --i) {
            // Walking from the last child backwards finds the one drawn on top first.
            GraphNode child = children.get(i);
            Matrix3 m1 = child.matrix;
            // The point is moved into the child's local space by inverting the child's matrix
            // before recursing.
            Matrix3 m2 = m1.invert();
            Point2 cp = m2.transform(p);
            GraphNode hit = child.hitTest(cp);
            if (hit != null)
                return hit;
        }

        // 4、判断自身hitTest是否有效
        if (selectable)
            return this;

        // A point inside the shape that no child claims ends here when the node is not selectable.
        return null;

    }

}
