/*
 * Turns the hue by v degrees: the colour goes through the toYIQ matrix, its second and third
 * components are rotated by that angle while the first stays, and toRGB brings it back, so v = 0
 * applies only the two matrices.
 */
package org.cyvirix.lib.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Hue turned by v degrees, from the centre value to the edge value.
 */
public class GPUImageVignetteHueFilter extends GPUImageVignetteFilter {
    public GPUImageVignetteHueFilter(PointF center, float centerValue, float edgeValue, float start, float end) {
        super(center, centerValue, edgeValue, start, end, "highp mat3 toYIQ = mat3(0.299, 0.596, 0.212, 0.587, -0.274, -0.523, 0.114, -0.322, 0.311);\n highp mat3 toRGB = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703);\n highp vec3 yiq = toYIQ * c.rgb;\n highp float a = radians(v);\n yiq = vec3(yiq.x, yiq.y * cos(a) - yiq.z * sin(a), yiq.y * sin(a) + yiq.z * cos(a));\n lowp vec3 r = toRGB * yiq;");
    }
}
