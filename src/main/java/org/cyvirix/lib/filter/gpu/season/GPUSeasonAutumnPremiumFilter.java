/*
 * Four-point curves: red dips at 64 (to 60) and rises at 128 (to 142), while blue falls
 * throughout, white 230.
 */
package org.cyvirix.lib.filter.gpu.season;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Deep warm autumn tone.
 */
public class GPUSeasonAutumnPremiumFilter extends GPUImageToneCurveFilter {
    public GPUSeasonAutumnPremiumFilter() {
        super(new float[]{0f, 0f, 64f, 60f, 128f, 142f, 255f, 255f}, new float[]{0f, 0f, 64f, 58f, 128f, 128f, 255f, 245f}, new float[]{0f, 0f, 64f, 50f, 128f, 112f, 255f, 230f});
    }
}
