/*
 * Lifts dark areas and pulls down bright areas on the GPU, based on each pixel's luminance from
 * the W weights. The same amount is added to all three channels, and alpha is kept. The
 * constructors store shadows and highlights, onInitialized sends both to the shader, and their
 * setters change them later.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Lifts shadows (0..1, 0 = unchanged) and darkens highlights (0..1, 1 = unchanged).
 */
public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    /**
     * Example: with shadows 1 and highlights 1, a pixel of lum 0.2 gains 1 * 0.8 * 0.8 * 0.5 =
     * 0.32. With shadows 0 and highlights 0, a pixel of lum 0.8 loses 0.8 * 0.8 * 0.5 = 0.32.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform lowp float shadows;\n uniform lowp float highlights;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 r = c.rgb + vec3(shadows * (1.0 - lum) * (1.0 - lum) * 0.5 - (1.0 - highlights) * lum * lum * 0.5);\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float shadows;
    private float highlights;

    public GPUImageHighlightShadowFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.shadows = 0.0f;
        this.highlights = 1.0f;
    }

    public GPUImageHighlightShadowFilter(float highlights) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.shadows = 0.0f;
        this.highlights = highlights;
    }

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.shadows = shadows;
        this.highlights = highlights;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setShadows(shadows);
        setHighlights(highlights);
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
        setFloat("shadows", shadows);
    }

    public void setHighlights(float highlights) {
        this.highlights = highlights;
        setFloat("highlights", highlights);
    }
}
