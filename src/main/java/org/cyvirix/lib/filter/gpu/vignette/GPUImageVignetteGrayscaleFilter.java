package org.cyvirix.lib.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Saturation v (0 grey), from the centre value to the edge value.
 */
public class GPUImageVignetteGrayscaleFilter extends GPUImageVignetteFilter {
    public GPUImageVignetteGrayscaleFilter(PointF center, float centerValue, float edgeValue, float start, float end) {
        super(center, centerValue, edgeValue, start, end, "lowp vec3 r = mix(vec3(lum), c.rgb, v);");
    }
}
