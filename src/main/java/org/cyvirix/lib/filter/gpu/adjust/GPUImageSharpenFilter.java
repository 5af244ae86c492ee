/*
 * Sharpens or softens a picture on the GPU by comparing each pixel with its four direct neighbours
 * one texel away, while alpha is kept. Sharpness is sent in onInitialized and setSharpness. The
 * texel size comes from onOutputSizeChanged, so neighbours are sampled at the right distance only
 * once the output size is known.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Sharpness -4..4, 0 = unchanged: the pixel against its four neighbours.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    /**
     * Example: sharpness 1 gives r = 2 * c minus the average of the four neighbours, so a pixel of
     * 0.6 among neighbours of 0.4 becomes 0.8. Negative sharpness pulls the pixel toward its
     * neighbours instead.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform highp float sharpness;\n uniform highp float texelWidth;\n uniform highp float texelHeight;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 n = texture2D(inputImageTexture, textureCoordinate + vec2(texelWidth, 0.0)).rgb + texture2D(inputImageTexture, textureCoordinate - vec2(texelWidth, 0.0)).rgb\n + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelHeight)).rgb + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelHeight)).rgb;\n lowp vec3 r = c.rgb * (1.0 + 4.0 * sharpness * 0.25) - n * sharpness * 0.25;\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float sharpness;

    public GPUImageSharpenFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.sharpness = 0.0f;
    }

    public GPUImageSharpenFilter(float sharpness) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.sharpness = sharpness;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setSharpness(sharpness);
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
        setFloat("sharpness", sharpness);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // One texel is 1 / width across and 1 / height down in texture coordinates, for example
        // 0.001 for a width of 1000 pixels.
        super.onOutputSizeChanged(width, height);
        setFloat("texelWidth", 1.0f / width);
        setFloat("texelHeight", 1.0f / height);
    }

}
