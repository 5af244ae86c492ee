/*
 * Listener interface for the stages of an image load: start, bitmap delivered, visibility change
 * and finish.
 */
package view;

import android.graphics.Bitmap;

public interface ImageLoadCallback extends BaseListener {

    void onStart();

    void onBitmapLoaded(Bitmap bitmap);

    void onVisibilityChanged(boolean visible);

    void onFinish();
}
