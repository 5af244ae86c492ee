package org.cyvirix.lib.filter.gpu.season;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Soft brown winter tone. Its curves come from the .acv file the factory reads into it.
 */
public class GPUSeasonWinterSoftBrownFilter extends GPUImageToneCurveFilter {
    public GPUSeasonWinterSoftBrownFilter() {
    }
}
