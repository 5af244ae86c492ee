/*
 * Manages one hidden cache directory under the external storage root. getCacheDirPath() creates it
 * if absent and returns its path. clearCache() deletes the contents and then the directory itself,
 * through mutual recursion of the two private helpers.
 */
package app.util;

import android.os.Environment;

import java.io.File;

public abstract class CacheDirUtil {

    public static String getCacheDirPath() {
        String dirPath = "";
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        File f = new File(sdPath + "/.squarelite/");
        // mkdir creates only this last level, and the path is returned even when creation fails.
        if (!f.exists()) f.mkdir();
        dirPath = f.getAbsolutePath();
        return dirPath;
    }

    private static boolean deleteDirContents(String filePath) {
        boolean hasDeleted = false;
        File f = new File(filePath);
        if (f.exists() && f.isDirectory()) {
            String[] files = f.list();
            for (int i = 0; i < files.length; i++) {
                File tmp;
                if (filePath.endsWith(File.separator)) {
                    tmp = new File(filePath + files[i]);
                } else {
                    tmp = new File(filePath + File.separator + files[i]);
                }
                if (tmp.isFile()) {
                    tmp.delete();
                }
                // A subdirectory is emptied, then deleted by deleteRecursive, whose own pass finds
                // nothing left. Only this branch sets the return value, so deleting plain files
                // alone returns false.
                if (tmp.isDirectory()) {
                    deleteDirContents(filePath + "/" + files[i]);
                    deleteRecursive(filePath + "/" + files[i]);
                    hasDeleted = true;
                }
            }
        }
        return hasDeleted;
    }

    private static void deleteRecursive(String filePath) {
        if (filePath == null) return;
        try {
            deleteDirContents(filePath);
            String filePathTmp = filePath.toString();
            File fileTmp = new File(filePathTmp);
            fileTmp.delete();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearCache() {
        // Getting the path first creates the directory, which is then removed, so it stays absent
        // until getCacheDirPath() is called again.
        String cachePath = getCacheDirPath();
        deleteRecursive(cachePath);
    }

}
