/*
 * Chains filters on the GPU. onOutputSizeChanged gives every filter but the last a frame buffer
 * with a colour texture. onDraw runs the filters in list order, drawing filter i into buffer i and
 * handing that texture to filter i + 1. The first filter gets the caller's vertex and texture
 * buffers, the later ones the group's full-frame quad. Init, destroy and size changes are
 * forwarded to each member.
 */
package org.cyvirix.lib.filter.gpu.father;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Runs its filters one after another: each draws into a frame buffer that the next one reads,
 * and the last draws to the current target.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    /**
     * Clip-space corners covering the whole viewport; TEXTURE lists the matching 0..1 coordinates
     * in the same corner order.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * Live list shared with subclasses and returned by getFilters; onDraw assumes it holds
     * frameBuffers.length + 1 entries.
     */
    protected final List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
    /**
     * Null until onOutputSizeChanged runs with two or more filters, and again after
     * destroyFrameBuffers.
     */
    private int[] frameBuffers;
    private int[] frameBufferTextures;
    private final FloatBuffer cubeBuffer = floats(CUBE);
    private final FloatBuffer textureBuffer = floats(TEXTURE);

    /**
     * A null list gives an empty group. The given filters are copied into the group's own list, so
     * later changes to the caller's list are not seen.
     */
    public GPUImageFilterGroup(List<? extends GPUImageFilter> filters) {
        if (filters != null) {
            this.filters.addAll(filters);
        }
    }

    /**
     * Null is ignored. A filter added after the last size change has no frame buffer before it, so
     * onOutputSizeChanged must run again before the next draw.
     */
    public void addFilter(GPUImageFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GPUImageFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        destroyFrameBuffers();
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        destroyFrameBuffers();
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        // One intermediate buffer per gap between filters: three filters need two, and zero or one
        // filter needs none, which leaves both arrays null.
        int n = filters.size() - 1;
        if (n <= 0) {
            return;
        }
        frameBuffers = new int[n];
        frameBufferTextures = new int[n];
        GLES20.glGenFramebuffers(n, frameBuffers, 0);
        GLES20.glGenTextures(n, frameBufferTextures, 0);
        for (int i = 0; i < n; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Attaches texture i as the colour target of frame buffer i, so drawing into the
            // buffer fills the texture the next filter samples.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
        }
        // Unbinds both so later drawing goes to the default target.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cube, FloatBuffer texture) {
        runPendingOnDrawTasks();
        if (!isInitialized()) {
            return;
        }
        // Example with three filters: filter 0 reads textureId into buffer 0, filter 1 reads
        // texture 0 into buffer 1, and filter 2 reads texture 1 and draws with frame buffer 0
        // bound.
        int input = textureId;
        for (int i = 0; i < filters.size(); i++) {
            boolean last = i == filters.size() - 1;
            if (!last) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                GLES20.glClearColor(0, 0, 0, 0);
            }
            // Only the first filter uses the caller's geometry; the rest use the group's quad
            // because their input already covers the whole frame buffer.
            filters.get(i).onDraw(input, i == 0 ? cube : cubeBuffer, i == 0 ? texture : textureBuffer);
            if (!last) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                input = frameBufferTextures[i];
            }
        }
    }

    /**
     * Deletes the GL names and nulls the arrays, so a second call, or a call before any
     * allocation, does nothing.
     */
    private void destroyFrameBuffers() {
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }
    }

    /**
     * Copies into a direct buffer in native byte order, four bytes per float, and rewinds to
     * position 0 so GL reads from the first value.
     */
    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
