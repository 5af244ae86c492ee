/*
 * Builds the sticker folder path by appending /Material/Stickers to the app's external files
 * directory.
 */
package sticker;

import android.content.Context;

public abstract class StickerPaths {

    public static String getStickersPath(Context context) {
        return context.getExternalFilesDir(null).getAbsolutePath() + "/Material/Stickers";
    }

}
