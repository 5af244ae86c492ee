/*
 * Receives the outcome of an ImageSaver write, posted to the instance's handler thread.
 */
package app.save;

import android.net.Uri;

public interface SaveCallback {

    void onSuccess(Uri uri);

    void onError(Exception e);

}
