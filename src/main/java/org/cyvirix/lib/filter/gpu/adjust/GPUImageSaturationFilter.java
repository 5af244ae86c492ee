/*
 * Changes colour saturation on the GPU by moving each pixel between its grey luminance and its own
 * colour, while alpha is kept. The constructor stores the value, and onInitialized or
 * setSaturation sends it.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Saturation 0..2: 0 grey, 1 unchanged.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {
    /**
     * Example: saturation 0 gives grey lum in every channel and 1 gives the original. Saturation 2
     * doubles each channel's distance from lum, so 0.6 with lum 0.4 becomes 0.8.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform lowp float saturation;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 r = mix(vec3(lum), c.rgb, saturation);\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float saturation;

    public GPUImageSaturationFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.saturation = 1.0f;
    }

    public GPUImageSaturationFilter(float saturation) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.saturation = saturation;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setSaturation(saturation);
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
        setFloat("saturation", saturation);
    }
}
