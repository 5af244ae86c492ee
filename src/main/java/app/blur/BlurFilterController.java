/*
 * Sets up a blur rendering pipeline around one source bitmap. It builds a filter and wraps it in
 * an ImageRenderer that draws the bitmap as a texture. It then hands that renderer, together with
 * a display bitmap and a gradient bitmap, to a BlurWorker. Later calls either reach the renderer
 * (new image, new filter) or are forwarded to the worker (blur type, listener, pause, stop). The
 * constructor must run first, because every other method uses the renderer or worker it creates.
 */
package app.blur;

import android.graphics.Bitmap;

import app.filter2.GPUImageBaseFilter;
import app.filter2.GPUImageFilterGroup;

import com.miribex.blurimage.selfgpu.BlurRenderType;

import java.util.List;

import org.obvivex.instafilter.filter.gpu.util.Rotation;

public class BlurFilterController {

    public interface RenderCallback {
        void onReady();
        void onImageChanged(Bitmap image);
        void onImagesChanged(Bitmap imageForDisplay, Bitmap imageForGradient);
    }

    private BlurWorker gpuImage;
    private Bitmap bitmap;
    private volatile GPUImageBaseFilter filter;
    private ImageRenderer renderer;

    public BlurFilterController(Bitmap originalImage, Bitmap displayImage, Bitmap gradientBitmap) {
        bitmap = originalImage;

        filter = new GPUImageBaseFilter();
        attachFilters(filter);

        renderer = new ImageRenderer(filter);
        // Vertical flip is set before the image is queued, and the renderer's upload task lays the
        // image out using these rotation settings.
        renderer.setRotation(Rotation.NORMAL, false, true);

        renderer.setImage(bitmap);

        gpuImage = new BlurWorker(renderer, displayImage, gradientBitmap);
    }

    /**
     * A GPUImageFilterGroup is split into its member filters, and each member is passed to
     * attachFilter; members that are themselves groups are not split further. Any other filter is
     * passed whole.
     */
    private void attachFilters(GPUImageBaseFilter filter) {
        if (filter instanceof GPUImageFilterGroup) {
            List<GPUImageBaseFilter> fs = ((GPUImageFilterGroup) filter).getFilters();
            for (GPUImageBaseFilter f : fs) {
                attachFilter(f);
            }
        } else {
            attachFilter(filter);
        }
    }

    private void attachFilter(GPUImageBaseFilter f) {
    }

    public void setImages(Bitmap originalImage, Bitmap displayImage, Bitmap gradientBitmap) {
        bitmap = originalImage;
        renderer.setImage(bitmap);

        gpuImage.setBitmaps(displayImage, gradientBitmap);
    }

    public void setBlurType(BlurRenderType blurType) {
        if (gpuImage != null) {
            gpuImage.setRenderType(blurType);
        }
    }

    public void release() {
        if (gpuImage != null) {
            gpuImage.stop();
        }
    }

    public GPUImageBaseFilter getFilter() {
        return filter;
    }

    public void pause() {
        if (gpuImage != null) {
            gpuImage.cancelPending();
        }
    }

    public void destroy() {
        gpuImage.start2();
    }

    /**
     * The field changes at once, so getFilter returns the new filter immediately, while the
     * renderer swaps it only when its queued task runs on a later drawn frame.
     */
    public void setFilter(GPUImageBaseFilter filter) {
        this.filter = filter;
        attachFilters(this.filter);
        renderer.setFilter(this.filter);
    }

    public void setDownsampled(boolean downsampled) {
        if (gpuImage != null) {
            gpuImage.setUseDelay(downsampled);
        }
    }

    public void setListener(RenderCallback listener) {
        gpuImage.setListener(listener);
    }
}
