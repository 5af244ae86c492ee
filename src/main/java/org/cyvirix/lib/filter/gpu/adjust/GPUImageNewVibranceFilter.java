/*
 * Changes saturation on the GPU by moving each colour toward or away from its largest channel. The
 * amount grows with how far that largest channel stands above the channel average. The only
 * constructor takes the value, and onInitialized and setVibrance send it.
 */
package org.cyvirix.lib.filter.gpu.adjust;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Raises (or lowers, below 0) the saturation of the less saturated colours most.
 */
public class GPUImageNewVibranceFilter extends GPUImageFilter {
    /**
     * Example: (0.8, 0.5, 0.2) has max 0.8 and average 0.5, so vibrance 0.5 gives amt = 0.3 * -3 *
     * 0.5 = -0.45. This pushes the channels away from 0.8.
     */
    public static final String SHADER = "varying highp vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform lowp float mixturePercent;\n uniform lowp float vibrance;\n const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n void main() {\n lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n lowp float lum = dot(c.rgb, W);\n lowp float mx = max(c.r, max(c.g, c.b));\n lowp float avg = (c.r + c.g + c.b) / 3.0;\n lowp float amt = (mx - avg) * -3.0 * vibrance;\n lowp vec3 r = mix(c.rgb, vec3(mx), amt);\n gl_FragColor = vec4(mix(c.rgb, r, mixturePercent), c.a);\n}";

    private float vibrance;

    public GPUImageNewVibranceFilter(float vibrance) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
        this.vibrance = vibrance;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setVibrance(vibrance);
    }

    public void setVibrance(float vibrance) {
        this.vibrance = vibrance;
        setFloat("vibrance", vibrance);
    }
}
