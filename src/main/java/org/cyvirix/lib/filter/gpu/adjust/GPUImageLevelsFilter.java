/*
 * Remaps each colour channel on the GPU through an input black point and white point, a
 * per-channel power curve and an output range, while alpha is kept. Five three-element arrays hold
 * one value per channel, with index 0 for red, 1 for green and 2 for blue. Each setter writes one
 * channel and then calls update, which sends all five arrays to the shader. onInitialized also
 * calls update, so the starting values reach the shader too.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Photoshop-style levels per channel: input black point, gamma (mid) and white point, then the
 * output range. Values are in 0..1, the gamma around 1.
 */
public class GPUImageLevelsFilter extends GPUImageFilter {
    /**
     * Example for one channel with min 0.2, max 0.8, mid 1 and output 0..1: 0.5 maps to (0.5 -
     * 0.2) / 0.6 = 0.5, then pow(0.5, 1) = 0.5. A mid of 2 raises x to the power 0.5 instead,
     * lifting the result to about 0.71. Inputs below min clamp to 0 and inputs above max clamp to
     * 1.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + " uniform lowp float mixturePercent;\n"
            + " uniform mediump vec3 levelMinimum;\n"
            + " uniform mediump vec3 levelMiddle;\n"
            + " uniform mediump vec3 levelMaximum;\n"
            + " uniform mediump vec3 minOutput;\n"
            + " uniform mediump vec3 maxOutput;\n"
            + " void main() {\n"
            + " lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + " mediump vec3 x = clamp((c.rgb - levelMinimum) / (levelMaximum - levelMinimum), 0.0, 1.0);\n"
            + " lowp vec3 r = mix(minOutput, maxOutput, pow(x, 1.0 / levelMiddle));\n"
            + " gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n"
            + "}";

    /**
     * These defaults give no change: black point 0, mid 1, white point 1 and output 0..1.
     */
    private final float[] min = {0f, 0f, 0f};
    private final float[] mid = {1f, 1f, 1f};
    private final float[] max = {1f, 1f, 1f};
    private final float[] minOut = {0f, 0f, 0f};
    private final float[] maxOut = {1f, 1f, 1f};

    public GPUImageLevelsFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        update();
    }

    /**
     * Applies the same five values to all three channels. Each channel's setter calls update, so
     * the arrays are sent to the shader three times.
     */
    public void setMin(float min, float mid, float max, float minOut, float maxOut) {
        setRedMin(min, mid, max, minOut, maxOut);
        setGreenMin(min, mid, max, minOut, maxOut);
        setBlueMin(min, mid, max, minOut, maxOut);
    }

    /**
     * This overload keeps the output range at 0..1.
     */
    public void setMin(float min, float mid, float max) {
        setMin(min, mid, max, 0f, 1f);
    }

    public void setRedMin(float min, float mid, float max, float minOut, float maxOut) {
        set(0, min, mid, max, minOut, maxOut);
    }

    public void setRedMin(float min, float mid, float max) {
        setRedMin(min, mid, max, 0f, 1f);
    }

    public void setGreenMin(float min, float mid, float max, float minOut, float maxOut) {
        set(1, min, mid, max, minOut, maxOut);
    }

    public void setGreenMin(float min, float mid, float max) {
        setGreenMin(min, mid, max, 0f, 1f);
    }

    public void setBlueMin(float min, float mid, float max, float minOut, float maxOut) {
        set(2, min, mid, max, minOut, maxOut);
    }

    public void setBlueMin(float min, float mid, float max) {
        setBlueMin(min, mid, max, 0f, 1f);
    }

    private void set(int channel, float min, float mid, float max, float minOut, float maxOut) {
        this.min[channel] = min;
        this.mid[channel] = mid;
        this.max[channel] = max;
        this.minOut[channel] = minOut;
        this.maxOut[channel] = maxOut;
        update();
    }

    /**
     * Sends copies of the arrays, so later writes to the fields do not alter the arrays already
     * handed over.
     */
    private void update() {
        setFloats("levelMinimum", min.clone());
        setFloats("levelMiddle", mid.clone());
        setFloats("levelMaximum", max.clone());
        setFloats("minOutput", minOut.clone());
        setFloats("maxOutput", maxOut.clone());
    }
}
