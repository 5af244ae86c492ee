package org.cyvirix.lib.filter.gpu.sweet;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Romantic soft tone. Its curves come from the .acv file the factory reads into it.
 */
public class GPUSweetRomanceFilter extends GPUImageToneCurveFilter {
    public GPUSweetRomanceFilter() {
    }
}
