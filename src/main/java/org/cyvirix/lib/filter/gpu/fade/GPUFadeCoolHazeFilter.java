/*
 * Hands the tone-curve constructor three fixed arrays, which differ only in their second values
 * (30, 30, 45) and last values (240, 245, 255).
 */
package org.cyvirix.lib.filter.gpu.fade;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Faded cool haze: lifted blacks, blue raised.
 */
public class GPUFadeCoolHazeFilter extends GPUImageToneCurveFilter {
    public GPUFadeCoolHazeFilter() {
        super(new float[]{0f, 30f, 255f, 240f}, new float[]{0f, 30f, 255f, 245f}, new float[]{0f, 45f, 255f, 255f});
    }
}
