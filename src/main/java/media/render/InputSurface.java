package media.render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.norratec.sggl.core.SGException;

/**
 * Holds the EGL state for a Surface used as MediaCodec encoder input.
 * <p>
 * create() takes a Surface obtained from MediaCodec.createInputSurface() and uses it
 * to create an EGL window surface.  Calls to eglSwapBuffers() cause a frame of data to be sent
 * to the video encoder.
 */
public class InputSurface {

    public EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public EGLConfig eglConfig = null;
    
    /**
     * eglGetError returns and clears this thread's last error. Anything other than success throws.
     */
    private void checkError(String operation) {
        int error = EGL14.eglGetError();
        if (error == EGL14.EGL_SUCCESS)
            return;
        else{
            throw new RuntimeException(operation + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Discards all resources held by this class, notably the EGL context.
     */
    public void release() {
        // The surface is unbound first so the context and surface can be destroyed. The fields are
        // reset, so a second release does nothing.
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, eglContext);
            EGL14.eglDestroySurface(display, eglSurface);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }

        display = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
        eglConfig = null;
    }

    /**
     * Creates the EGL display, context and window surface for the given Surface.
     */
    public void create(Surface surface, int videoWidth, int videoHeight) throws SGException {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY)
            throw new SGException("SGCodecInputSurface unable to get EGL14 display");

        int[] majorMinor = new int[2];
        // The major version goes to index 0 and the minor version to index 1.
        if (!EGL14.eglInitialize(display, majorMinor, 0, majorMinor, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }

        // RGBA at 8 bits each for ES 2. The recordable flag asks for a config whose frames a video
        // encoder can take.
        int[] eglConfigInt = new int[] {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] eglConfig = new EGLConfig[1];
        int[] num = new int[1];
        EGL14.eglChooseConfig(display, eglConfigInt, 0, eglConfig, 0, 1, num, 0);
        this.eglConfig = eglConfig[0];
        checkError("eglCreateContext RGB888+recordable ES2");

        // The client version matches the ES2 bit requested in the config.
        int[] attribute2_list = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
        eglContext = EGL14.eglCreateContext(display, this.eglConfig, EGL14.EGL_NO_CONTEXT, attribute2_list, 0);
        checkError("eglCreateContext");

        int[] attribute3_list = { EGL14.EGL_NONE };
        eglSurface = EGL14.eglCreateWindowSurface(display, this.eglConfig, surface, attribute3_list, 0);
        checkError("eglCreateWindowSurface");
    }

    /**
     * Makes our EGL context and surface current.
     */
    public void makeCurrent() {
        // Binds to the calling thread; every later GL call for this surface must come from that
        // thread.
        EGL14.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
        checkError("eglMakeCurrent");
    }

    /**
     * Calls eglSwapBuffers.  Use this to "publish" the current frame.
     *
     * @return false on failure
     */
    public boolean swapBuffers() {
        boolean result = EGL14.eglSwapBuffers(display, eglSurface);
        checkError("eglSwapBuffers");
        return result;
    }

    /**
     * Sends the presentation time stamp to EGL.  Time is expressed in nanoseconds.
     */
    public void setPresentationTime(long nsecs) {
        // Stamps the next swapped frame, and the encoder uses it as that sample's time.
        EGLExt.eglPresentationTimeANDROID(display, eglSurface, nsecs);
        checkError("eglPresentationTimeANDROID");
    }
}
