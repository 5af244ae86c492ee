/*
 * 3 by 3 convolution. The shader sums the nine neighbouring samples times the kernel, with texel
 * steps set from the output size. The kernel is stored and re-sent on initialisation.
 */
package org.cyvirix.lib.filter.gpu.normal;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Weighs the 3 by 3 neighbourhood by the kernel (nine values, row by row).
 */
public class GPUImage3x3ConvolutionFilter extends GPUImageFilter {
    /**
     * Index i·3 + j: row i steps y by i − 1 texels and column j steps x by j − 1, so entry 4 is
     * the pixel itself. The sum is not normalised; nine values of 1/9 give a box average.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform mediump float convolutionMatrix[9];\n uniform highp float texelWidth;\n uniform highp float texelHeight;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp vec3 r = vec3(0.0);\n for (int i = 0; i < 3; i++) {\n for (int j = 0; j < 3; j++) {\n r += texture2D(inputImageTexture, textureCoordinate + vec2(float(j - 1) * texelWidth, float(i - 1) * texelHeight)).rgb * convolutionMatrix[i * 3 + j];\n }\n }\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float[] convolutionKernel;

    public GPUImage3x3ConvolutionFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        // Identity kernel: only the centre weight is 1, so the picture passes through unchanged.
        this.convolutionKernel = new float[]{0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f};
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setConvolutionKernel(convolutionKernel);
    }

    public void setConvolutionKernel(float[] convolutionKernel) {
        this.convolutionKernel = convolutionKernel;
        setFloats("convolutionMatrix", convolutionKernel);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloat("texelWidth", 1.0f / width);
        setFloat("texelHeight", 1.0f / height);
    }

}
