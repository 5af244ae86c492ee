package org.cyvirix.lib.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Sharpening by v against the four neighbours (spacing 1/512), from the centre value to the edge value.
 */
public class GPUImageVignetteSharpenFilter extends GPUImageVignetteFilter {
    public GPUImageVignetteSharpenFilter(PointF center, float centerValue, float edgeValue, float start, float end) {
        super(center, centerValue, edgeValue, start, end, "highp float d = 1.0 / 512.0;\n lowp vec3 n = texture2D(inputImageTexture, textureCoordinate + vec2(d, 0.0)).rgb + texture2D(inputImageTexture, textureCoordinate - vec2(d, 0.0)).rgb\n + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, d)).rgb + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, d)).rgb;\n lowp vec3 r = c.rgb * (1.0 + v) - n * v * 0.25;");
    }
}
