/*
 * Draws a bitmap or a camera preview frame as an OpenGL texture through a GPUImageBaseFilter.
 * setImage, setFilter and preview frames only put Runnables on runQueue. onDrawFrame or drawFrame
 * drains that queue on the render thread before drawing, so texture uploads and filter swaps
 * happen while the GL context is current. updateLayout derives the vertex coordinates from the
 * image and surface sizes, and the texture coordinates from the rotation and flips. Drawing
 * happens only once a texture exists and hasFrame is set.
 */
package app.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.filter2.GPUImageBaseFilter;

import glutil.TextureLoader;
import glutil.TextureRotationUtil;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import org.obvivex.instafilter.filter.gpu.core.GPUImage;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.filter.gpu.util.Rotation;

public class ImageRenderer implements GLSurfaceView.Renderer, android.hardware.Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener {
    /**
     * Marks that no GL texture is allocated; deleteTexture and the upload task reset textureId to
     * it.
     */
    private static final int NO_TEXTURE = -1;

    /**
     * Pending GL work, added through queueRunnable and drained in FIFO order by onDrawFrame and
     * drawFrame.
     */
    private final Queue<Runnable> runQueue;

    private static final float[] VERTICES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };
    public final float[] vertexCoords = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    private TexCoordsHelper texCoordsHelper = new TexCoordsHelper();

    /**
     * Public monitor that onSurfaceChanged notifies once the surface size is known, so outside
     * code can wait on it.
     */
    public final Object lock = new Object();

    private int imageWidth;
    private int imageHeight;
    private int surfaceWidth;
    private int surfaceHeight;

    private int textureId = NO_TEXTURE;
    private GPUImageBaseFilter filter;
    private SurfaceTexture surfaceTexture = null;
    private IntBuffer pixelBuffer;

    private Rotation rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;

    /**
     * When true, the next preview task reruns the layout even if the width is unchanged.
     */
    private boolean sizeChanged = false;
    private boolean textureReady = false;
    private boolean hasFrame = false;
    /**
     * When true, preview frames are not converted or uploaded; setImageWithFlip clears it.
     */
    private boolean skipProcessing = false;

    private GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_CROP;
    /**
     * Set to 1 when the last uploaded bitmap had an odd width and lost its last column, otherwise
     * 0.
     */
    private int oddWidthPadding;
    private TransformMatrix displayMatrix;
    private boolean imageFlipped = false;

    private float[] clearColor;
    private RendererListener listener;
    private Handler mainHandler;

    public ImageRenderer(GPUImageBaseFilter filter) {

        mainHandler = new Handler(Looper.getMainLooper());
        this.filter = filter;
        runQueue = new LinkedList<>();

        // GL attribute pointers on Android need direct buffers in native order; at 4 bytes per
        // float, the 8 coordinates take 32 bytes.
        vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertexCoords).position(0);

        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Fills textureBuffer for the unrotated case; the surface sizes are still 0 here, so the
        // matrix step in updateLayout is skipped.
        setRotation(Rotation.NORMAL, false, false);
    }

    public void setRotation(final Rotation rotation,
                            final boolean flipHorizontal, final boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        updateLayout();
    }

    private void updateLayout() {
        int w = surfaceWidth;
        int h = surfaceHeight;

        float sw = w;
        float sh = h;
        // For a 90 or 270 degree rotation, the surface width and height are swapped before they
        // are compared with the image.
        if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) { // Rotated
            sw = h;
            sh = w;
        }

        float ratio1 = sw / imageWidth;
        float ratio2 = sh / imageHeight;
        float ratioMax = Math.min(ratio1, ratio2);

        int imageWidthNew = Math.round(imageWidth * ratioMax);
        int imageHeightNew = Math.round(imageHeight * ratioMax);

        float[] textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);

        // The display matrix is rebuilt only when both the surface and image sizes are non-zero;
        // until then, texCoordsHelper keeps the coordinates it already had.
        if (surfaceWidth != 0 && surfaceHeight != 0 && imageWidth != 0 && imageHeight != 0) {
            displayMatrix = new TransformMatrix();
            // Uses the first two arguments as x and y scales about the corner (-1,-1). For a
            // 1000x500 image on a 500x1000 surface, x is scaled by 2 and y by 0.5. The fit matrix
            // then has ratio min(0.5, 2) = 0.5 and shifts y by (1000 - 250) / 1000 = 0.75.
            displayMatrix.setRotationAroundCenter((imageWidth * 1.0f) / surfaceWidth, (imageHeight * 1.0f) / surfaceHeight, -1, -1);

            TransformMatrix transformMatrixNext = MatrixFactory.createFitMatrix(imageWidth, imageHeight, surfaceWidth, surfaceHeight);
            // multiply stores second × this, so the fit matrix is applied after the size scale.
            displayMatrix.multiply(transformMatrixNext);
            texCoordsHelper.apply(displayMatrix);
        }

        // The vertex buffer is refilled even when the matrix step was skipped.
        updateVertexBuffer();

        textureBuffer.clear();
        textureBuffer.put(textureCords).position(0);
    }

    /**
     * Removes at most the first queued BitmapUploadTask. setImageWithFlip calls this before every
     * new upload and is the only place those tasks are created, so no more than one upload waits
     * at a time and only the latest bitmap is uploaded.
     */
    private void removePendingBitmaps() {
        synchronized (runQueue) {
            for (Runnable task : runQueue) {
                if (task instanceof BitmapUploadTask) {
                    runQueue.remove(task);
                    break;
                }
            }
        }
    }

    /**
     * Overwrites the vertex positions with texCoordsHelper's coordinates, so vertexCoords only
     * sets the buffer's size.
     */
    public void updateVertexBuffer() {
        vertexBuffer.clear();
        vertexBuffer.put(texCoordsHelper.getCoords()).position(0);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Queued tasks run before the texture check below, so a bitmap set since the last frame is
        // uploaded and drawn in this same frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        synchronized (runQueue) {
            while (!runQueue.isEmpty()) {
                runQueue.poll().run();
            }
        }
        try {
            // Exceptions from updateTexImage are caught and ignored, and drawing continues with
            // the current textureId.
            if (surfaceTexture != null) {
                surfaceTexture.updateTexImage();
            }
        } catch (Exception e) {
        }


        if (textureId != NO_TEXTURE && hasFrame) {
            // A clearColor with fewer than four entries is treated like null, and transparent
            // white is used instead.
            if (clearColor != null && clearColor.length >= 4) {
                GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            } else {
                GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }

            if (filter != null) {
                filter.onDraw(textureId, vertexBuffer, textureBuffer);
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onPreviewFrame(final byte[] data, final android.hardware.Camera camera) {
        final android.hardware.Camera.Size previewSize = camera.getParameters().getPreviewSize();

        // Sized from the preview size and reallocated when a larger preview size arrives.
        if (pixelBuffer == null || pixelBuffer.capacity() < previewSize.width * previewSize.height) {
            pixelBuffer = IntBuffer.allocate(previewSize.width * previewSize.height);
        }

        // A frame that arrives while work is still queued is dropped, and its buffer is returned.
        if (runQueue.isEmpty()) {
            queueRunnable(new Runnable() {
                @Override
                public void run() {
                    // The layout reruns only on the first frame, on a width change or on a
                    // sizeChanged request; a change in height alone with the same width does not
                    // trigger it.
                    if (sizeChanged || imageWidth != previewSize.width) {
                        imageWidth = previewSize.width;
                        imageHeight = previewSize.height;
                        sizeChanged = false;
                        updateLayout();
                        hasFrame = true;
                    }

                    if (!skipProcessing) {
                        // Converts the YUV preview bytes into RGBA ints in pixelBuffer, then
                        // uploads them; the current textureId is passed in and the returned id
                        // replaces it.
                        GPUImageNativeLibrary.YUVtoRBGA(data, previewSize.width, previewSize.height, pixelBuffer.array());
                        textureId = TextureLoader.loadPreviewTexture(pixelBuffer, previewSize, textureId);
                    }
                    // The byte array goes back to the camera only after the conversion has read
                    // it.
                    camera.addCallbackBuffer(data);
                }
            });
        } else {
            camera.addCallbackBuffer(data);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stores the size used by updateLayout and by filter swaps; the layout itself is not rerun
        // here.
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(surfaceWidth, surfaceHeight);

        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // Initialised here because this callback runs on the render thread with a newly created GL
        // context.
        filter.init();
    }

    public void deleteTexture() {
        if (textureId != NO_TEXTURE) {
            int[] textures = new int[1];
            textures[0] = textureId;
            GLES20.glDeleteTextures(1, textures, 0);
            textureId = NO_TEXTURE;
        }
    }

    public GPUImageBaseFilter getFilter() {
        return filter;
    }

    /**
     * Takes the same steps as onDrawFrame, but draws through filter.drawExtra and passes the
     * RendererListener along.
     */
    public void drawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        synchronized (runQueue) {
            while (!runQueue.isEmpty()) {
                runQueue.poll().run();
            }
        }
        try {
            if (surfaceTexture != null) {
                surfaceTexture.updateTexImage();
            }
        } catch (Exception e) {
        }


        if (textureId != NO_TEXTURE && hasFrame) {
            if (clearColor != null && clearColor.length >= 4) {
                GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            } else {
                GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }

            if (filter != null) {
                filter.drawExtra(textureId, vertexBuffer, textureBuffer, listener);
            }
        }
    }

    protected void queueRunnable(Runnable runnable) {
        synchronized (runQueue) {
            runQueue.add(runnable);
        }
    }

    /**
     * Sets the filter which should be applied to the image which was (or will
     * be) set by setImage(...).
     */
    public void setFilter(final GPUImageBaseFilter filter) {
        // The swap is queued because destroy and init issue GL calls and must run on the render
        // thread. The old filter is destroyed before the new one is initialised and sized to the
        // current surface.
        queueRunnable(new Runnable() {

            @Override
            public void run() {
                final GPUImageFilter oldFilter = ImageRenderer.this.filter;
                ImageRenderer.this.filter = filter;
                if (oldFilter != null) {
                    oldFilter.destroy();
                }
                if (ImageRenderer.this.filter != null) {
                    ImageRenderer.this.filter.init();
                    GLES20.glUseProgram(ImageRenderer.this.filter.getProgram());
                    ImageRenderer.this.filter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
                }
            }
        });
    }

    public void setImage(final Bitmap bitmap) {
        setImageWithFlip(bitmap, false, true);
    }

    public void setImageWithFlip(final Bitmap bitmap, boolean flipHorizontal, boolean flipVertical) {
        // hasFrame is set at once, before the upload runs, so drawing waits only for the task to
        // produce a texture id.
        hasFrame = true;
        skipProcessing = false;

        removePendingBitmaps();
        queueRunnable(new BitmapUploadTask(bitmap, flipHorizontal, flipVertical));
    }

    public void setListener(RendererListener listener) {
        this.listener = listener;
    }

    private class BitmapUploadTask implements Runnable {
        private Bitmap bitmap;
        private boolean flipVertical;
        private boolean flipHorizontal;

        private BitmapUploadTask(Bitmap bitmap, boolean flipHorizontal, boolean flipVertical) {
            this.bitmap = bitmap;
            this.flipVertical = flipVertical;
            this.flipHorizontal = flipHorizontal;
        }

        @Override
        public void run() {
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            // Drop the last column when the bitmap width is odd
            Bitmap temp = null;
            // Example: a 1081x720 bitmap is copied into a 1080x720 ARGB_8888 bitmap drawn at
            // (0,0), which leaves out the rightmost column; a bitmap with an even width is
            // uploaded as is.
            if (bitmap.getWidth() % 2 == 1) {
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                temp = Bitmap.createBitmap(bitmap.getWidth() - 1, bitmap.getHeight(), config);
                Canvas canvas = new Canvas(temp);
                canvas.drawARGB(0, 0, 0, 0);

                if(bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, 0, 0, null);
                }

                oddWidthPadding = 1;
            } else {
                oddWidthPadding = 0;
            }

            // The previous texture is deleted first, so the loader always receives NO_TEXTURE and
            // creates a new one.
            if (textureId != NO_TEXTURE) {
                int[] textures = new int[1];
                textures[0] = textureId;
                GLES20.glDeleteTextures(1, textures, 0);
                textureId = NO_TEXTURE;
            }

            textureId = TextureLoader.loadBitmapTexture(temp != null ? temp : bitmap, textureId, flipHorizontal);

            // Only the temporary copy is recycled; the caller's bitmap stays usable.
            if (temp != null) {
                temp.recycle();
            }

            // The stored size is the source bitmap's, taken before any column was dropped, so a
            // width of 1081 stays 1081.
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();

            // The layout is refreshed only when flipVertical is true, which setImage always
            // passes; the flag is not applied to the texture coordinates.
            if (flipVertical) {
                updateLayout();
            }
        }
    }


    public interface RendererListener {

        void onRendererReady();

        void onRendererReleased();
    }
}
