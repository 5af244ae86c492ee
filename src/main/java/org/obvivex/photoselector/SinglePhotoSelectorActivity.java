package org.obvivex.photoselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.obvivex.collage.photoselector.CameraUtils;
import org.obvivex.collage.photoselector.SingleSelectActivity;
import org.obvivex.photoselector.service.ImageMediaItem;

/**
 * Single-photo picker of the editors: the album screen of SingleSelectActivity, whose camera tile
 * takes a picture; the picked or taken picture goes to the subclass as a Uri.
 */
public abstract class SinglePhotoSelectorActivity extends SingleSelectActivity {

    /** A picture picked from an album. */
    public abstract void onPictureSelected(Uri uri);

    /** A picture just taken with the camera. */
    public abstract void onCameraPictureTaken(Uri uri);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFirstImageIsCamera(true);
    }

    @Override
    public void onSelectPictureFinish(Uri uri, ImageMediaItem img) {
        onPictureSelected(uri);
    }

    @Override
    public void onCameraTakePictureFinish(Uri uri, ImageMediaItem img) {
        onCameraPictureTaken(uri);
    }

    /** Starts the camera app; the picture comes back through onActivityResult. */
    @Override
    public void onCameraClick() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtils.getOutputMediaFileUri(this));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } else {
            onCameraTakePictureException(getResources().getString(R.string.sd_not_exist));
        }
    }
}
