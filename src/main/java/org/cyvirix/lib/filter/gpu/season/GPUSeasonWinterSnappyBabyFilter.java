/*
 * Curves lowering red (128 to 124, white 250) and lifting blue: black 10, midtone 146.
 */
package org.cyvirix.lib.filter.gpu.season;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Bright cool winter tone.
 */
public class GPUSeasonWinterSnappyBabyFilter extends GPUImageToneCurveFilter {
    public GPUSeasonWinterSnappyBabyFilter() {
        super(new float[]{0f, 0f, 128f, 124f, 255f, 250f}, new float[]{0f, 0f, 128f, 134f, 255f, 255f}, new float[]{0f, 10f, 128f, 146f, 255f, 255f});
    }
}
