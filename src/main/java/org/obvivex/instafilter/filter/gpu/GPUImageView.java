/*
 * Renders the bitmap through the current filter off screen and shows the result as an ordinary
 * ImageView bitmap. setImage renders at once; setFilter and changes made to the filter show only
 * at the next requestRender.
 */
package org.obvivex.instafilter.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.obvivex.instafilter.filter.gpu.core.GPUImage;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Shows an image through a filter. The filter can be changed or adjusted in place; the view shows
 * the change at the next requestRender().
 */
public class GPUImageView extends ImageView {
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;
    private Bitmap rendered;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(Bitmap image) {
        this.image = image;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void requestRender() {
        if (image == null || image.isRecycled()) {
            return;
        }
        Bitmap previous = rendered;
        // Each call builds a new GPUImage, so every render is a fresh off-screen pass at the
        // image's size.
        rendered = new GPUImage(filter).getBitmapWithFilterApplied(image);
        setImageBitmap(rendered);
        // The old render is recycled only after the view holds the new one, and never when it is
        // the source image itself.
        if (previous != null && previous != image) {
            previous.recycle();
        }
    }
}
