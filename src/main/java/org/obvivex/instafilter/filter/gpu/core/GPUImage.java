package org.obvivex.instafilter.filter.gpu.core;

import android.graphics.Bitmap;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Applies a filter to a bitmap off screen. The drawing itself is done by PixelBuffer, the
 * off-screen GL surface.
 */
public class GPUImage {

    public enum ScaleType {CENTER_INSIDE, CENTER_CROP}

    private GPUImageFilter filter;

    public GPUImage(GPUImageFilter filter) {
        this.filter = filter != null ? filter : new GPUImageFilter();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /** Returns a new bitmap of the source's size holding the filtered image. */
    public Bitmap getBitmapWithFilterApplied(Bitmap source) {
        PixelBuffer buffer = new PixelBuffer(source.getWidth(), source.getHeight());
        try {
            return buffer.render(filter, source);
        } finally {
            buffer.destroy();
        }
    }
}
