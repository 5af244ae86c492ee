package org.cyvirix.lib.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Inverted colours blended in by the amount v (centre to edge).
 */
public class GPUImageVignetteColorInvertFilter extends GPUImageVignetteFilter {
    public GPUImageVignetteColorInvertFilter(PointF center, float centerValue, float edgeValue, float start, float end) {
        super(center, centerValue, edgeValue, start, end, "lowp vec3 r = mix(c.rgb, 1.0 - c.rgb, v);");
    }
}
