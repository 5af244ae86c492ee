package touch;

import android.graphics.Bitmap;

import app.doodle.DoodleHost;

/**
 * Told when a doodle view has laid out its image and when the drawing is committed.
 */
public interface DoodleListener {
    void onDoodleReady(DoodleHost doodle);

    void onDoodleCommit(DoodleHost doodle, Bitmap bitmap, Runnable done);
}
