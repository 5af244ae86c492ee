package com.miribex.frame.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.photoselector.MultiPhotoSelectorActivity;

/**
 * Frame picker of the home screen: the photos picked go to the frame editor as "uris".
 */
public class FrameMultiPhotoSelectorActivity extends MultiPhotoSelectorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateBottomButtons("1", false);
        // FrameCollageManager lays out 1 to 4 photos.
        setMaxPickPhotos(4);
    }

    @Override
    public void onPhotosChosen(List selectedImagesPath) {
        if (selectedImagesPath == null || selectedImagesPath.isEmpty()) {
            return;
        }
        ArrayList<String> uris = new ArrayList<>();
        for (Object uri : selectedImagesPath) {
            uris.add(uri.toString());
        }
        Intent intent = new Intent(this, FrameCollageActivity.class);
        intent.putStringArrayListExtra("uris", uris);
        startActivity(intent);
    }

    /** The camera tile asks for the camera permission first. */
    @Override
    public void onCameraClick() {
        CameraPermissionHelper.requestCameraPermission(this);
    }

    /** Takes the picture once the permission is held. */
    public void openCamera() {
        super.onCameraClick();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }
}
