/*
 * Three-point red, green and blue curves that lift the shadows, for example red 0 to 12, and pull
 * blue's white down to 240.
 */
package org.cyvirix.lib.filter.gpu.normal;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Warm soft portrait tone.
 */
public class GPUImageABaoFilter extends GPUImageToneCurveFilter {
    public GPUImageABaoFilter() {
        super(new float[]{0f, 12f, 128f, 142f, 255f, 255f}, new float[]{0f, 8f, 128f, 134f, 255f, 250f}, new float[]{0f, 8f, 128f, 124f, 255f, 240f});
    }
}
