/*
 * Rotates each pixel's hue on the GPU. It converts the colour with the toYIQ matrix, turns the
 * second and third components by an angle given in degrees, and converts back with toRGB. The
 * first component and alpha are kept. The hue field is sent under the uniform name hueAdjust.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Turns the hue by the given degrees.
 */
public class GPUImageHueFilter extends GPUImageFilter {
    /**
     * Example: hueAdjust 180 gives cos -1 and sin 0, so both turned components flip sign. Values
     * of 0 or 360 leave them unchanged apart from rounding.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform highp float hueAdjust;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n highp mat3 toYIQ = mat3(0.299, 0.596, 0.212, 0.587, -0.274, -0.523, 0.114, -0.322, 0.311);\n highp mat3 toRGB = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703);\n highp vec3 yiq = toYIQ * c.rgb;\n highp float a = radians(hueAdjust);\n yiq = vec3(yiq.x, yiq.y * cos(a) - yiq.z * sin(a), yiq.y * sin(a) + yiq.z * cos(a));\n lowp vec3 r = toRGB * yiq;\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float hue;

    public GPUImageHueFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        // The default turn is 90 degrees, so a filter built without an argument already shifts
        // hue.
        this.hue = 90.0f;
    }

    public GPUImageHueFilter(float hue) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.hue = hue;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setHue(hue);
    }

    public void setHue(float hue) {
        this.hue = hue;
        setFloat("hueAdjust", hue);
    }
}
