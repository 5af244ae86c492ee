/*
 * Multiplies each pixel's colour by two to the power of the exposure value on the GPU, so each
 * unit doubles or halves brightness; alpha is kept. The value is stored until onInitialized sends
 * it, and setExposure sends later changes.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Exposure in stops (-10..10, 0 = unchanged).
 */
public class GPUImageExposureFilter extends GPUImageFilter {
    /**
     * Example: exposure 1 turns 0.3 into 0.6, and exposure -1 turns it into 0.15. The exposure
     * uniform is highp, unlike most single values in these shaders.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform highp float exposure;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 r = c.rgb * pow(2.0, exposure);\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float exposure;

    public GPUImageExposureFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.exposure = 0.0f;
    }

    public GPUImageExposureFilter(float exposure) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.exposure = exposure;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setExposure(exposure);
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
        setFloat("exposure", exposure);
    }
}
