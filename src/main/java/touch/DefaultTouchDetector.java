package touch;

import android.content.Context;

/**
 * The touch detector a doodle view keeps once its owner has set one up.
 */
public class DefaultTouchDetector {
    private final Context context;
    private final TouchHelper touchHelper;

    public DefaultTouchDetector(Context context, TouchHelper touchHelper) {
        this.context = context;
        this.touchHelper = touchHelper;
    }
}
