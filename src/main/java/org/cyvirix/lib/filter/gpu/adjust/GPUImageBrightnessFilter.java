/*
 * Brightens or darkens a picture on the GPU by adding one value to the red, green and blue of each
 * pixel, while alpha is kept. The value stays in a field until onInitialized sends it to the
 * shader. Later calls to setBrightness update both the field and the shader.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Adds brightness (-1..1) to every channel.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    /**
     * Example: brightness 0.2 turns a channel of 0.5 into 0.7. The output then mixes the input and
     * this result by mixturePercent, so 0 leaves the pixel as read.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform lowp float brightness;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 r = c.rgb + vec3(brightness);\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float brightness;

    public GPUImageBrightnessFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.brightness = 0.0f;
    }

    public GPUImageBrightnessFilter(float brightness) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.brightness = brightness;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setBrightness(brightness);
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
        setFloat("brightness", brightness);
    }
}
