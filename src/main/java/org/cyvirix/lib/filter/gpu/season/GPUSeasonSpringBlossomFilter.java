/*
 * Curves lifting red and blue black to 10 and midtones (142, 136) while green drops, 128 to 124.
 */
package org.cyvirix.lib.filter.gpu.season;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Pink spring tone.
 */
public class GPUSeasonSpringBlossomFilter extends GPUImageToneCurveFilter {
    public GPUSeasonSpringBlossomFilter() {
        super(new float[]{0f, 10f, 128f, 142f, 255f, 255f}, new float[]{0f, 0f, 128f, 124f, 255f, 245f}, new float[]{0f, 10f, 128f, 136f, 255f, 255f});
    }
}
