package org.cyvirix.lib.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Gamma v, from the centre value to the edge value.
 */
public class GPUImageVignetteGammaFilter extends GPUImageVignetteFilter {
    public GPUImageVignetteGammaFilter(PointF center, float centerValue, float edgeValue, float start, float end) {
        super(center, centerValue, edgeValue, start, end, "lowp vec3 r = pow(c.rgb, vec3(v));");
    }
}
