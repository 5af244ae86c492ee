/*
 * Curves lifting black to 20 in every channel and raising midtones, for example red 128 to 148,
 * blue white 250.
 */
package org.cyvirix.lib.filter.gpu.season;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Bright soft spring tone.
 */
public class GPUSeasonGloriousSpringBabyFilter extends GPUImageToneCurveFilter {
    public GPUSeasonGloriousSpringBabyFilter() {
        super(new float[]{0f, 20f, 128f, 148f, 255f, 255f}, new float[]{0f, 20f, 128f, 146f, 255f, 255f}, new float[]{0f, 20f, 128f, 140f, 255f, 250f});
    }
}
