/*
 * Converts each pixel to sepia with a fixed colour matrix. The sepia is mixed with the original by
 * intensity and then by mixturePercent. The intensity from the constructor or setIntensity is sent
 * again in onInitialized.
 */
package org.cyvirix.lib.filter.gpu.normal;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Sepia tone at the given intensity.
 */
public class GPUImageSepiaFilter extends GPUImageFilter {
    /**
     * Each output channel is a weighted sum of the input. For white the sums are 1.351, 1.203 and
     * 0.937, so light pixels can exceed 1 in red and green.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform lowp float intensity;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 s = vec3(dot(c.rgb, vec3(0.393, 0.769, 0.189)), dot(c.rgb, vec3(0.349, 0.686, 0.168)), dot(c.rgb, vec3(0.272, 0.534, 0.131)));\n lowp vec3 r = mix(c.rgb, s, intensity);\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float intensity;

    public GPUImageSepiaFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        // Default intensity 1 gives full sepia before mixturePercent applies.
        this.intensity = 1.0f;
    }

    public GPUImageSepiaFilter(float intensity) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.intensity = intensity;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Resends the stored value so an intensity given to the constructor reaches the shader.
        setIntensity(intensity);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat("intensity", intensity);
    }
}
