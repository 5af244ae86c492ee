/*
 * Wraps one GL program drawn over a four-vertex quad. init must run on the GL thread: onInit
 * compiles and links the shaders and looks up the standard locations, the flag is set, then
 * onInitialized queues the subclass uniforms. Uniform setters never touch GL themselves; they
 * queue Runnables in runOnDraw, and onDraw drains them after glUseProgram, so values set from any
 * thread land on this program at the next draw. destroy clears the flag and deletes the program
 * before the onDestroy hook.
 */
package org.obvivex.instafilter.filter.gpu.father;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * Base of every GPU filter: one shader program drawn over a full-screen quad. Uniform values set
 * before init or off the GL thread are queued and sent at the next draw. The mix (0..1) blends
 * the filtered colour with the input where a shader declares {@code uniform float mixturePercent}.
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    /**
     * FIFO queue of pending GL calls, guarded by its own lock because setters and draws can run on
     * different threads.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();
    private final String vertexShader;
    private final String fragmentShader;
    protected int glProgId;
    protected int glAttribPosition;
    protected int glUniformTexture;
    protected int glAttribTextureCoordinate;
    protected int outputWidth;
    protected int outputHeight;
    private boolean initialized;
    /**
     * 1 shows only the filtered colour, 0 only the input; kept so onInitialized can send it again.
     */
    private float mix = 1.0f;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * The flag is set between the two hooks, so onInitialized runs with the program ready and
     * isInitialized true.
     */
    public final void init() {
        onInit();
        initialized = true;
        onInitialized();
    }

    public void onInit() {
        glProgId = loadProgram(vertexShader, fragmentShader);
        glAttribPosition = GLES20.glGetAttribLocation(glProgId, "position");
        glUniformTexture = GLES20.glGetUniformLocation(glProgId, "inputImageTexture");
        glAttribTextureCoordinate = GLES20.glGetAttribLocation(glProgId, "inputTextureCoordinate");
    }

    public void onInitialized() {
        setMix(mix);
    }

    public final void destroy() {
        // Cleared first so a draw after destroy skips the quad while still draining queued tasks.
        initialized = false;
        GLES20.glDeleteProgram(glProgId);
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(glProgId);
        // Pending tasks run before the initialized check, so queued uniforms are drained even when
        // nothing is drawn.
        runPendingOnDrawTasks();
        if (!initialized) {
            return;
        }
        // glVertexAttribPointer reads from the buffer's current position, so both buffers are
        // rewound; each vertex takes two floats.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(glAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(glAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(glAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(glAttribTextureCoordinate);
        // -1 means no input texture: the texture unit is left as it is.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(glUniformTexture, 0);
        }
        // Hook for subclasses to bind further textures or uniforms after the attributes are set,
        // right before drawing.
        onDrawArraysPre();
        // Four vertices as a triangle strip cover the quad with two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(glAttribPosition);
        GLES20.glDisableVertexAttribArray(glAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    protected void onDrawArraysPre() {
    }

    protected void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            // A task that queues another on this thread still runs it in the same drain, since the
            // lock is reentrant and the loop checks the queue again.
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getProgram() {
        return glProgId;
    }

    public int getAttribPosition() {
        return glAttribPosition;
    }

    public int getAttribTextureCoordinate() {
        return glAttribTextureCoordinate;
    }

    public int getUniformTexture() {
        return glUniformTexture;
    }

    public float getMix() {
        return mix;
    }

    /**
     * Queued like any uniform; shaders without mixturePercent ignore it.
     */
    public void setMix(float mix) {
        this.mix = mix;
        setFloat("mixturePercent", mix);
    }

    /** Sends a float to the named uniform at the next draw; the location is looked up there. */
    protected void setFloat(final String name, final float value) {
        runOnDraw(new Runnable() {
            public void run() {
                // The location is resolved with glProgId when the task runs, so a value set before
                // init still reaches the program built later; a name the shader lacks gives -1,
                // which glUniform ignores.
                GLES20.glUniform1f(GLES20.glGetUniformLocation(glProgId, name), value);
            }
        });
    }

    /** Like setUniformFloats, for the named uniform. */
    protected void setFloats(final String name, final float[] values) {
        runOnDraw(new Runnable() {
            public void run() {
                sendFloats(GLES20.glGetUniformLocation(glProgId, name), values);
            }
        });
    }

    protected void setUniformInt(final int location, final int value) {
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniform1i(location, value);
            }
        });
    }

    protected void setUniformFloat(final int location, final float value) {
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniform1f(location, value);
            }
        });
    }

    /** Sends a vec2, vec3 or vec4 by the array's length, any other length as a float array. */
    protected void setUniformFloats(final int location, final float[] values) {
        runOnDraw(new Runnable() {
            public void run() {
                sendFloats(location, values);
            }
        });
    }

    private static void sendFloats(int location, float[] values) {
        // Length picks the call: {0.5, 0.5} becomes one vec2, while length 1 or 5 goes as an array
        // of that many floats.
        switch (values.length) {
            case 2: GLES20.glUniform2fv(location, 1, values, 0); break;
            case 3: GLES20.glUniform3fv(location, 1, values, 0); break;
            case 4: GLES20.glUniform4fv(location, 1, values, 0); break;
            default: GLES20.glUniform1fv(location, values.length, values, 0);
        }
    }

    protected void setUniformPoint(int location, PointF point) {
        // Builds a two-element array, so sendFloats sends it as a vec2.
        setUniformFloats(location, new float[]{point.x, point.y});
    }

    protected void setUniformMatrix3f(final int location, final float[] matrix) {
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniformMatrix3fv(location, 1, false, matrix, 0);
            }
        });
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // Deleting the shaders after linking only marks them; GL frees them once the program that
        // holds them is deleted.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
