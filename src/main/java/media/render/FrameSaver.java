/*
 * Reads a rectangle of the current GL framebuffer as RGBA bytes and writes it to filePath through
 * GlUtils.saveBitmap, using compressFormat and quality. It reports the result to callback. All
 * four fields must be set before saveFrame is called, and the call needs a current GL context on
 * the calling thread.
 */
package media.render;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.geometry.Rect2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class FrameSaver {

    String filePath;
    Bitmap.CompressFormat compressFormat;
    int quality;
    SaveCallback callback;

    public FrameSaver() {
    }

    public void saveFrame(Rect2 frameRect) {
        int px = (int) frameRect.minX;
        int py = (int) frameRect.minY;
        // The value is cast to int first, then rounded down to a multiple of 4: a width of 1083.7
        // becomes 1083, then 1080.
        int pWidth = (int) frameRect.getWidth() / 4 * 4;
        int pHeight = (int) frameRect.getHeight() / 4 * 4;
        ByteBuffer pixelBuffer = ByteBuffer.allocate(pWidth * pHeight * 4); //创建缓冲区，缓冲区内存大小 = 图片宽度*图片高度*4（一个像素4个字节）
        pixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
        pixelBuffer.position(0);
        GLES20.glReadPixels(px, py, pWidth, pHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        //保存本地图片
        try {
            GlUtils.saveBitmap(filePath, pixelBuffer, pWidth, pHeight, compressFormat, quality);
            callback.onFinished(true, "Image save success!");
        } catch (Exception e) {
            // Any exception from building or writing the image becomes a false onFinished call, so
            // saveFrame does not throw for save failures.
            callback.onFinished(false, "Frame save failed! Path=" + filePath + "exception=" + e.toString());
        }
        pixelBuffer.clear();
        // A pending EGL error is only logged here; unlike GlUtils.checkEglError, it is never
        // thrown.
        int errorCode = EGL14.eglGetError();
        if (errorCode != EGL14.EGL_SUCCESS) {
            String glErrorStr = GLUtils.getEGLErrorString(errorCode);
            Log2.error("SaveFrameWorker", "glSaveFrame() GLErrorCode=" + Integer.toHexString(errorCode) + " errorStr=" + glErrorStr);
        }
    }

}
