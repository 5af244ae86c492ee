/*
 * Curves darkening red (128 to 122, white 245) and lifting blue: black 15, midtone 148.
 */
package org.cyvirix.lib.filter.gpu.sweet;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Sweet cool tone.
 */
public class GPUSweetSoCoolFilter extends GPUImageToneCurveFilter {
    public GPUSweetSoCoolFilter() {
        super(new float[]{0f, 0f, 128f, 122f, 255f, 245f}, new float[]{0f, 0f, 128f, 132f, 255f, 255f}, new float[]{0f, 15f, 128f, 148f, 255f, 255f});
    }
}
