package callback;

import android.net.Uri;

/** Result of cropping the picture loaded from a Uri to the output Uri. */
public interface CropSaveCallback {
    void onSaved(Uri outputUri, int imageWidth, int imageHeight, int offsetX, int offsetY);

    void onFailure(Throwable t);
}
