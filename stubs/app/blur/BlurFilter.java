// Stand-in for the blur screen's off-screen OpenGL ES surface (an EGL pbuffer that the renderer
// draws into and glReadPixels reads back). The JVM under Robolectric has no GL: a render pass
// tells the renderer's listener as the real surface does, and reading back leaves the bitmaps'
// pixels as they are.
package app.blur;

import android.graphics.Bitmap;

class BlurFilter {
    private final int width;
    private final int height;
    private ImageRenderer renderer;
    private ImageRenderer.RendererListener listener;

    BlurFilter(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void setRenderer(ImageRenderer renderer) {
        this.renderer = renderer;
    }

    void setRendererListener(ImageRenderer.RendererListener listener) {
        this.listener = listener;
    }

    /** Renders the whole picture: the listener reads the picture, then the result. */
    void renderAll() {
        if (listener != null) {
            listener.onRendererReady();
            listener.onRendererReleased();
        }
    }

    void renderPart() {
    }

    /** Reads the surface (width x height) into the bitmap; no GL, so nothing is read. */
    void drawBitmap(Bitmap bitmap) {
    }

    void destroy() {
        renderer = null;
        listener = null;
    }
}
