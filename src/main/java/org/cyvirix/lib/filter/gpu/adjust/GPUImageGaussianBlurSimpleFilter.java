/*
 * Softens a picture in a single GPU pass by taking a weighted average of a 3 by 3 grid of samples
 * spaced blurSize apart in texture coordinates. blurSize is held in a field until onInitialized
 * sends it, and setBlurSize changes it afterwards.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * One-pass blur over nine taps, blurSize apart in texture units.
 */
public class GPUImageGaussianBlurSimpleFilter extends GPUImageFilter {
    /**
     * The weights are 0.25 for the centre, 0.125 for the four edge neighbours and 0.0625 for the
     * four corners. They sum to 1, so flat areas keep their colour.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform highp float blurSize;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 r = vec3(0.0);\n for (int i = -1; i <= 1; i++) {\n for (int j = -1; j <= 1; j++) {\n r += texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * blurSize).rgb * (i == 0 && j == 0 ? 0.25 : (i == 0 || j == 0 ? 0.125 : 0.0625));\n }\n }\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float blurSize;

    public GPUImageGaussianBlurSimpleFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        // The default spacing is one 256th of the 0..1 texture coordinate span.
        this.blurSize = 1.0f / 256f;
    }

    public GPUImageGaussianBlurSimpleFilter(float blurSize) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.blurSize = blurSize;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setBlurSize(blurSize);
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
        setFloat("blurSize", blurSize);
    }
}
