/*
 * Puts pixel data into OpenGL ES 2.0 textures for the filter renderer, from either a bitmap or an
 * RGBA camera preview buffer. Both loaders take the texture id to reuse, or NO_TEXTURE to make a
 * new one. They return the id that now holds the pixels, which callers pass back on the next
 * frame. Calls must run on a thread with a current GL context.
 */
package glutil;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.IntBuffer;

/**
 * Uploads bitmaps and camera frames into GL textures. A texture id of -1 makes a new texture;
 * any other id is updated in place.
 */
public class TextureLoader {
    public static final int NO_TEXTURE = -1;

    public static int loadBitmapTexture(Bitmap bitmap, int textureId, boolean flipHorizontal) {
        Bitmap source = bitmap;
        if (flipHorizontal) {
            Matrix matrix = new Matrix();
            matrix.postScale(-1, 1);
            // Mirrors the bitmap into a temporary copy; the copy is recycled after upload, while
            // the caller's bitmap is left alone.
            source = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        int[] textures = new int[1];
        if (textureId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            bindNew(textures[0]);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, source, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // Updating in place writes into the texture's existing storage, so the bitmap must fit
            // within the size the texture was first created with.
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, source);
            textures[0] = textureId;
        }
        if (source != bitmap) {
            source.recycle();
        }
        return textures[0];
    }

    public static int loadPreviewTexture(IntBuffer data, Camera.Size size, int textureId) {
        int[] textures = new int[1];
        if (textureId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            bindNew(textures[0]);
            // The buffer must hold width x height RGBA pixels, four bytes each.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, size.width, size.height,
                    0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, size.width, size.height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
            textures[0] = textureId;
        }
        return textures[0];
    }

    private static void bindNew(int texture) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Linear filtering with edge clamping; GLES 2.0 needs clamp-to-edge and no mipmaps for
        // textures whose sides aren't powers of two.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
