/*
 * Passes every pixel through unchanged; r equals the input colour, so mixturePercent has no
 * visible effect.
 */
package org.cyvirix.lib.filter.gpu.normal;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Leaves the picture as it is.
 */
public class GPUImageNoFilter extends GPUImageFilter {
    /**
     * Mixing c.rgb with itself returns c.rgb for any mixturePercent, and alpha is copied.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 r = c.rgb;\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    public GPUImageNoFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
