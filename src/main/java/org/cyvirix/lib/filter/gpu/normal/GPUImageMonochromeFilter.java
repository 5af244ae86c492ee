/*
 * Tints each pixel toward one colour by its lightness, overlay-style: dark parts multiply the
 * colour and light parts screen it. The tint is then mixed with the original by intensity and
 * again by mixturePercent. The intensity and colour set by the constructor or the setters are sent
 * again in onInitialized.
 */
package org.cyvirix.lib.filter.gpu.normal;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Tints the lightness with one colour (r, g, b, a) at the given intensity.
 */
public class GPUImageMonochromeFilter extends GPUImageFilter {
    /**
     * Only filterColor.rgb is read. Lightness 0.25 with the default colour gives 2 * 0.25 * (0.6,
     * 0.45, 0.3) = (0.3, 0.225, 0.15).
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform lowp float intensity;\n uniform lowp vec4 filterColor;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 m = lum < 0.5 ? 2.0 * lum * filterColor.rgb : 1.0 - 2.0 * (1.0 - lum) * (1.0 - filterColor.rgb);\n lowp vec3 r = mix(c.rgb, m, intensity);\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float intensity;
    private float[] color;

    public GPUImageMonochromeFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.intensity = 1.0f;
        // The default brownish colour; its fourth value, alpha, does not reach the result.
        this.color = new float[]{0.6f, 0.45f, 0.3f, 1.0f};
    }

    public GPUImageMonochromeFilter(float intensity, float[] color) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.intensity = intensity;
        // Keeps the caller's array itself; it is not copied here.
        this.color = color;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setIntensity(intensity);
        // Resends both stored values so the ones given to the constructor reach the shader.
        setColor(color);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat("intensity", intensity);
    }

    public void setColor(float[] color) {
        this.color = color;
        setFloats("filterColor", color);
    }
}
