/*
 * Maps each colour through a lookup table image read as the second input, blended with the
 * original by mixturePercent.
 */
package org.cyvirix.lib.filter.gpu.normal;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * Colour lookup through a 512 by 512 table of 8 by 8 tiles of 64 by 64 (blue picks the tile).
 */
public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
    /**
     * Blue selects two neighbouring tiles and red and green the spot inside them, with a
     * half-texel offset. For c.b = 0.5, blue is 31.5: tile 31 sits at row 3, column 7, tile 32 at
     * row 4, column 0, and the two samples are mixed half and half.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n varying highp vec2 textureCoordinate2;\n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2;\n uniform lowp float mixturePercent;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp vec4 c2 = texture2D(inputImageTexture2, textureCoordinate2);\n lowp float lum = dot(c.rgb, W);\n highp float blue = c.b * 63.0;\n highp vec2 q1; q1.y = floor(floor(blue) / 8.0); q1.x = floor(blue) - q1.y * 8.0;\n highp vec2 q2; q2.y = floor(ceil(blue) / 8.0); q2.x = ceil(blue) - q2.y * 8.0;\n highp vec2 p = vec2(0.125 * c.r * 63.0 / 64.0 + 0.5 / 512.0, 0.125 * c.g * 63.0 / 64.0 + 0.5 / 512.0);\n lowp vec3 a = texture2D(inputImageTexture2, q1 * 0.125 + p).rgb;\n lowp vec3 b = texture2D(inputImageTexture2, q2 * 0.125 + p).rgb;\n lowp vec3 r = mix(a, b, fract(blue));\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    public GPUImageLookupFilter() {
        super(GPUImageTwoInputFilter.VERTEX_SHADER, SHADER);
    }
}
