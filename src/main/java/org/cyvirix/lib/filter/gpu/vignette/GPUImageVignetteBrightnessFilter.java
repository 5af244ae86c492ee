package org.cyvirix.lib.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Brightness added, from centreValue at the centre to edgeValue at the edge.
 */
public class GPUImageVignetteBrightnessFilter extends GPUImageVignetteFilter {
    public GPUImageVignetteBrightnessFilter(PointF center, float centerValue, float edgeValue, float start, float end) {
        super(center, centerValue, edgeValue, start, end, "lowp vec3 r = c.rgb + vec3(v);");
    }
}
