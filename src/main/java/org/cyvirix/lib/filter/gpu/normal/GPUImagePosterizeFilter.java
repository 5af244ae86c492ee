/*
 * Rounds each colour channel to the nearest multiple of 1 / colorLevels, blended with the original
 * by mixturePercent. The level count comes from the constructor or setColorLevels and is sent
 * again in onInitialized.
 */
package org.cyvirix.lib.filter.gpu.normal;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Reduces each channel to colorLevels steps.
 */
public class GPUImagePosterizeFilter extends GPUImageFilter {
    /**
     * With 10 levels, 0.37 becomes floor(3.7 + 0.5) / 10 = 0.4, and the outputs run 0, 0.1 up to
     * 1.0, eleven values.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform highp float colorLevels;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 r = floor(c.rgb * colorLevels + vec3(0.5)) / colorLevels;\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private int colorLevels;

    public GPUImagePosterizeFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        // Default 10 levels.
        this.colorLevels = 10;
    }

    public GPUImagePosterizeFilter(int colorLevels) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.colorLevels = colorLevels;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setColorLevels(colorLevels);
    }

    public void setColorLevels(int colorLevels) {
        this.colorLevels = colorLevels;
        // The int goes to the shader as a float uniform.
        setFloat("colorLevels", colorLevels);
    }
}
