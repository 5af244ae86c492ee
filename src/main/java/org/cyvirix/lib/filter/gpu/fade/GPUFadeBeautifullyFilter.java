package org.cyvirix.lib.filter.gpu.fade;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Faded look. Its curves come from the .acv file the factory reads into it.
 */
public class GPUFadeBeautifullyFilter extends GPUImageToneCurveFilter {
    public GPUFadeBeautifullyFilter() {
    }
}
