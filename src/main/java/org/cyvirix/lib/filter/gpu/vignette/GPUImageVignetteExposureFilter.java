package org.cyvirix.lib.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Exposure in stops v, from the centre value to the edge value.
 */
public class GPUImageVignetteExposureFilter extends GPUImageVignetteFilter {
    public GPUImageVignetteExposureFilter(PointF center, float centerValue, float edgeValue, float start, float end) {
        super(center, centerValue, edgeValue, start, end, "lowp vec3 r = c.rgb * pow(2.0, v);");
    }
}
