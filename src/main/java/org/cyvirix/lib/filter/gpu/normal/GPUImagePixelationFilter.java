/*
 * Pixelates the image. Each pixel takes the colour sampled at the corner of its block, which is
 * pixel texels wide and high. The block size comes from the constructor or setPixel and is sent in
 * onInitialized. The texel sizes come from onOutputSizeChanged, so blocks are measured in output
 * pixels.
 */
package org.cyvirix.lib.filter.gpu.normal;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Blocks of pixel by pixel screen pixels.
 */
public class GPUImagePixelationFilter extends GPUImageFilter {
    /**
     * The floor snaps the coordinate to its block corner. Width 1000 with pixel 10 gives a size of
     * 0.01, so x = 0.537 samples at 0.53.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform highp float pixel;\n uniform highp float texelWidth;\n uniform highp float texelHeight;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n highp vec2 size = vec2(pixel * texelWidth, pixel * texelHeight);\n lowp vec3 r = texture2D(inputImageTexture, size * floor(textureCoordinate / size)).rgb;\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float pixel;

    public GPUImagePixelationFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        // Default 1 makes each block one texel, leaving the picture unchanged.
        this.pixel = 1.0f;
    }

    public GPUImagePixelationFilter(float pixel) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.pixel = pixel;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setPixel(pixel);
    }

    public void setPixel(float pixel) {
        this.pixel = pixel;
        setFloat("pixel", pixel);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // One output pixel in texture coordinates; the shader multiplies it by pixel.
        setFloat("texelWidth", 1.0f / width);
        setFloat("texelHeight", 1.0f / height);
    }

}
