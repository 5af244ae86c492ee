package org.cyvirix.lib.filter.gpu.normal;

import org.cyvirix.lib.filter.gpu.blend.GPUImageMapSelfBlendFilter;

/**
 * The map image used as a curve for each channel (its middle row, left = dark): the same
 * mapping as GPUImageMapSelfBlendFilter.
 */
public class GPUImageToneCurveMapFilter extends GPUImageMapSelfBlendFilter {
}
