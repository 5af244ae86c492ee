/*
 * Builds a radial fragment shader from a shared head, a body and a tail. The head computes the
 * pixel c, its luminance lum, a falloff t from the distance to vignetteCenter, and v =
 * mix(vignetteFrom, vignetteTo, t). The body turns these into r, and the tail blends r into c by
 * mixturePercent. Each setter stores its value and queues the uniform, and onInitialized sends all
 * stored values again once the program exists.
 */
package org.cyvirix.lib.filter.gpu.vignette;

import android.graphics.PointF;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Darkens towards the edges: nothing inside vignetteStart (distance from the centre in texture
 * units), full strength beyond vignetteEnd. The subclasses change another value the same way,
 * from vignetteFrom at the centre to vignetteTo at the edge, through their own shader, which
 * receives that value as v.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {
    /**
     * The smoothstep gives t = 0 up to vignetteStart and 1 from vignetteEnd on; with start 0.3,
     * end 0.75 and centre (0.5, 0.5), a corner at distance 0.707 gets x = 0.904 and t = 0.974.
     */
    private static final String HEAD = "varying highp vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + " uniform lowp float mixturePercent;\n"
            + " uniform lowp vec2 vignetteCenter;\n"
            + " uniform highp float vignetteStart;\n"
            + " uniform highp float vignetteEnd;\n"
            + " uniform highp float vignetteFrom;\n"
            + " uniform highp float vignetteTo;\n"
            + " uniform lowp vec3 vignetteColor;\n"
            + " const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
            + " void main() {\n"
            + " lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + " lowp float lum = dot(c.rgb, W);\n"
            + " highp float t = smoothstep(vignetteStart, vignetteEnd, distance(textureCoordinate, vignetteCenter));\n"
            + " highp float v = mix(vignetteFrom, vignetteTo, t);\n ";
    /**
     * Every body must declare lowp vec3 r, since the tail reads it; alpha is kept from the input.
     */
    private static final String TAIL = "\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private PointF center;
    private float from;
    private float to;
    private float start;
    private float end;

    public GPUImageVignetteFilter() {
        this(1.0f);
    }

    /** intensity: how dark the edge becomes, 1 = black */
    public GPUImageVignetteFilter(float intensity) {
        this(intensity, 0.3f);
    }

    public GPUImageVignetteFilter(float intensity, float start) {
        // Default darkening: v falls from 1 to 1 - intensity, so with intensity 1 the corner above
        // keeps 0.026 of its colour; max(v, 0.0) stops intensities above 1 from turning colours
        // negative.
        this(new PointF(0.5f, 0.5f), 1.0f, 1.0f - intensity, start, 0.75f,
                "lowp vec3 r = c.rgb * max(v, 0.0);");
    }

    protected GPUImageVignetteFilter(PointF center, float from, float to, float start, float end, String body) {
        super(NO_FILTER_VERTEX_SHADER, shader(body));
        this.center = center;
        this.from = from;
        this.to = to;
        this.start = start;
        this.end = end;
    }

    protected static String shader(String body) {
        return HEAD + body + TAIL;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setVignetteCenter(center);
        setVignetteValues(from, to);
        setVignetteStart(start);
        setVignetteEnd(end);
    }

    public void setVignetteCenter(PointF center) {
        this.center = center;
        setFloats("vignetteCenter", new float[]{center.x, center.y});
    }

    public void setVignetteValues(float from, float to) {
        this.from = from;
        this.to = to;
        setFloat("vignetteFrom", from);
        setFloat("vignetteTo", to);
    }

    public void setVignetteStart(float start) {
        this.start = start;
        setFloat("vignetteStart", start);
    }

    public void setVignetteEnd(float end) {
        this.end = end;
        setFloat("vignetteEnd", end);
    }

    public float getVignetteFrom() {
        return from;
    }

    public float getVignetteTo() {
        return to;
    }
}
