/*
 * Raises or lowers contrast on the GPU by scaling each channel's distance from 0.5, while alpha is
 * kept. The constructor stores the factor, and onInitialized and setContrast send it to the
 * contrast uniform.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Scales the distance from mid grey (0..4, 1 = unchanged).
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    /**
     * Example: contrast 2 maps 0.75 to (0.75 - 0.5) * 2 + 0.5 = 1.0 and maps 0.25 to 0.0. Contrast
     * 1 leaves values as they are.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform lowp float contrast;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 r = (c.rgb - vec3(0.5)) * contrast + vec3(0.5);\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float contrast;

    public GPUImageContrastFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.contrast = 1.0f;
    }

    public GPUImageContrastFilter(float contrast) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.contrast = contrast;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setContrast(contrast);
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
        setFloat("contrast", contrast);
    }
}
