package app.util2;

import android.content.Context;
import android.os.Environment;

import com.miribex.doodle.data.PaintItemRes;

import java.io.File;

/**
 * 存储路径工具类
 * 提供涂鸦资源存储目录相关的工具方法
 */
public abstract class StoragePaths {

    /**
     * 获取应用根目录路径
     * @param context 上下文
     * @return 应用根目录绝对路径，如果无法访问存储则返回null
     */
    public static String getAppDirectory(Context context) {
        // 空上下文检查
        if (null == context) {
            // A null context means no path at all, and callers get null.
            return null;
        }

        // 检查外部存储状态
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 构建路径: 外部文件目录/doodle
            String path = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "doodle";

            // The path has no trailing separator, and the directory is not created here.
            return path;
        }

        return null;
    }

    /**
     * 获取指定画笔项目的目录路径
     * @param context 上下文
     * @param subPenRes 子画笔资源
     * @return 项目目录绝对路径，如果应用目录不存在则返回null
     */
    public static String getItemDirectory(Context context, PaintItemRes.SubPenRes subPenRes) {
        // subPenRes must be non-null. This result ends with a separator, giving
        // <app>/doodle/<parent>/.
        if (null != getAppDirectory(context)) {
            // 构建路径: 应用根目录/父UID/
            return getAppDirectory(context) + File.separator
                    + subPenRes.getParentUniqid() + File.separator;
        }
        return null;
    }

    /**
     * 获取画笔项目文件的完整路径
     * @param context 上下文
     * @param subPenRes 子画笔资源
     * @return 项目文件绝对路径，如果应用目录不存在则返回null
     */
    public static String getItemFilePath(Context context, PaintItemRes.SubPenRes subPenRes) {
        // Unlike getItemDirectory, this result has no trailing separator:
        // <app>/doodle/<parent>/<uid>.
        if (null != getAppDirectory(context)) {
            // 构建路径: 应用根目录/父UID/子UID
            return getAppDirectory(context) + File.separator
                    + subPenRes.getParentUniqid() + File.separator
                    + subPenRes.getUniqid();
        }
        return null;
    }
}
