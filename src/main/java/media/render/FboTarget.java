/*
 * Wraps an offscreen framebuffer and an RGBA texture of a given size, so a scene can be drawn into
 * a texture and then sampled. allocate builds the pair and deletes any earlier one. bind saves the
 * current viewport and framebuffer binding before redirecting output there, and unbind puts back
 * exactly what the last bind saved, so the two must be paired. release deletes the GL objects, and
 * all calls need a current GL context.
 */
package media.render;

import android.opengl.GLES20;
import android.util.Size;

import java.nio.IntBuffer;

public class FboTarget {
    /**
     * Set by allocate and used by bind as the viewport size.
     */
    public int height;
    public int width;
    /**
     * Guards deleteGlObjects so that a second release, or allocate on a fresh object, deletes
     * nothing.
     */
    private boolean created = false;
    private int framebuffer;
    /**
     * Filled by saveGlState on each bind and consumed by restoreGlState in unbind; a nested bind
     * would overwrite them.
     */
    private int savedFramebuffer;
    private int savedViewportHeight;
    private int savedViewportWidth;
    private int texture;

    private void deleteGlObjects() {
        if (!this.created)
            return;
        GLES20.glDeleteFramebuffers(1, new int[] { this.framebuffer }, 0);
        GLES20.glDeleteTextures(1, new int[] { this.texture }, 0);
        this.created = false;
    }

    private void restoreGlState() {
        GLES20.glViewport(0, 0, this.savedViewportWidth, this.savedViewportHeight);
        GLES20.glBindFramebuffer(36160, this.savedFramebuffer);
    }

    private void saveGlState() {
        int[] temp = new int[4];
        IntBuffer intBuffer = IntBuffer.wrap(temp);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, intBuffer);
        this.savedViewportWidth = temp[2];
        this.savedViewportHeight = temp[3];
        // Reuses the same four-slot buffer, and only the first slot is kept as the framebuffer
        // binding that unbind restores.
        GLES20.glGetIntegerv(36006, intBuffer);
        this.savedFramebuffer = temp[0];
    }


    public void allocate(int width, int height) {
        // Reallocating first frees the previous framebuffer and texture, so calling allocate on
        // every resize does not leak.
        deleteGlObjects();
        this.width = width;
        this.height = height;

        int[] arrayOfInt = new int[1];
        GLES20.glGenFramebuffers(1, arrayOfInt, 0);
        this.framebuffer = arrayOfInt[0];
        GLES20.glGenTextures(1, arrayOfInt, 0);
        this.texture = arrayOfInt[0];
        GlUtils.putTextureSize(this.texture, new Size(width, height));
        GLES20.glBindTexture(3553, this.texture);
        // Storage is allocated with null data, so the texture contents are undefined until
        // something is drawn into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, 6408, this.width, this.height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(3553, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(3553, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(3553, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(3553, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(3553, 0);
        this.created = true;
        GlUtils.checkEglError("SGFBORender:createEnv()");
    }

    public void bind() {
        saveGlState();
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glBindFramebuffer(36160, this.framebuffer);
        // The texture is attached on every bind rather than once in allocate.
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.texture, 0);
        GLES20.glClear(16384);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    }

    public int getTextureId() {
        return this.texture;
    }

    public void release() {
        deleteGlObjects();
    }

    /**
     * Only restores the saved state; the framebuffer and texture stay allocated for the next bind.
     */
    public void unbind() {
        restoreGlState();
    }
}
