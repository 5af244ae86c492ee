package org.cyvirix.lib.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Contrast factor v, from the centre value to the edge value.
 */
public class GPUImageVignetteContrastFilter extends GPUImageVignetteFilter {
    public GPUImageVignetteContrastFilter(PointF center, float centerValue, float edgeValue, float start, float end) {
        super(center, centerValue, edgeValue, start, end, "lowp vec3 r = (c.rgb - vec3(0.5)) * v + vec3(0.5);");
    }
}
