// Stand-in for the off-screen OpenGL ES surface (EGL pbuffer + glReadPixels) that draws a
// bitmap through a GPU filter. The JVM under Robolectric has no GL, so the filter is initialised
// nowhere and the result is a copy of the source pixels; the filter's parameters are still set
// by the project's code.
package org.obvivex.instafilter.filter.gpu.core;

import android.graphics.Bitmap;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

public class PixelBuffer {
    private final int width;
    private final int height;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Bitmap render(GPUImageFilter filter, Bitmap source) {
        Bitmap result = Bitmap.createScaledBitmap(source, width, height, true);
        return result == source ? source.copy(Bitmap.Config.ARGB_8888, true) : result;
    }

    public void destroy() {
    }
}
