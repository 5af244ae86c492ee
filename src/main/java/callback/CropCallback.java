package callback;

import android.net.Uri;

/** Result of cropping the picture shown in the crop view to a file. */
public interface CropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onFailure(Throwable t);
}
