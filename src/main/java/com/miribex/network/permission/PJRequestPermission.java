/*
 * Requests runtime permissions through one AndroidX multiple-permission launcher, which the
 * constructor registers on a fragment or an activity. Each launch call stores an optional caller
 * value in mResult and then requests one permission, an array of them, or a set chosen by
 * PermissionType and SDK level. When the result map arrives, the listener's succeed gets the
 * stored value only if no entry was denied. Otherwise failed gets a message naming the denied
 * permission reached first. mResult is shared by every launch, so a second launch before the first
 * result replaces the value the first callback will deliver.
 */
package com.miribex.network.permission;

import android.Manifest;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class PJRequestPermission<T> {
    private final static String TAG = PJRequestPermission.class.toString();
    /**
     * Created once in the constructor. AndroidX requires registerForActivityResult before the host
     * reaches STARTED, so instances must be built during the host's setup.
     */
    private final ActivityResultLauncher<String[]> mStoragePermission;
    /**
     * Value from the latest launch call, handed unchanged to succeed; null when a launch overload
     * without a value was used.
     */
    private T mResult;


    public PJRequestPermission(@NonNull Fragment fragment, PJRequestPermission.OnRequestPermissionListener<T> listener) {
        mStoragePermission = fragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            int temp = result.size();
            // A one-element array lets the lambda passed to forEach decrement a counter despite
            // the effectively-final capture rule; it starts at the number of entries and drops
            // once per granted permission.
            int[] finalTemp = {temp};
            try {
                result.forEach((key, value) -> {
                    if (!value) {
                        // Throwing aborts forEach at the first denied entry in the map's iteration
                        // order, so the catch below reports only that one permission.
                        throw new Error("failed to request " + key);
                    } else {
                        finalTemp[0]--;
                    }
                });
                // Zero means every entry was granted. An empty result map also starts at zero and
                // so counts as success.
                if (finalTemp[0] == 0 && listener != null) {
                    listener.succeed(mResult);
                }
            } catch (Error e) {
                // Both callbacks skip a null listener, so the request still runs but its outcome
                // is dropped.
                if (listener != null) {
                    listener.failed(e.getMessage());
                }
            }
        });
    }

    public PJRequestPermission(@NonNull FragmentActivity activity, PJRequestPermission.OnRequestPermissionListener<T> listener) {
        // Same counting and failure logic as the fragment constructor, registered on an activity
        // instead.
        mStoragePermission = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            int temp = result.size();
            int[] finalTemp = {temp};
            try {
                result.forEach((key, value) -> {
                    if (!value) {
                        throw new Error("failed to request " + key);
                    } else {
                        finalTemp[0]--;
                    }
                });
                if (finalTemp[0] == 0 && listener != null) {
                    listener.succeed(mResult);
                }
            } catch (Error e) {
                if (listener != null) {
                    listener.failed(e.getMessage());
                }
            }
        });
    }

    /**
     * Delegates with a null value, so succeed receives null.
     */
    public void launch(@NonNull String permission) {
        launch(permission, null);
    }

    /**
     * mResult is assigned before launching so the callback, which reads the field, sees this
     * call's value.
     */
    public void launch(@NonNull String permission, T result) {
        if (mStoragePermission != null) {
            mResult = result;
            mStoragePermission.launch(new String[]{permission});
        }
    }

    public void launch(@NonNull String[] permissions) {
        launch(permissions, null);
    }

    public void launch(@NonNull String[] permissions, T result) {
        if (mStoragePermission != null) {
            mResult = result;
            mStoragePermission.launch(permissions);
        }
    }

    public void launch(@NonNull PermissionType permissionType) {
        launch(permissionType, null);
    }

    public void launch(@NonNull PermissionType permissionType, T result) {
        if (mStoragePermission != null) {
            mResult = result;
            // The permission array is resolved at launch time, so the SDK check in getPermissions
            // runs on the device making the request.
            mStoragePermission.launch(getPermissions(permissionType));
        }
    }


    /**
     * Maps a PermissionType to the permission names to request. Media types split at API 33
     * (TIRAMISU) between the granular media permissions and the legacy storage pair.
     */
    private String[] getPermissions(PermissionType permissionType) {
        switch (permissionType) {
            case PERMISSION_CAMERA:
                return new String[]{
                        Manifest.permission.CAMERA
                };
            case PERMISSION_READ_IMAGE:
                // From API 33 images need READ_MEDIA_IMAGES; older releases fall back to the read
                // and write external storage pair.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES
                    };
                } else {
                    return new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                }
            case PERMISSION_READ_VIDEO:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return new String[]{
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                } else {
                    return new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                }
            // Reached by PERMISSION_READ_ALL, the only constant without its own case. It asks for
            // both video and image media on API 33+, or the storage pair below that.
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    return new String[]{
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_IMAGES
                    };
                } else {
                    return new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                }
        }
    }

    /**
     * Callback for the outcome of a launch; succeed carries the value passed to launch, failed
     * carries a text such as "failed to request android.permission.CAMERA".
     */
    public interface OnRequestPermissionListener<T> {
        void succeed(T result);

        void failed(String errorText);
    }

    public enum PermissionType {
        PERMISSION_READ_IMAGE,
        PERMISSION_READ_VIDEO,
        PERMISSION_READ_ALL,
        PERMISSION_CAMERA,
    }
}
