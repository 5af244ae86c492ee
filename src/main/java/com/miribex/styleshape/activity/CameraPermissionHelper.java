/*
 * Opens the camera of a PhotoSelectorActivity, first asking for the CAMERA permission when it is
 * not yet granted.
 */
package com.miribex.styleshape.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

abstract class CameraPermissionHelper {

    private static final int PERM_CAMERA = 12;
    private static final String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };

    static void requestCamera(PhotoSelectorActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.openCamera();
        } else {
            ActivityCompat.requestPermissions(activity, cameraPermissions, PERM_CAMERA);
        }
    }

    /**
     * Opens the camera only when the request code is 12 and every result is granted. The activity
     * must pass its permission result here, or a grant from the prompt opens nothing.
     */
    static void onCameraPermissionResult(PhotoSelectorActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == PERM_CAMERA && PermissionUtils.verifyPermissions(grantResults)) {
            activity.openCamera();
        }
    }
}
