/*
 * Lighten blend. Each channel keeps the larger of picture and layer, faded in by the layer's alpha
 * and then mixed with the picture by mixturePercent. The picture's alpha passes through.
 */
package org.cyvirix.lib.filter.gpu.blend;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * Keeps the lighter of the two. The picture is the first input, the blend layer the second.
 */
public class GPUImageLightenBlendFilter extends GPUImageTwoInputFilter {
    /**
     * Example: c = (0.2, 0.7, 0.5) and c2 = (0.6, 0.3, 0.5) at full layer alpha give (0.6, 0.7,
     * 0.5).
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n varying highp vec2 textureCoordinate2;\n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2;\n uniform lowp float mixturePercent;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp vec4 c2 = texture2D(inputImageTexture2, textureCoordinate2);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 r = mix(c.rgb, max(c.rgb, c2.rgb), c2.a);\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    public GPUImageLightenBlendFilter() {
        super(GPUImageTwoInputFilter.VERTEX_SHADER, SHADER);
    }
}
