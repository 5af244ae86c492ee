package org.cyvirix.lib.filter.gpu.season;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Icy winter tone. Its curves come from the .acv file the factory reads into it.
 */
public class GPUSeasonWinterIcedFilter extends GPUImageToneCurveFilter {
    public GPUSeasonWinterIcedFilter() {
    }
}
