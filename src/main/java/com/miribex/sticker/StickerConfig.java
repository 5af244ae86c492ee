/*
 * Names the sticker storage directories and config keys, and builds their paths. Online sticker
 * and group data live under the app-specific external files directory. Home group, banner and
 * image data go under the shared external storage root, in a folder named after the package.
 * clearStickerPath wipes the online sticker directory once per install, using a ConfigStore flag,
 * and deleteAllFiles does the recursive removal.
 */
package com.miribex.sticker;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import config.ConfigStore;

public class StickerConfig {
    public static final String SDRootDirName = "gs_Material";
    public static final String SDFnncDirName = "gs_Stickers";

    public static final String SDFuncStickerGroup = "gs_StickersGroup";
    public static final String SDFuncStickerHomeGroup = "gs_StickersHomeGroup";
    public static final String SDFuncStickerBanner = "gs_StickersBanner";
    public static final String SDFuncStickerImage = "gs_StickersImage";

    public static final String CONFIG = "gs_config";
    public static final String STICKER_CONFIG = "gs_stickerconfig";
    public static final String STICKER_NEW_HTTP = "gs_sticker_newhttp";
    public static final String STICKERS_SORT = "gs_stickers_sort";
    public static final String STICKERS_SORT_KEY = "gs_stickers_sort_key";

    /**
     * Creates the directory and any missing parents only when the path does not exist yet.
     */
    public static void mkdirsFile(String path) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    public static String initOnLineStickersPath(Context context) {
        // Builds <app external files dir>/gs_Material/gs_Stickers. getExternalFilesDir can return
        // null when external storage is unavailable, and the call then throws
        // NullPointerException.
        return context.getExternalFilesDir(null).getAbsolutePath() + "/" + SDRootDirName + "/" + SDFnncDirName;
    }
    public static String initOnLineStickersGroupPath(Context context) {
       // Yields the same path as initOnLineStickersPath, so group data shares the online stickers
       // directory.
       return context.getExternalFilesDir(null).getAbsolutePath() + "/" + SDRootDirName + "/" +SDFnncDirName;
    }

    public static String initOnLineStickersHomeGroupPath(Context context) {
        String pkname =  context.getApplicationContext().getPackageName();
        // Builds <external storage root>/<package name>/gs_Material/gs_StickersHomeGroup; the
        // banner and image paths below follow the same pattern with their own last folder.
        return Environment.getExternalStorageDirectory().getPath()+"/"+ pkname +"/" + SDRootDirName + "/" + SDFuncStickerHomeGroup;
    }

    public static String initOnlineStickersBannerPath(Context context) {
        String pkname =  context.getApplicationContext().getPackageName();
        return Environment.getExternalStorageDirectory().getPath()+"/"+ pkname +"/" + SDRootDirName + "/" + SDFuncStickerBanner;
    }

    public static String initOnlineStickersImagePath(Context context) {
        String pkname =  context.getApplicationContext().getPackageName();
        return Environment.getExternalStorageDirectory().getPath()+"/"+ pkname +"/" +SDRootDirName + "/" + SDFuncStickerImage;
    }

    public static void clearStickerPath(Context context) {
        try {
            // An empty flag means the wipe has not run yet. The flag is written before deleting,
            // so a failure during deletion is not retried later.
            String modelsString = ConfigStore.getString(context, "stickers_init", "path");
            if (TextUtils.isEmpty(modelsString)) {
                ConfigStore.putString(context, "stickers_init", "path", "true");
                String path = StickerConfig.initOnLineStickersPath(context);
                File file = new File(path);
                if (file.exists()) {
                    deleteAllFiles(file);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first: children go before their parent because File.delete fails on a non-empty
     * directory. Exceptions are swallowed, so whatever cannot be deleted is simply left in place.
     */
    public static void deleteAllFiles(File root) {
        try {
            if (root.isDirectory()) {
                // listFiles returns null on an I/O error, which skips straight to trying to delete
                // the directory itself.
                File files[] = root.listFiles();
                if (files != null) {
                    if (files.length > 0) {
                        for (File f : files)
                            deleteAllFiles(f); //递规的方式删除文件夹
                    }
                }
                root.delete(); //删除文件夹(包括空的)
            } else {
                root.delete();//否则非目录级文件删除
            }
        } catch (Exception e) {
        }
    }
}
