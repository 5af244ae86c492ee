package touch;

import com.miribex.doodle.DoodleView;

/**
 * Ties a doodle view to the listener that its touch detector reports to (none when null).
 */
public class TouchHelper {
    private final DoodleView doodleView;
    private final DoodleListener listener;

    public TouchHelper(DoodleView doodleView, DoodleListener listener) {
        this.doodleView = doodleView;
        this.listener = listener;
    }

    public DoodleView getDoodleView() {
        return doodleView;
    }
}
