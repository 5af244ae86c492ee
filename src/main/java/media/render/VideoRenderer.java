/*
 * GLSurfaceView renderer that draws the effect graph into an offscreen FboTarget with a vertical
 * flip, then draws that texture onto the current surface through a SquareRenderer. A ReentrantLock
 * guards the graph: onDrawFrame, setEngine, requestSnapshot and release hold it via
 * lockEngine/unlockEngine, and PlaybackClock.seekTo takes it too. The clock gates drawing, since
 * nothing is drawn before it starts, and is checked for the end after each frame. onSurfaceCreated
 * must run before drawing because it creates the overlay, and onSurfaceChanged sizes the viewport
 * and the FBO.
 */
package media.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.geometry.Matrix3;
import app.geometry.Rect2;
import app.graph.GlobalGraph;
import app.graph.GraphNode;

import com.norratec.sggl.core.SGBlendMode;
import com.norratec.sggl.core.SGException;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderer implements GLSurfaceView.Renderer {

    private Lock lock = new ReentrantLock();
    private Context context;
    private GlobalGraph engine = null;
    private SquareRenderer overlay = null;
    private FboTarget framebuffer = new FboTarget();
    public PlaybackClock playClock = new PlaybackClock();
    public Viewport scene = null;

    /**
     * A packed colour int; only its red, green and blue are used, and the clear is always opaque.
     */
    public int clearColor;
    public GraphNode output = null;

    public static String renderTag = "";

    /**
     * Set under the engine lock by requestSnapshot and consumed and cleared by the next drawn
     * frame.
     */
    FrameSaver pendingSnapshot = null;
    public TaskQueue taskQueue = new TaskQueue(this);

    public VideoRenderer(Context context) {
        this.context = context;
        this.engine = new GlobalGraph();
        this.engine.name = "global";
        this.playClock.renderer = this;
        Matrix3.TAG = renderTag;
    }

    public void drawFrame2(GL10 gl, int width, int height) {
        GLES20.glClearColor(Color.red(clearColor) / 255.0F, Color.green(clearColor) / 255.0F,
                Color.blue(clearColor) / 255.0F, 1.0F);
        GLES20.glClear(16384);
        // With no effect rectangle in the exporter config, the whole scene rectangle is the
        // source.
        Rect2 sourceRect = engine.exporterConfig.effectRect;
        if (sourceRect == null)
            sourceRect = this.scene.getRect();

        Rect2 viewRect = this.scene.getRect()
                .stretchMatrixTo(new Rect2(0.0F, 0.0F, 1.0F, 1.0F))
                .transform(sourceRect);

        // 渲染到 FBO
        framebuffer.bind();
        // The projection is multiplied by a Y flip for the offscreen pass only.
        Matrix3 matrix = Matrix3.scale(1.0F, -1.0F);
        engine.draw(scene.getProjectionMatrix().multiply(matrix));
        framebuffer.unbind();
        GlUtils.checkEglError("SGRenderer:drawFrame():fbo Render");

        // 渲染 FBO 到当前表面
        drawTextureMatrix(this.framebuffer.getTextureId(), viewRect, this.scene.getProjectionMatrix(), sourceRect, SGBlendMode.NONE, false, 1.0F, 0);
        GlUtils.checkEglError("SGRenderer:drawFrame():fbo to screen");
        if (this.pendingSnapshot != null) {
            // The graph is drawn a second time straight into the current framebuffer, since the
            // FBO is already unbound, and that result is what the snapshot saves.
            Matrix3 matrix2 = Matrix3.scale(1.0F, -1.0F);
            this.engine.draw(this.scene.getProjectionMatrix().multiply(matrix2));
            // The snapshot region is viewRect scaled by the view's pixel width and height.
            Rect2 rect3 = Matrix3.scale(width, height).transform(viewRect);
            this.pendingSnapshot.saveFrame(rect3);
            // Cleared after one save, so each request yields one snapshot.
            this.pendingSnapshot = null;
        }
    }

    public void drawTexture2(int textureId, Matrix3 matrix, Rect2 rect, SGBlendMode blendMode, boolean flag, float alpha, int option) {
        this.overlay.drawTexture2(textureId, matrix, rect, blendMode, flag, alpha, option);
    }

    public void drawTextureMatrix(int textureId, Rect2 targetRect, Matrix3 matrix, Rect2 sourceRect, SGBlendMode blendMode, boolean flag, float alpha, int option) {
        this.overlay.drawTextureMatrix(textureId, targetRect, matrix, sourceRect, blendMode, flag, alpha, option, 0.0F);
    }

    public void drawTextureMatrixFull(int textureId, Rect2 targetRect, Matrix3 matrix, Rect2 sourceRect, SGBlendMode blendMode, boolean flag, float alpha, int option, float extra) {
        this.overlay.drawTextureMatrix(textureId, targetRect, matrix, sourceRect, blendMode, flag, alpha, option, extra);
    }

    public void release() throws SGException {
        // The graph is released under the lock so that no frame is drawing it, and the lock is
        // freed even if release throws.
        lockEngine();
        try {
            if (this.engine != null) {
                this.engine.release();
            }
        } finally {
            unlockEngine();
        }
        FboTarget fbo = this.framebuffer;
        if (fbo != null) {
            fbo.release();
            this.framebuffer = null;
        }
    }

    public Context getContext() {
        return this.context;
    }

    public GlobalGraph getEngine() {
        return engine;
    }

    /**
     * Returns with the lock held; callers must call unlockEngine even when the result is null, as
     * onDrawFrame does.
     */
    public GlobalGraph lockEngine() {
        this.lock.lock();
        return this.engine;
    }

    public void requestSnapshot(String filePath, Bitmap.CompressFormat format, int quality, SaveCallback callback) {
        // All saver fields are filled while holding the lock that onDrawFrame holds, so a frame
        // never sees a partly filled request.
        lockEngine();
        FrameSaver saver = new FrameSaver();
        this.pendingSnapshot = saver;
        saver.callback = callback;
        saver.filePath = filePath;
        saver.compressFormat = format;
        saver.quality = quality;
        unlockEngine();
    }

    public void setEngine(GlobalGraph engine) {
        lockEngine();
        // Errors from releasing the old graph are ignored so that the swap always completes.
        if (this.engine != null) {
            try {
                this.engine.release();
            } catch (SGException e) {

            }
            this.engine = null;
        }
        this.engine = engine;
        unlockEngine();
    }

    public void unlockEngine() {
        this.lock.unlock();
    }

    // 渲染当前这一帧到 eglContext Surface 上
    @Override
    public void onDrawFrame(GL10 gl) {
        // A clock that has not started skips the frame without taking the lock.
        if (this.playClock.getState() == 0) {
            return;
        } else if (this.lockEngine() == null) {
            unlockEngine();
            return;
        }
        try {
            int width = (int) scene.getViewWidth();
            int height = (int) scene.getViewHeight();
            drawFrame2(gl, width, height);

        } catch (Exception e) {
            Log2.error("SGRenderer", "onDrawFrame() exception:" + e.toString());
        } finally {
            unlockEngine();
        }
        // Runs after the lock is freed; ending may seek, which takes the engine lock again.
        playClock.checkEnd();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // The Viewport is created once and then only resized and refitted to the graph.
        if (this.scene == null) {
            this.scene = new Viewport();
        }
        this.scene.setSize(width, height);
        this.scene.fitToTarget(this.engine);
        // Reallocation deletes the previous framebuffer and texture before creating ones at the
        // new size.
        this.framebuffer.allocate(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The overlay exists only after this call, so every drawTexture method depends on it
        // having run.
        this.overlay = new SquareRenderer(this.context, 1.0F, 1.0F);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }
}
