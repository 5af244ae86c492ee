/*
 * Colour balance. Three RGB shift vectors are weighted by how dark, middle or light each pixel is,
 * added and clamped. Optionally the result is re-levelled so the weighted lightness stays as
 * before. Setters store a value and push it to the matching uniform, and onInitialized re-sends
 * all four so values given before initialisation take effect.
 */
package org.cyvirix.lib.filter.gpu.newfilter;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Shifts red, green and blue in the shadows, midtones and highlights (-1..1 each); can keep each pixel's lightness.
 */
public class GPUImageColorBalanceFilter extends GPUImageFilter {
    /**
     * Weights from lightness lum: shadows (1−lum)², midtones 4·lum·(1−lum), highlights lum². At
     * lum 0.5 they are 0.25, 1 and 0.25; at lum 0 only shadows apply.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform lowp vec3 shadowsShift;\n uniform lowp vec3 midtonesShift;\n uniform lowp vec3 highlightsShift;\n uniform lowp float preserveLuminosity;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 r = clamp(c.rgb + shadowsShift * (1.0 - lum) * (1.0 - lum) + midtonesShift * 4.0 * lum * (1.0 - lum) + highlightsShift * lum * lum, 0.0, 1.0);\n if (preserveLuminosity > 0.5) { r = clamp(r + vec3(lum - dot(r, W)), 0.0, 1.0); }\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    /**
     * Each array holds red, green and blue shifts; the constructors keep the caller's array, not a
     * copy.
     */
    private float[] showdows;
    private float[] midtones;
    private float[] highlights;
    private boolean preserveLuminosity;

    public GPUImageColorBalanceFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.showdows = new float[]{0f, 0f, 0f};
        this.midtones = new float[]{0f, 0f, 0f};
        this.highlights = new float[]{0f, 0f, 0f};
        // Defaults: no shift on any channel, and lightness preserved.
        this.preserveLuminosity = true;
    }

    public GPUImageColorBalanceFilter(float[] showdows, float[] midtones, float[] highlights) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.showdows = showdows;
        this.midtones = midtones;
        this.highlights = highlights;
        this.preserveLuminosity = true;
    }

    public GPUImageColorBalanceFilter(float[] showdows, float[] midtones, float[] highlights, boolean preserveLuminosity) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.showdows = showdows;
        this.midtones = midtones;
        this.highlights = highlights;
        this.preserveLuminosity = preserveLuminosity;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setShowdows(showdows);
        setMidtones(midtones);
        setHighlights(highlights);
        setPreserveLuminosity(preserveLuminosity);
    }

    /**
     * Expects three values, which the shader reads as a vec3.
     */
    public void setShowdows(float[] showdows) {
        this.showdows = showdows;
        setFloats("shadowsShift", showdows);
    }

    public void setMidtones(float[] midtones) {
        this.midtones = midtones;
        setFloats("midtonesShift", midtones);
    }

    public void setHighlights(float[] highlights) {
        this.highlights = highlights;
        setFloats("highlightsShift", highlights);
    }

    public void setPreserveLuminosity(boolean preserveLuminosity) {
        this.preserveLuminosity = preserveLuminosity;
        // Sent as 1.0 or 0.0 because the shader tests the uniform against 0.5.
        setFloat("preserveLuminosity", preserveLuminosity ? 1.0f : 0.0f);
    }
}
