package org.cyvirix.lib.filter.gpu.vignette;

/**
 * The map image used as a curve for each channel, towards the edges: the same mapping as
 * GPUImageVignetteMapSelfBlendFilter.
 */
public class GPUImageVignetteToneCurveMapFilter extends GPUImageVignetteMapSelfBlendFilter {
}
