package stickerres;

import android.content.Context;

import java.io.File;

/**
 * Where the square editor keeps downloaded sticker groups: one folder per group uniqid.
 */
public class CacheDirs {
    public static String getRoot(Context context) {
        return getStickerDir(context);
    }

    public static String getStickerDir(Context context) {
        File dir = new File(context.getFilesDir(), "square_stickers");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
