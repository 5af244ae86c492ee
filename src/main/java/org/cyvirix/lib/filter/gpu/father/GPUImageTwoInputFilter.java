/*
 * Feeds a second texture to a fragment shader. setBitmap queues an upload through runOnDraw, and
 * onDraw records the current input texture. onDrawArraysPre then binds the uploaded texture to
 * unit 3 with its own coordinate buffer, or the recorded input when nothing was uploaded.
 */
package org.cyvirix.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import glutil.TextureLoader;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * A filter that reads a second image (a blend layer, a map or a lookup table) as
 * inputImageTexture2. With no second bitmap set, the input image is read there too.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    /**
     * Passes both coordinate attributes through unchanged; the second is filled in
     * onDrawArraysPre.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "attribute vec4 inputTextureCoordinate2;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
            + "}";

    /**
     * Compared with the corner order 0,0 1,0 0,1 1,1, the v values are flipped, so the second
     * texture's rows run opposite to the first coordinates.
     */
    private static final float[] TEXTURE2 = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private final FloatBuffer texture2Buffer;
    /**
     * Stays NO_TEXTURE until an upload runs, and is reset to it on destroy.
     */
    private int texture2Id = TextureLoader.NO_TEXTURE;
    private int inputTexture = TextureLoader.NO_TEXTURE;
    private Bitmap bitmap;

    public GPUImageTwoInputFilter(String fragmentShader) {
        this(VERTEX_SHADER, fragmentShader);
    }

    public GPUImageTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        texture2Buffer = ByteBuffer.allocateDirect(TEXTURE2.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texture2Buffer.put(TEXTURE2).position(0);
    }

    /**
     * Null only clears the stored reference and keeps any texture already uploaded. Otherwise the
     * upload is queued; when it runs, a recycled bitmap is skipped and the old texture is deleted
     * before the new one is loaded.
     */
    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap == null) {
            return;
        }
        runOnDraw(new Runnable() {
            public void run() {
                if (!bitmap.isRecycled()) {
                    if (texture2Id != TextureLoader.NO_TEXTURE) {
                        GLES20.glDeleteTextures(1, new int[]{texture2Id}, 0);
                    }
                    texture2Id = TextureLoader.loadBitmapTexture(bitmap, TextureLoader.NO_TEXTURE, false);
                }
            }
        });
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-queues the upload for a bitmap that was set before initialisation.
        setBitmap(bitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (texture2Id != TextureLoader.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{texture2Id}, 0);
            texture2Id = TextureLoader.NO_TEXTURE;
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Remembered so onDrawArraysPre can bind it as the fallback second input.
        inputTexture = textureId;
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    protected void onDrawArraysPre() {
        int attribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        GLES20.glEnableVertexAttribArray(attribute);
        texture2Buffer.position(0);
        GLES20.glVertexAttribPointer(attribute, 2, GLES20.GL_FLOAT, false, 0, texture2Buffer);
        // Unit 3 is used for the second image; the uniform set below must give the same index.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Id != TextureLoader.NO_TEXTURE ? texture2Id : inputTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2"), 3);
    }
}
