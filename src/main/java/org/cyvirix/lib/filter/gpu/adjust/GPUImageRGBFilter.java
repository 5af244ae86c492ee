/*
 * Multiplies the red, green and blue of each pixel by three separate factors on the GPU, while
 * alpha is kept. The factors default to 1, which means no change. They are sent to the shader in
 * onInitialized, and each setter updates one field and its uniform.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Multiplies red, green and blue by their own factors.
 */
public class GPUImageRGBFilter extends GPUImageFilter {
    /**
     * Example: factors (1.2, 1, 0.8) turn (0.5, 0.5, 0.5) into (0.6, 0.5, 0.4), which warms a
     * grey.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform highp float red;\n uniform highp float green;\n uniform highp float blue;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 r = c.rgb * vec3(red, green, blue);\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float red;
    private float green;
    private float blue;

    public GPUImageRGBFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.red = 1.0f;
        this.green = 1.0f;
        this.blue = 1.0f;
    }

    public GPUImageRGBFilter(float red, float green, float blue) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Sends all three factors after the base setup, because the constructors only store them.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
        setRed(red);
        setGreen(green);
        setBlue(blue);
    }

    public void setRed(float red) {
        this.red = red;
        setFloat("red", red);
    }

    public void setGreen(float green) {
        this.green = green;
        setFloat("green", green);
    }

    public void setBlue(float blue) {
        this.blue = blue;
        setFloat("blue", blue);
    }
}
