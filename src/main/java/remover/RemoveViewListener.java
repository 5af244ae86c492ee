package remover;

import android.net.Uri;

/** What the object-removal view reports: closed, ready for the picture, result saved. */
public interface RemoveViewListener {
    void onClosed();

    void onReset();

    void onResult(Uri resultUri);
}
