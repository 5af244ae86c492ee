/*
 * Curves keeping black at 0, raising red midtones (128 to 140) and lowering blue (128 to 116,
 * white 240).
 */
package org.cyvirix.lib.filter.gpu.season;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Gentle warm autumn tone.
 */
public class GPUSeasonAutumnGentleFilter extends GPUImageToneCurveFilter {
    public GPUSeasonAutumnGentleFilter() {
        super(new float[]{0f, 0f, 128f, 140f, 255f, 255f}, new float[]{0f, 0f, 128f, 130f, 255f, 250f}, new float[]{0f, 0f, 128f, 116f, 255f, 240f});
    }
}
