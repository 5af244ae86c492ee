/*
 * Curves lifting black to 25, 20 and 25 and raising midtones, for example red 128 to 146.
 */
package org.cyvirix.lib.filter.gpu.sweet;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Sweet pink fade.
 */
public class GPUSweetPremiumFilter extends GPUImageToneCurveFilter {
    public GPUSweetPremiumFilter() {
        super(new float[]{0f, 25f, 128f, 146f, 255f, 255f}, new float[]{0f, 20f, 128f, 132f, 255f, 245f}, new float[]{0f, 25f, 128f, 138f, 255f, 250f});
    }
}
