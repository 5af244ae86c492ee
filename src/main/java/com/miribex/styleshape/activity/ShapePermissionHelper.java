/*
 * Puts each home feature behind a runtime permission check. Each request method tests its
 * permission set on the fragment's activity: if the set is granted it calls the fragment's launch
 * method at once, and otherwise it asks the fragment to request the set with a feature-specific
 * code. The fragment forwards the result to onPermissionResult, which maps the code back to the
 * same launch method and calls it only if verifyPermissions accepts the grants. Storage methods
 * pair with the plain codes and launch methods, media methods with the Again ones.
 */
package com.miribex.styleshape.activity;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

abstract class ShapePermissionHelper {

    /**
     * Request codes, one per feature and path. They must stay distinct from each other, because
     * onPermissionResult switches on them.
     */
    private static final int PERM_HOME_AI = 2;
    private static final int PERM_HOME_AI_AGAIN = 3;
    private static final int PERM_HOME_COLLAGE = 4;
    private static final int PERM_HOME_COLLAGE_AGAIN = 5;
    private static final int PERM_HOME_SQUARE = 6;
    private static final int PERM_HOME_SQUARE_AGAIN = 7;
    private static final int PERM_HOME_FRAME = 8;
    private static final int PERM_HOME_FRAME_AGAIN = 9;
    private static final int PERM_HOME_SHAPE = 10;
    private static final int PERM_HOME_SHAPE_AGAIN = 11;

    /**
     * Storage set, which HomeFragment uses below SDK 33. Every feature's storage set holds the
     * same two permissions, and every media set holds only READ_MEDIA_IMAGES.
     */
    private static final String[] shapeStoragePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String[] shapeMediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES
    };

    private static final String[] frameStoragePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String[] frameMediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES
    };

    private static final String[] squareStoragePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String[] squareMediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES
    };

    private static final String[] collageStoragePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String[] collageMediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES
    };

    private static final String[] aiStoragePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String[] aiMediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES
    };

    /**
     * Requests through the fragment, so the result arrives in
     * HomeFragment.onRequestPermissionsResult. requireActivity throws if the fragment is not
     * attached, so call these methods only while it is attached.
     */
    static void requestShapeStorage(HomeFragment f) {
        if (PermissionUtils.hasSelfPermissions(f.requireActivity(), shapeStoragePermissions)) {
            f.launchShape();
        } else {
            f.requestPermissions(shapeStoragePermissions, PERM_HOME_SHAPE);
        }
    }

    /**
     * Media path: a grant here leads to launchShapeAgain, which opens the same screen as
     * launchShape.
     */
    static void requestShapeMedia(HomeFragment f) {
        if (PermissionUtils.hasSelfPermissions(f.requireActivity(), shapeMediaPermissions)) {
            f.launchShapeAgain();
        } else {
            f.requestPermissions(shapeMediaPermissions, PERM_HOME_SHAPE_AGAIN);
        }
    }

    /**
     * Storage path for the frame screen; the code is PERM_HOME_FRAME, and a grant leads to
     * launchFrame.
     */
    static void requestFrameStorage(HomeFragment f) {
        if (PermissionUtils.hasSelfPermissions(f.requireActivity(), frameStoragePermissions)) {
            f.launchFrame();
        } else {
            f.requestPermissions(frameStoragePermissions, PERM_HOME_FRAME);
        }
    }

    static void requestFrameMedia(HomeFragment f) {
        if (PermissionUtils.hasSelfPermissions(f.requireActivity(), frameMediaPermissions)) {
            f.launchFrameAgain();
        } else {
            f.requestPermissions(frameMediaPermissions, PERM_HOME_FRAME_AGAIN);
        }
    }

    /**
     * Storage path for the square screen; a grant for PERM_HOME_SQUARE leads to launchSquare and
     * then openSquare.
     */
    static void requestSquareStorage(HomeFragment f) {
        if (PermissionUtils.hasSelfPermissions(f.requireActivity(), squareStoragePermissions)) {
            f.launchSquare();
        } else {
            f.requestPermissions(squareStoragePermissions, PERM_HOME_SQUARE);
        }
    }

    static void requestSquareMedia(HomeFragment f) {
        if (PermissionUtils.hasSelfPermissions(f.requireActivity(), squareMediaPermissions)) {
            f.launchSquareAgain();
        } else {
            f.requestPermissions(squareMediaPermissions, PERM_HOME_SQUARE_AGAIN);
        }
    }

    /**
     * Storage path for the collage screen; a grant for PERM_HOME_COLLAGE leads to launchCollage.
     */
    static void requestCollageStorage(HomeFragment f) {
        if (PermissionUtils.hasSelfPermissions(f.requireActivity(), collageStoragePermissions)) {
            f.launchCollage();
        } else {
            f.requestPermissions(collageStoragePermissions, PERM_HOME_COLLAGE);
        }
    }

    static void requestCollageMedia(HomeFragment f) {
        if (PermissionUtils.hasSelfPermissions(f.requireActivity(), collageMediaPermissions)) {
            f.launchCollageAgain();
        } else {
            f.requestPermissions(collageMediaPermissions, PERM_HOME_COLLAGE_AGAIN);
        }
    }

    /**
     * The fragment's aiType must already be set, because launchAi ends in openAiList, which reads
     * it.
     */
    static void requestAiStorage(HomeFragment f) {
        if (PermissionUtils.hasSelfPermissions(f.requireActivity(), aiStoragePermissions)) {
            f.launchAi();
        } else {
            f.requestPermissions(aiStoragePermissions, PERM_HOME_AI);
        }
    }

    static void requestAiMedia(HomeFragment f) {
        if (PermissionUtils.hasSelfPermissions(f.requireActivity(), aiMediaPermissions)) {
            f.launchAiAgain();
        } else {
            f.requestPermissions(aiMediaPermissions, PERM_HOME_AI_AGAIN);
        }
    }

    /**
     * A denied or partial grant matches its case but launches nothing, so the user has to tap
     * again; a code with no case passes through the switch with no effect. Example: code 6 with
     * every result PERMISSION_GRANTED calls launchSquare.
     */
    static void onPermissionResult(HomeFragment f, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PERM_HOME_SHAPE:
                if (PermissionUtils.verifyPermissions(grantResults)) f.launchShape();
                break;
            case PERM_HOME_SHAPE_AGAIN:
                if (PermissionUtils.verifyPermissions(grantResults)) f.launchShapeAgain();
                break;
            case PERM_HOME_FRAME:
                if (PermissionUtils.verifyPermissions(grantResults)) f.launchFrame();
                break;
            case PERM_HOME_FRAME_AGAIN:
                if (PermissionUtils.verifyPermissions(grantResults)) f.launchFrameAgain();
                break;
            case PERM_HOME_SQUARE:
                if (PermissionUtils.verifyPermissions(grantResults)) f.launchSquare();
                break;
            case PERM_HOME_SQUARE_AGAIN:
                if (PermissionUtils.verifyPermissions(grantResults)) f.launchSquareAgain();
                break;
            case PERM_HOME_COLLAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) f.launchCollage();
                break;
            case PERM_HOME_COLLAGE_AGAIN:
                if (PermissionUtils.verifyPermissions(grantResults)) f.launchCollageAgain();
                break;
            case PERM_HOME_AI:
                if (PermissionUtils.verifyPermissions(grantResults)) f.launchAi();
                break;
            case PERM_HOME_AI_AGAIN:
                if (PermissionUtils.verifyPermissions(grantResults)) f.launchAiAgain();
                break;
        }
    }
}
