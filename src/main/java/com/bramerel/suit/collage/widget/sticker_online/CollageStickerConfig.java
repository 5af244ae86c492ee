/*
 * Holds folder and key names for sticker material, plus helpers that build paths under the app's
 * external files directory, create folders and delete folder trees. clearStickerPath uses a
 * ConfigStore flag so that the Stickers folder is wiped once, on the first call that finds the
 * flag empty. Every path helper returns Material/<sub folder> under getExternalFilesDir(null).
 */
package com.bramerel.suit.collage.widget.sticker_online;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import config.ConfigStore;

public class CollageStickerConfig {
    public static final String SDRootDirName = "Material";
    public static final String SDFnncDirName = "Stickers";
    public static final String SDFuncStickerGroup = "StickersGroup";
    public static final String SDFuncStickerBanner  = "StickersBanner";
    public static final String SDFuncStickerHomeGroup  = "StickersHomeGroup";
    public static final String SDFuncStickerImage  = "StickersImage";
    public static final String STICKERS_SORT="stickers_sort";
    public static final String STICKERS_SORT_KEY="stickers_sort_key";

    public static final String CONFIG="config";
    public static final String STICKER_CONFIG="stickerconfig";

    public static final String STICKER_NEW_HTTP="sticker_newhttp";

    /**
     * The flag is stored before the folder is deleted, so a failure during deletion still counts
     * as done. Any exception is swallowed.
     */
    public static void clearStickerPath(Context context){
        try{
            String at= ConfigStore.get(context, "stickers_init", "path");
            if(TextUtils.isEmpty(at)){
                ConfigStore.put(context, "stickers_init", "path", "true");
                String root=CollageStickerConfig.initOnLineStickersPath(context);
                File f=new File(root);
                if(f.exists()){
                    deleteAllFiles(f);
                }
            }
        }catch (Exception ex){

        }
    }

    /**
     * Depth first: children are removed before their folder, because File.delete only removes
     * empty folders. Failures to delete are not reported.
     */
    public static void deleteAllFiles(File root) {
        try{
            if(root.isDirectory()){
                File[] files = root.listFiles();
                // listFiles gives null on an I/O error; null and empty both go straight to
                // deleting the folder itself.
                if(files != null && files.length > 0) {
                    for(File f : files) {
                        deleteAllFiles(f);
                    }
                }
                root.delete();
            }else{
                root.delete();
            }
        }catch (Exception ex){

        }

    }

    /**
     * mkdirs also creates any missing parent folders; its result is not checked.
     */
    public static void mkdirsFile(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static String initOnLineStickersGroupPath(Context context) {
        // getExternalFilesDir(null) returns null when shared storage is unavailable, and this and
        // every sibling helper then throws NullPointerException.
        return context.getExternalFilesDir(null).getAbsolutePath() + "/"+ SDRootDirName+"/" + SDFuncStickerGroup;
    }

    public static String initOnLineStickersHomeGroupPath(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + "/"+ SDRootDirName+"/" + SDFuncStickerHomeGroup;
    }

    public static String initOnlineStickersBannerPath(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + "/"+ SDRootDirName+"/" + SDFuncStickerBanner;
    }
    public static String initOnlineStickersImagePath(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + "/"+ SDRootDirName+"/" + SDFuncStickerImage;
    }

    /**
     * CollageStickerRes builds the same path on its own, so the two must be kept in step.
     */
    public static String initOnLineStickersPath(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + "/"+ SDRootDirName+"/" + SDFnncDirName;
    }
}
