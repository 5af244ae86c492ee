package org.cyvirix.lib.filter.gpu.sweet;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Rusty tint. Its curves come from the .acv file the factory reads into it.
 */
public class GPUSweetRustyTintFilter extends GPUImageToneCurveFilter {
    public GPUSweetRustyTintFilter() {
    }
}
