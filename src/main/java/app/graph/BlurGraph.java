/*
 * Renders its children into an offscreen buffer and draws that buffer blurred, using separate
 * horizontal and vertical shader passes that ping-pong between two framebuffers. width and height
 * set the buffer size and the node bounds and are saved as JSON extras. loadContent marks the node
 * dirty, so the first draw allocates both buffers and compiles the two programs. The inherited
 * value sets both the number of pass pairs and the blur size; above 1 the passes run on a
 * scaled-down region.
 */
package app.graph;

import android.opengl.GLES20;

import com.norratec.sggl.R;
import com.norratec.sggl.core.SGBlendMode;

import app.geometry.Matrix3;
import app.geometry.Rect2;
import media.render.FboTarget;
import media.render.GlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模糊
 * value <=0,不模糊
 */
public class BlurGraph extends GraphNode {
    private int blurXProgram;
    private int blurYProgram;

    private FboTarget firstBuffer = new FboTarget();
    private FboTarget secondBuffer = new FboTarget();
    public int width = 100;
    public int height = 100;

    /**
     * Keeps the min corner and scales width and height; e.g. (-1,-1,1,1) at 0.5 gives (-1,-1,0,0),
     * half as wide and half as high.
     */
    private Rect2 scaleRect(Rect2 rect, float scale) {
        return new Rect2(rect.minX, rect.minY,
                rect.minX + rect.getWidth() * scale,
                rect.minY + rect.getHeight() * scale);
    }

    /**
     * Combines a shift by minus half the size with a scale of 2/size, the matrix the children are
     * drawn with inside the buffer.
     */
    private Matrix3 createOrthoMatrix(float width, float height) {
        return Matrix3.translation(width * -0.5f, height * -0.5f).
                multiply(Matrix3.scale(2.0f / width, 2.0f / height));
    }


    @Override
    public void releaseResources() {
        if (this.firstBuffer != null) {
            this.firstBuffer.release();
            this.firstBuffer = null;
        }
        if (this.secondBuffer != null) {
            this.secondBuffer.release();
            this.secondBuffer = null;
        }
        if (blurXProgram != 0) {
            GLES20.glDeleteProgram(blurXProgram);
            blurXProgram = 0;
        }
        if (blurYProgram != 0) {
            GLES20.glDeleteProgram(blurYProgram);
            blurYProgram = 0;
        }

    }

    @Override
    public void uploadTexture() {
        this.firstBuffer.allocate(width, height);
        this.secondBuffer.allocate(width, height);

        if (blurYProgram != 0) GLES20.glDeleteProgram(blurYProgram);
        if (blurXProgram != 0) GLES20.glDeleteProgram(blurXProgram);
        blurYProgram = GlUtils.createProgramFromRaw(this.renderContext.getContext(),
                R.raw.square_texture_v, R.raw.blur_y_f);
        blurXProgram = GlUtils.createProgramFromRaw(renderContext.getContext(),
                R.raw.square_texture_v, R.raw.blur_x_f);
    }

    @Override
    public void loadContent() {
        this.dirty = true;

        // The bounds match the buffer size, so the result is drawn at the buffer's pixel size.
        this.bounds = new Rect2(0, 0, width, height);
    }

    @Override
    public void readExtra(JSONObject jsonObject) {
        // A missing key keeps the current size.
        width = jsonObject.optInt("width", width);
        height = jsonObject.optInt("height", height);
    }

    @Override
    public void writeExtra(JSONObject jsonObject) throws JSONException {
        jsonObject.put("width",width);
        jsonObject.put("height",height);
    }

    @Override
    public String getClassName() {
        return "blur";
    }


    @Override
    public void draw(Matrix3 parentMatrix) {
        if (this.dirty) {
            this.uploadTexture();
            this.dirty = false;
        }
        if (this.animation != null) this.animation.applyTo(this);
        if (!visible) return;

        //把子节点绘制到 firstBuffer
        Matrix3 orthoMatrix = createOrthoMatrix(firstBuffer.width, firstBuffer.height);
        this.firstBuffer.bind();
        GLES20.glClearColor(0, 0, 0, 0);
        for (GraphNode gn : children) {
            gn.draw(orthoMatrix);
        }
        this.firstBuffer.unbind();

        Matrix3 nullMatrix = this.matrix.multiply(parentMatrix);
        this.onDraw(nullMatrix);
    }


    @Override
    public void onDraw(Matrix3 parentMatrix) {
        // 当blurSize<=0时，不模糊
        // 当blurSize>0且blurSize<=1.0，缩放比1.0
        // 当blurSize>1.0，缩放倍数1.0/blurSize，模糊的绘制大小不变。原来一个像素可能扩的大范围，模糊议程缩小像素个数。所以像素少了，模糊范围也随之减小了。
        // 总结缩放规则为：>1.0缩小，<=1.0不变；模糊宽度范围不变
        float blurSize = this.value;
        if (blurSize <= 0) {
            renderContext.drawTexture2(this.firstBuffer.getTextureId(), parentMatrix, this.bounds, SGBlendMode.ALPHA, false, 1f, 0);
            return;
        }
        // Worked cases: value 4 gives scale 0.25, blur size 1 and 4 pass pairs; value 2.5 gives
        // scale 0.4 and 3 pass pairs (i = 0, 1, 2); value 0.5 gives scale 1, blur size 0.5 and one
        // pass pair.
        float scaleFactor = 1.0f;
        if (blurSize > 1) {
            scaleFactor = 1.0f / blurSize;
            blurSize = 1;
        }

        Matrix3 nullMatrix = Matrix3.identity();
        Rect2 dtexRect = new Rect2(0, 0, 1, 1);
        Rect2 orthoRect = scaleRect(new Rect2(-1f, -1f, 1f, 1f), scaleFactor);
        dtexRect = scaleRect(dtexRect, scaleFactor);
        //拷贝 firstBuffer 到 secondBuffer 作为起始值
        this.secondBuffer.bind();
        // Copies the whole first buffer into the scaled region of the second, so later passes work
        // on fewer pixels when the scale is below 1.
        renderContext.drawTextureMatrix(this.firstBuffer.getTextureId(), new Rect2(0, 0, 1, 1), nullMatrix, orthoRect, SGBlendMode.NONE, false, 1.0f, 0);
        this.secondBuffer.unbind();
        // Each round blurs horizontally from the second buffer into the first, then vertically
        // back into the second, so the latest result always ends in the second buffer.
        for (int i = 0; i < this.value; i++) {
            this.firstBuffer.bind();
            renderContext.drawTextureMatrixFull(this.secondBuffer.getTextureId(), dtexRect, nullMatrix, orthoRect, SGBlendMode.NONE, false, 1.0f, blurXProgram, blurSize);
            this.firstBuffer.unbind();
            this.secondBuffer.bind();
            renderContext.drawTextureMatrixFull(this.firstBuffer.getTextureId(), dtexRect, nullMatrix, orthoRect, SGBlendMode.NONE, false, 1.0f, blurYProgram, blurSize);
            this.secondBuffer.unbind();
        }
        //拷贝 secondBuffer 到屏幕
        renderContext.drawTextureMatrix(this.secondBuffer.getTextureId(), dtexRect, parentMatrix, this.bounds, SGBlendMode.ALPHA, false, 1f, 0);


    }
}
