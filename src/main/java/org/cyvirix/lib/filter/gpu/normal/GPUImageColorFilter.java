/*
 * Shades each pixel with a set colour in proportion to its lightness, blended with the original by
 * mixturePercent. The colour passes from the constructor or setColor into the filterColor uniform,
 * and onInitialized sends the stored colour again.
 */
package org.cyvirix.lib.filter.gpu.normal;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Colourises the picture: its lightness times the colour (an ARGB int). Use setMix to lay it over partly.
 */
public class GPUImageColorFilter extends GPUImageFilter {
    /**
     * With filterColor (1, 0.5, 0) and lightness 0.6, the result is (0.6, 0.3, 0) before mixing,
     * and alpha is kept.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform lowp vec3 filterColor;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 r = lum * filterColor;\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private int color;

    public GPUImageColorFilter(int color) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.color = color;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setColor(color);
    }

    public void setColor(int color) {
        this.color = color;
        // Takes bits 16 to 23 as red, 8 to 15 as green and 0 to 7 as blue, ignoring alpha;
        // 0xFFFF8000 gives (1.0, 0.502, 0.0).
        setFloats("filterColor", new float[]{((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f, (color & 0xff) / 255f});
    }

}
