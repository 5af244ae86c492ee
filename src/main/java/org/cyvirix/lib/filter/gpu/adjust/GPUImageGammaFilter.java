/*
 * Applies a power curve to each colour channel on the GPU by raising it to the gamma value, while
 * alpha is kept. The default constructor starts at 1.2, and onInitialized and setGamma send the
 * value to the shader.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Gamma curve (0..3, 1 = unchanged).
 */
public class GPUImageGammaFilter extends GPUImageFilter {
    /**
     * Example: gamma 2 turns 0.5 into 0.25, which darkens midtones. For any positive gamma, 0 and
     * 1 stay where they are.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform lowp float gamma;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 r = pow(c.rgb, vec3(gamma));\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float gamma;

    public GPUImageGammaFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.gamma = 1.2f;
    }

    public GPUImageGammaFilter(float gamma) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.gamma = gamma;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setGamma(gamma);
    }

    public void setGamma(float gamma) {
        this.gamma = gamma;
        setFloat("gamma", gamma);
    }
}
