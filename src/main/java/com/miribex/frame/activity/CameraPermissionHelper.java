/*
 * Opens the camera for the photo selector activity at once if camera permission is already held,
 * and otherwise requests it under request code 1. The activity must forward its permission result
 * to onPermissionResult, which opens the camera only for code 1 when
 * PermissionUtils.verifyPermissions accepts the grant results.
 */
package com.miribex.frame.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

abstract class CameraPermissionHelper {
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    static void requestCameraPermission(FrameMultiPhotoSelectorActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.openCamera();
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 1);
        }
    }

    static void onPermissionResult(FrameMultiPhotoSelectorActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 1 && PermissionUtils.verifyPermissions(grantResults)) {
            activity.openCamera();
        }
    }
}
