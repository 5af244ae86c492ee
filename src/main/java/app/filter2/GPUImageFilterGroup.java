/*
 * Keeps its filters twice, in its own list and in the library's filter group, and adds each filter
 * to both so that getFilters matches the chain's order. Init, destroy, size changes and drawing
 * all go to the library group.
 */
package app.filter2;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Blur-engine filters run one after another, drawn by the GPU filter group of the filter
 * library.
 */
public class GPUImageFilterGroup extends GPUImageBaseFilter {
    private final List<GPUImageBaseFilter> filters = new ArrayList<GPUImageBaseFilter>();
    private final org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup chain =
            new org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup(null);

    public GPUImageFilterGroup(ArrayList<? extends GPUImageBaseFilter> filters) {
        if (filters != null) {
            for (GPUImageBaseFilter filter : filters) {
                addFilter(filter);
            }
        }
    }

    /**
     * Null filters are skipped in both lists.
     */
    public void addFilter(GPUImageBaseFilter filter) {
        if (filter != null) {
            filters.add(filter);
            chain.addFilter(filter);
        }
    }

    public List<GPUImageBaseFilter> getFilters() {
        return filters;
    }

    @Override
    public void onInit() {
        chain.init();
    }

    @Override
    public void onDestroy() {
        chain.destroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // The size goes to this filter's own handling first and then to the chain, so both see the
        // same output size.
        super.onOutputSizeChanged(width, height);
        chain.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        chain.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
