/*
 * Blends each pixel on the GPU with a copy of itself shifted by a constant, using a soft-light
 * formula, then adds brightness; alpha is kept. The constructors store brightness, shift and
 * strength, onInitialized sends all three, and their setters change them later.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Soft-light blend of the picture with itself shifted by shift, plus brightness, at the given strength.
 */
public class GPUImageSoftLightFilter extends GPUImageFilter {
    /**
     * The shifted copy b is clamped to 0..1. step(0.5, b) picks the darkening branch below 0.5 and
     * the square-root branch from 0.5 up. Example: c 0.25 with shift 0 gives b 0.25 and s = 0.125
     * + 0.03125 = 0.15625. Strength 0.5 then mixes this to about 0.20.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform lowp float brightness;\n uniform lowp float shift;\n uniform lowp float strength;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 b = clamp(c.rgb + vec3(shift), 0.0, 1.0);\n lowp vec3 s = mix(2.0 * c.rgb * b + c.rgb * c.rgb * (1.0 - 2.0 * b), sqrt(c.rgb) * (2.0 * b - 1.0) + 2.0 * c.rgb * (1.0 - b), step(0.5, b));\n lowp vec3 r = mix(c.rgb, s, strength) + vec3(brightness);\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float brightness;
    private float shift;
    private float strength;

    public GPUImageSoftLightFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.brightness = 0.0f;
        this.shift = 0.0f;
        this.strength = 0.5f;
    }

    public GPUImageSoftLightFilter(float brightness, float shift, float strength) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.brightness = brightness;
        this.shift = shift;
        this.strength = strength;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setBrightness(brightness);
        setShift(shift);
        setStrength(strength);
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
        setFloat("brightness", brightness);
    }

    public void setShift(float shift) {
        this.shift = shift;
        setFloat("shift", shift);
    }

    public void setStrength(float strength) {
        this.strength = strength;
        setFloat("strength", strength);
    }
}
