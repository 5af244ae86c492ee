/*
 * Camera permission helper for the photo picker. requestCameraAccess opens the camera at once if
 * CAMERA is already granted; otherwise it requests it with request code 0. handlePermissionResult
 * opens the camera when that request comes back granted.
 */
package com.miribex.styleshape.activity.aisuit;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

abstract class CameraPermissions {
    static void requestCameraAccess(AIShapePhotoSelectorActivity activity) {
        String[] permissions = CAMERA_PERMISSIONS;
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.openCamera();
        } else {
            ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    0);
        }
    }

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    static void handlePermissionResult(AIShapePhotoSelectorActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Only code 0 is handled, matching the request above. A denial or an empty result does
            // nothing.
            case 0: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openCamera();
                }
                break;
            }
            default:
                break;
        }
    }
}
