package org.cyvirix.lib.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Blur whose tap spacing (texture units) runs from the centre value to the edge value.
 */
public class GPUImageVignetteGaussianBlurFilter extends GPUImageVignetteFilter {
    public GPUImageVignetteGaussianBlurFilter(PointF center, float centerValue, float edgeValue, float start, float end) {
        super(center, centerValue, edgeValue, start, end, "lowp vec3 r = vec3(0.0);\n for (int i = -1; i <= 1; i++) {\n for (int j = -1; j <= 1; j++) {\n r += texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * v).rgb / 9.0;\n }\n }");
    }
}
