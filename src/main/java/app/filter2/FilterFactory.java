/*
 * Builds a two-pass Gaussian blur as a RefreshingFilterGroup. Its two filters share one fragment
 * shader and differ only in the step uniform that refresh sets.
 */
package app.filter2;

/**
 * Builds the blur screen's blur: a Gaussian blur of the given radius in pixels (0 = none), run
 * across and then down.
 */
public class FilterFactory {
    /**
     * Takes 17 samples from -radius to +radius pixels along step, weighted by a Gaussian whose
     * sigma is radius/3. With radius 0 every sample is the same pixel with weight 1, so the
     * picture is unchanged.
     */
    private static final String FRAGMENT = "varying highp vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + " uniform highp vec2 step;\n"
            + " uniform highp float radius;\n"
            + " void main() {\n"
            + " highp vec4 sum = vec4(0.0);\n"
            + " highp float total = 0.0;\n"
            + " for (int i = -8; i <= 8; i++) {\n"
            + " highp float x = float(i) * radius / 8.0;\n"
            + " highp float w = exp(-(x * x) / max(2.0 * radius * radius / 9.0, 0.0001));\n"
            + " sum += texture2D(inputImageTexture, textureCoordinate + step * x) * w;\n"
            + " total += w;\n"
            + " }\n"
            + " gl_FragColor = sum / total;\n"
            + "}";

    public static GPUImageBaseFilter create(final int radius) {
        return new RefreshingFilterGroup(GPUImageBaseFilter.NO_FILTER_VERTEX_SHADER, FRAGMENT,
                GPUImageBaseFilter.NO_FILTER_VERTEX_SHADER, FRAGMENT) {
            @Override
            protected void refresh() {
                GPUImageBaseFilter across = getFilters().get(0);
                GPUImageBaseFilter down = getFilters().get(1);
                across.setFloatValue("radius", radius);
                // Step is one pixel in texture units: a width of 1080 gives about 0.000926.
                // Math.max keeps a size of 0 from dividing by zero.
                across.setFloatValues("step", new float[]{1.0f / Math.max(1, getOutputWidth()), 0f});
                down.setFloatValue("radius", radius);
                down.setFloatValues("step", new float[]{0f, 1.0f / Math.max(1, getOutputHeight())});
            }
        };
    }
}
