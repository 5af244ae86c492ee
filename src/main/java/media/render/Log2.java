package media.render;

import android.util.Log;

/**
 * Log wrapper of the render and graph code: each level writes to android.util.Log.
 */
public class Log2 {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }
}
