/*
 * Curves raising red (black 5, midtone 146) and pulling blue down: midtone 110 and white 225.
 */
package org.cyvirix.lib.filter.gpu.season;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Golden summer tone.
 */
public class GPUSeasonSummerIndianFilter extends GPUImageToneCurveFilter {
    public GPUSeasonSummerIndianFilter() {
        super(new float[]{0f, 5f, 128f, 146f, 255f, 255f}, new float[]{0f, 0f, 128f, 136f, 255f, 250f}, new float[]{0f, 0f, 128f, 110f, 255f, 225f});
    }
}
