package com.miribex.styleshape.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import analytics.EventTracker;

import org.obvivex.photoselector.SinglePhotoSelectorActivity;

import app.config.AdPlacements;
import banner.AdManager;

public class PhotoSelectorActivity extends SinglePhotoSelectorActivity {
    public static int pickMode = 3841;
    Uri pendingUri = null;

    @Override
    public void onCameraPictureTaken(Uri source) {
        String srcPath = source.getPath();
        Uri outputUri = source;
        if (!srcPath.startsWith("file://")) {
            outputUri = Uri.parse("file://" + srcPath);
        }
        handleSelectedUri(outputUri);
    }

    @Override
    public void onPictureSelected(Uri source) {
        handleSelectedUri(source);
    }

    public void openCamera() {
        super.onCameraClick();
    }

    protected void handleSelectedUri(Uri uri) {
        if (uri == null) {
            return;
        }

        if (pickMode == 3841) {
            Intent editIntent = new Intent(this, EditActivity.class);
            editIntent.putExtra("SelectPicturePath", uri);
            startActivity(editIntent);
            EventTracker.logEvent("square_gallery_next");
            EventTracker.logPageEvent("square", "square_page", "square_album_save");
            finish();
            return;
        }

        if (pickMode == 3842) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtra("uri", uri.toString());
            startActivity(mainIntent);
            EventTracker.logEvent("shape_gallery_next");
            EventTracker.logPageEvent("shape", "shape_page", "shape_album_save");
            return;
        }

        if (pickMode == 3843) {
            Intent result = new Intent();
            result.setData(uri);
            setResult(RESULT_OK, result);
            finish();
            return;
        }

        if (pickMode == 3844) {
            Intent result = new Intent();
            result.setData(uri);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onBackEvent() {
        super.onBackEvent();
    }

    @Override
    public void onCameraClick() {
        CameraPermissionHelper.requestCamera(this);
    }

    @Override
    public void onCameraTakePictureException(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setDirListHideIconVisible(true);

        if (pickMode == 3841) {
            EventTracker.logPageEvent("square", "square_page", "square_album_show");
            EventTracker.logEvent("square_gallery_show");
        } else if (pickMode == 3842) {
            EventTracker.logPageEvent("shape", "shape_page", "shape_album_show");
            EventTracker.logEvent("shape_gallery_show");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            AdManager baseAdManager = AdManager.getInstance(AdPlacements.getEditorBannerPlacement());
            if (baseAdManager != null) {
                baseAdManager.preload(this, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectPictureException(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }
}
