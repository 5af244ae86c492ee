/*
 * Applies per-channel tone curves with a radial falloff: each channel's value indexes row 0 of
 * toneCurveTexture, and the result is blended in by t times mixturePercent. Without invert, t runs
 * from 0 inside vignetteStart to 1 beyond vignetteEnd; with invert it is 1 - t, so the curves act
 * fully near the centre and fade out towards vignetteEnd.
 */
package org.cyvirix.lib.filter.gpu.vignette;

import android.graphics.PointF;

import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;

/**
 * Applies its curves from vignetteStart outwards, fully beyond vignetteEnd; inverted, from the
 * centre outwards to vignetteEnd instead.
 */
public class GPUImageVignetteToneCurveFilter extends GPUImageToneCurveFilter {
    public static final String VIGNETTE_SHADER = "varying highp vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + " uniform sampler2D toneCurveTexture;\n"
            + " uniform lowp float mixturePercent;\n"
            + " uniform lowp vec2 vignetteCenter;\n"
            + " uniform highp float vignetteStart;\n"
            + " uniform highp float vignetteEnd;\n"
            + " uniform lowp float invert;\n"
            + " void main() {\n"
            + " lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + " lowp vec3 curve = vec3(texture2D(toneCurveTexture, vec2(c.r, 0.0)).r, texture2D(toneCurveTexture, vec2(c.g, 0.0)).g, texture2D(toneCurveTexture, vec2(c.b, 0.0)).b);\n"
            + " highp float t = smoothstep(vignetteStart, vignetteEnd, distance(textureCoordinate, vignetteCenter));\n"
            + " t = invert > 0.5 ? 1.0 - t : t;\n"
            + " gl_FragColor = vec4(mix(c.rgb, curve, t * mixturePercent), c.a);\n"
            + "}";

    /**
     * Centre, start and end are fixed by the constructor and sent only in onInitialized.
     */
    private PointF center;
    private float start;
    private float end;
    private boolean invert;

    public GPUImageVignetteToneCurveFilter(PointF center, float start, float end) {
        super(VIGNETTE_SHADER);
        this.center = center;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloats("vignetteCenter", new float[]{center.x, center.y});
        setFloat("vignetteStart", start);
        setFloat("vignetteEnd", end);
        // Sends the stored flag, which is false unless setInvert was called before.
        setInvert(invert);
    }

    public void setInvert(boolean invert) {
        this.invert = invert;
        // The flag travels as 1.0 or 0.0 to the float uniform, and the shader tests it against
        // 0.5.
        setFloat("invert", invert ? 1.0f : 0.0f);
    }

    public boolean isInvert() {
        return invert;
    }
}
