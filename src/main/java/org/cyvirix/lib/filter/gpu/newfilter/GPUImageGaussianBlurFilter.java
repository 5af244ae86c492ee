/*
 * Blur. The shader takes a 5 by 5 grid of samples with Gaussian weights normalised by their sum.
 * onOutputSizeChanged supplies one-pixel steps, and blurSize widens the grid.
 */
package org.cyvirix.lib.filter.gpu.newfilter;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Gaussian-weighted blur over a 5 by 5 area; blurSize scales the spacing of the taps in pixels.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    /**
     * Weights are exp(−(i²+j²)/4): 1 at the centre, about 0.78 one step out and about 0.14 at the
     * corners. Tap spacing is texel·blurSize·4, so blurSize 1 reaches 8 pixels each way.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform highp float blurSize;\n uniform highp float texelWidth;\n uniform highp float texelHeight;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 r = vec3(0.0);\n highp float total = 0.0;\n for (int i = -2; i <= 2; i++) {\n for (int j = -2; j <= 2; j++) {\n highp float w = exp(-float(i * i + j * j) / 4.0);\n r += texture2D(inputImageTexture, textureCoordinate + vec2(float(i) * texelWidth, float(j) * texelHeight) * blurSize * 4.0).rgb * w;\n total += w;\n }\n }\n r /= total;\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float blurSize;

    public GPUImageGaussianBlurFilter(float blurSize) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.blurSize = blurSize;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-sends the constructor value once initialised.
        setBlurSize(blurSize);
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
        setFloat("blurSize", blurSize);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // One pixel in texture coordinates: a width of 1080 gives about 0.000926.
        setFloat("texelWidth", 1.0f / width);
        setFloat("texelHeight", 1.0f / height);
    }

}
