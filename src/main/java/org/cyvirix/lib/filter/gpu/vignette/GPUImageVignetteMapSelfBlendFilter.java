/*
 * Recolours each channel through a lookup image bound as inputImageTexture2: a channel's value
 * picks the column of that image's middle row and the same channel is read back, so red 0.25
 * becomes the red at (0.25, 0.5). The result is blended in by t times mixturePercent, with t the
 * same smoothstep falloff as the other vignettes, so pixels inside vignetteStart stay untouched.
 */
package org.cyvirix.lib.filter.gpu.vignette;

import android.graphics.PointF;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * Maps each channel through the map image (its middle row), from vignetteStart outwards; with no
 * map image the picture itself serves as the map.
 */
public class GPUImageVignetteMapSelfBlendFilter extends GPUImageTwoInputFilter {
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + " uniform sampler2D inputImageTexture2;\n"
            + " uniform lowp float mixturePercent;\n"
            + " uniform lowp vec2 vignetteCenter;\n"
            + " uniform highp float vignetteStart;\n"
            + " uniform highp float vignetteEnd;\n"
            + " void main() {\n"
            + " lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + " lowp vec3 m = vec3(texture2D(inputImageTexture2, vec2(c.r, 0.5)).r, texture2D(inputImageTexture2, vec2(c.g, 0.5)).g, texture2D(inputImageTexture2, vec2(c.b, 0.5)).b);\n"
            + " highp float t = smoothstep(vignetteStart, vignetteEnd, distance(textureCoordinate, vignetteCenter));\n"
            + " gl_FragColor = vec4(mix(c.rgb, m, t * mixturePercent), c.a);\n"
            + "}";

    /**
     * Defaults match the plain vignette: centre of the image, falloff from 0.3 to 0.75 in texture
     * units.
     */
    private PointF center = new PointF(0.5f, 0.5f);
    private float start = 0.3f;
    private float end = 0.75f;

    public GPUImageVignetteMapSelfBlendFilter() {
        super(SHADER);
    }

    public void setVignette(PointF center, float start, float end) {
        this.center = center;
        this.start = start;
        this.end = end;
        setFloats("vignetteCenter", new float[]{center.x, center.y});
        setFloat("vignetteStart", start);
        setFloat("vignetteEnd", end);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends the defaults, or the last values given to setVignette, when the program is set up.
        setVignette(center, start, end);
    }
}
