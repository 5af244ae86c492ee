package listener;

import android.net.Uri;

/**
 * What the remove tool reports to its host: ready to draw, the result confirmed, closed.
 */
public interface RemoveViewListener {
    void onReady();

    void onConfirm(Uri uri);

    void onClosed();
}
