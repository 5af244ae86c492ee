/*
 * Curves lifting black to 10 everywhere and midtones to 146, 146 and 140; all whites stay 255.
 */
package org.cyvirix.lib.filter.gpu.season;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Light spring tone.
 */
public class GPUSeasonSpringLightFilter extends GPUImageToneCurveFilter {
    public GPUSeasonSpringLightFilter() {
        super(new float[]{0f, 10f, 128f, 146f, 255f, 255f}, new float[]{0f, 10f, 128f, 146f, 255f, 255f}, new float[]{0f, 10f, 128f, 140f, 255f, 255f});
    }
}
