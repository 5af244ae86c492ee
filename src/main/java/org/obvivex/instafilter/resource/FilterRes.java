package org.obvivex.instafilter.resource;

import android.graphics.Bitmap;

import org.cyvirix.lib.filter.gpu.GPUFilterFactory;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.obvivex.instafilter.filter.gpu.core.GPUImage;
import org.obvivex.sysresource.resource.WBRes;

/**
 * One filter of a filter bar: its type and name. With a source bitmap set, its icon is that
 * bitmap through the filter; otherwise the icon named by the resource.
 */
public class FilterRes extends WBRes {
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private Bitmap src;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public void setSRC(Bitmap src) {
        this.src = src;
    }

    public Bitmap getSRC() {
        return src;
    }

    @Override
    public Bitmap getIconBitmap() {
        if (src == null || src.isRecycled()) {
            return super.getIconBitmap();
        }
        return new GPUImage(GPUFilterFactory.createFilterForType(getContext(), filterType)).getBitmapWithFilterApplied(src);
    }
}
