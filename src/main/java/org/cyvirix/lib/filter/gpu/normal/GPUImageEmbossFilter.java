/*
 * Produces an emboss. Each pixel is set from the difference of its two diagonal neighbours, offset
 * around mid grey and scaled by intensity. The intensity uniform comes from the constructor or
 * setIntensity and is sent again in onInitialized. onOutputSizeChanged sets the texel sizes that
 * place those neighbours one output pixel away.
 */
package org.cyvirix.lib.filter.gpu.normal;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Emboss: the difference along the diagonal, around mid grey, times the intensity.
 */
public class GPUImageEmbossFilter extends GPUImageFilter {
    /**
     * a is one texel up-left and b is one down-right; flat areas give 0.5, and a = 0.4, b = 0.5
     * with intensity 1 gives 0.5 + 0.1 * 2 = 0.7.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform lowp float intensity;\n uniform highp float texelWidth;\n uniform highp float texelHeight;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 a = texture2D(inputImageTexture, textureCoordinate - vec2(texelWidth, texelHeight)).rgb;\n lowp vec3 b = texture2D(inputImageTexture, textureCoordinate + vec2(texelWidth, texelHeight)).rgb;\n lowp vec3 r = vec3(0.5) + (b - a) * intensity * 2.0 + (c.rgb - vec3(0.5)) * 0.0;\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float intensity;

    public GPUImageEmbossFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        // Default intensity 1 keeps the doubled diagonal difference as is.
        this.intensity = 1.0f;
    }

    public GPUImageEmbossFilter(float intensity) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.intensity = intensity;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Resends the stored value so one given to the constructor reaches the shader.
        setIntensity(intensity);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat("intensity", intensity);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // One texel in texture space; a width of 1000 gives 0.001.
        setFloat("texelWidth", 1.0f / width);
        setFloat("texelHeight", 1.0f / height);
    }

}
