/*
 * Shifts colour temperature and tint on the GPU, while alpha is kept. Tint adds to green, and
 * temperature mixes the pixel toward an overlay-style blend with a fixed warm colour. The
 * constructors store both values, onInitialized sends them, and their setters update them later.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Colour temperature in kelvin (5000 = unchanged) and tint (-200..200).
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    /**
     * The mix weight t is 0 at 5000 and changes faster below 5000 than above it: 4000 gives -0.4
     * and 6000 gives 0.06. A tint of 100 adds 0.1 to green. Whether lum is below 0.5 decides which
     * blend branch is used.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform mediump float temperature;\n uniform mediump float tint;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp float t = temperature < 5000.0 ? 0.0004 * (temperature - 5000.0) : 0.00006 * (temperature - 5000.0);\n lowp vec3 warm = vec3(0.93, 0.54, 0.0);\n lowp vec3 p = vec3(c.r, c.g + tint / 100.0 * 0.1, c.b);\n lowp vec3 o = mix(2.0 * p * warm, 1.0 - 2.0 * (1.0 - p) * (1.0 - warm), step(0.5, lum));\n lowp vec3 r = mix(p, o, t);\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float temperature;
    private float tint;

    public GPUImageWhiteBalanceFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.temperature = 5000.0f;
        this.tint = 0.0f;
    }

    public GPUImageWhiteBalanceFilter(float temperature) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.temperature = temperature;
        this.tint = 0.0f;
    }

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.temperature = temperature;
        this.tint = tint;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setTemperature(temperature);
        setTint(tint);
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
        setFloat("temperature", temperature);
    }

    public void setTint(float tint) {
        this.tint = tint;
        setFloat("tint", tint);
    }
}
