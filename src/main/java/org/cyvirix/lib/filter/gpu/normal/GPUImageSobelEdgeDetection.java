/*
 * Detects edges. Each pixel becomes the Sobel gradient size of its 3×3 neighbourhood's lightness,
 * so flat areas turn black and edges bright. The result is blended with the original by
 * mixturePercent, and alpha is kept. onOutputSizeChanged sets the texel sizes so that the eight
 * samples are the adjacent output pixels.
 */
package org.cyvirix.lib.filter.gpu.normal;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Sobel edges of the lightness: white edges on black.
 */
public class GPUImageSobelEdgeDetection extends GPUImageFilter {
    /**
     * h takes the bottom row minus the top row and v the right column minus the left, weighted 1,
     * 2, 1. A flat area gives 0. A dark left column against a bright right column gives v = 4 and
     * h = 0, so the length is 4, well above 1.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform highp float texelWidth;\n uniform highp float texelHeight;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp float tl = dot(texture2D(inputImageTexture, textureCoordinate + vec2(-texelWidth, -texelHeight)).rgb, W);\n lowp float t = dot(texture2D(inputImageTexture, textureCoordinate + vec2(0.0, -texelHeight)).rgb, W);\n lowp float tr = dot(texture2D(inputImageTexture, textureCoordinate + vec2(texelWidth, -texelHeight)).rgb, W);\n lowp float l = dot(texture2D(inputImageTexture, textureCoordinate + vec2(-texelWidth, 0.0)).rgb, W);\n lowp float rr = dot(texture2D(inputImageTexture, textureCoordinate + vec2(texelWidth, 0.0)).rgb, W);\n lowp float bl = dot(texture2D(inputImageTexture, textureCoordinate + vec2(-texelWidth, texelHeight)).rgb, W);\n lowp float b = dot(texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelHeight)).rgb, W);\n lowp float br = dot(texture2D(inputImageTexture, textureCoordinate + vec2(texelWidth, texelHeight)).rgb, W);\n lowp float h = -tl - 2.0 * t - tr + bl + 2.0 * b + br;\n lowp float v = -bl - 2.0 * l - tl + br + 2.0 * rr + tr;\n lowp vec3 r = vec3(length(vec2(h, v)));\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    public GPUImageSobelEdgeDetection() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Steps of one output pixel in texture coordinates; without this call the neighbour
        // offsets are not set by this class.
        setFloat("texelWidth", 1.0f / width);
        setFloat("texelHeight", 1.0f / height);
    }

}
