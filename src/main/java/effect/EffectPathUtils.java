package effect;

import android.content.Context;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

/**
 * Files of one downloaded effect. PJDownload unzips an effect into "pj_cache/<name>/" under the
 * download root; the effect holds load.json (models and processors), index.json (the scene) and
 * the prepared model pictures 0.png, 1.png, ...
 */
public class EffectPathUtils {

    public static String getEffectFolder(Context context, String resName) {
        FileDownloadHelper.holdContext(context.getApplicationContext());
        return FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "pj_cache"
                + File.separator + resName + File.separator;
    }

    public static String getEffectPngPath(Context context, String resName, int index) {
        return getEffectFolder(context, resName) + getPngFileName(index);
    }

    public static String getIndexJsonPath(Context context, String resName) {
        return getEffectFolder(context, resName) + "index.json";
    }

    public static String getLoadJsonPath(Context context, String resName) {
        return getEffectFolder(context, resName) + "load.json";
    }

    public static String getPngFileName(int index) {
        return index + ".png";
    }
}
