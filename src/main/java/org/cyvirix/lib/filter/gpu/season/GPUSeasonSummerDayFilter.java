/*
 * Curves keeping black and white at 0 and 255 and raising midtones slightly: red 134, green 138,
 * blue 136.
 */
package org.cyvirix.lib.filter.gpu.season;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Clear summer tone.
 */
public class GPUSeasonSummerDayFilter extends GPUImageToneCurveFilter {
    public GPUSeasonSummerDayFilter() {
        super(new float[]{0f, 0f, 128f, 134f, 255f, 255f}, new float[]{0f, 0f, 128f, 138f, 255f, 255f}, new float[]{0f, 0f, 128f, 136f, 255f, 255f});
    }
}
