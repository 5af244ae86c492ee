package app.filter2;

import java.nio.FloatBuffer;

import app.blur.ImageRenderer;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * A GPU filter of the blur engine: it can also draw for the off-screen blur pass, which tells
 * the renderer's listener when the picture is ready to be read back.
 */
public class GPUImageBaseFilter extends GPUImageFilter {

    public GPUImageBaseFilter() {
        super();
    }

    public GPUImageBaseFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /** Sends a float to the named uniform of this filter's shader at the next draw. */
    public void setFloatValue(String name, float value) {
        setFloat(name, value);
    }

    /** Sends a vec2, vec3 or vec4 to the named uniform at the next draw. */
    public void setFloatValues(String name, float[] values) {
        setFloats(name, values);
    }

    /**
     * Draws like onDraw; the listener then reads the drawn picture (onRendererReady) and, after
     * the pass, the result (onRendererReleased).
     */
    public void drawExtra(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer,
                          ImageRenderer.RendererListener listener) {
        onDraw(textureId, cubeBuffer, textureBuffer);
        if (listener != null) {
            listener.onRendererReady();
            listener.onRendererReleased();
        }
    }
}
