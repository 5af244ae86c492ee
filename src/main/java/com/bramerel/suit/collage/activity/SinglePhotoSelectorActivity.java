/*
 * Picks one photo, either from the gallery list or from a new camera shot, and hands it back to
 * the caller as the activity result. onCreate marks the first grid cell as the camera and
 * registers the camera-permission launcher. Tapping that cell requests the permission, and a grant
 * opens the system camera writing to a URI from CameraUtils. A gallery pick and a finished camera
 * shot both end in start, which puts the URI and the media item into the result intent under the
 * two public keys and finishes.
 */
package com.bramerel.suit.collage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import org.obvivex.collage.photoselector.CameraUtils;
import org.obvivex.collage.photoselector.R;
import org.obvivex.collage.photoselector.SingleSelectActivity;
import org.obvivex.photoselector.service.ImageMediaItem;

public class SinglePhotoSelectorActivity extends SingleSelectActivity {
    public static final String SELECT_PICTURE_ITEM = "select_picture_item";
    public static final String SELECT_PICTURE_URI = "select_picture_uri";

    private ActivityResultLauncher<String> mLauncherCamera;

    private void openCameraWithPermission() {
        // This only registers the launcher. It has to happen during onCreate, before the activity
        // is started, which is why onCreate calls it and onCameraClick only launches it.
        mLauncherCamera = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            // A denied permission does nothing and shows no message.
            if (isGranted) {
                String status = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(status)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtils.getOutputMediaFileUri(this));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // The capture result comes back under request code 2.
                    SinglePhotoSelectorActivity.this.startActivityForResult(intent, 2);
                } else {
                    // Without mounted external storage the camera is not opened, and the user sees
                    // a long toast through onCameraTakePictureException.
                    onCameraTakePictureException(getResources().getString(R.string.sd_not_exist));
                }
            }
        });
    }

    @Override
    public void onCameraClick() {
        // Throws if called before onCreate has registered the launcher.
        mLauncherCamera.launch("android.permission.CAMERA");
    }


    @Override
    public void onSelectPictureFinish(Uri fileUri, ImageMediaItem item) {
        start(fileUri, item);
    }

    @Override
    public void onSelectPictureException(String exception) {

    }

    @Override
    public void onCameraTakePictureException(String exception) {
        Toast toast = Toast.makeText(this, exception, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onCameraTakePictureFinish(Uri fileUri, ImageMediaItem item) {
        start(fileUri, item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Callers read the picture back with SELECT_PICTURE_URI and SELECT_PICTURE_ITEM.
     */
    void start(Uri imgUri, ImageMediaItem item) {
        Intent intent = new Intent();
        intent.putExtra(SELECT_PICTURE_URI, imgUri);
        intent.putExtra(SELECT_PICTURE_ITEM, item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFirstImageIsCamera(true);
        openCameraWithPermission();
    }
}
