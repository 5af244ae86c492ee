/*
 * Gates CollageAddPhotoSelector's openCamera behind the CAMERA runtime permission.
 * openCameraWithPermissionCheck calls openCamera right away when the permission is held, otherwise
 * it asks the system. The activity must forward its result callback to onRequestPermissionsResult,
 * which calls openCamera only when PermissionUtils.verifyPermissions accepts the grant results.
 */
package com.bramerel.suit.collage.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CollageAddPhotoSelectorPermissionsDispatcher {
    /**
     * Request code 0 ties the camera request to the matching branch in onRequestPermissionsResult.
     */
    private static final int REQUEST_OPENCAMERA = 0;

    private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.CAMERA"};


    private CollageAddPhotoSelectorPermissionsDispatcher() {
    }

    static void openCameraWithPermissionCheck(@NonNull CollageAddPhotoSelector target
    ) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
        }
    }

    static void onRequestPermissionsResult(@NonNull CollageAddPhotoSelector target, int requestCode,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                }
                break;
            // Results for any other request code are ignored, so unrelated permission requests
            // never open the camera.
            default:
                break;
        }
    }
}
