/*
 * Small path and text-file helpers built on splitting at the last '/' or '.', plus whole-file
 * reads and writes that log failures through Log2 instead of throwing.
 */
package media.render;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public abstract class FileUtils {
    private static String TAG = "FileUtils";

    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile()) {
            file.delete();
        }
    }

    public static String getDirectory(String filePath) {
        int i = filePath.lastIndexOf("/");
        // Keeps the trailing slash: "/a/b/c.txt" gives "/a/b/"; a path with no slash logs and
        // gives "".
        if (i != -1)
            return filePath.substring(0, i+1);
        else {
            Log2.error(TAG, "getDirectory（）erro！filePath=" + filePath);
            return "";
        }
    }

    public static String getExtension(String fileName) {
        int i = fileName.lastIndexOf(".");
        // With no dot, lastIndexOf is -1, so the whole name is returned lowercased: "clip.MP4"
        // gives "mp4", "README" gives "readme".
        return fileName.substring(i + 1,fileName.length()).toLowerCase();
    }

    public static String getFileName(String filePath) {
        int i = filePath.lastIndexOf("/");
        int length = filePath.length();
        // Requires the slash past index 0, so "/x" and "x" both log and return null.
        if (i > 0)
            return filePath.substring(i + 1, length);
        else {
            Log2.error(TAG, "getFileName（）erro！filePath=" + filePath);
            return null;
        }
    }

    public static String readText(String filePath) {
        try (FileInputStream fis = new FileInputStream(filePath)) {
            // The buffer is sized from available() and filled by a single read call; the bytes are
            // decoded with the platform default charset.
            int i = fis.available();
            byte[] contents = new byte[i];
            fis.read(contents);
            return new String(contents);
        } catch (Exception e) {
            Log2.error(TAG, "loadText（）exception！path=" + filePath);
        }
        // Any exception, including a missing file, ends in an empty string rather than null.
        return "";
    }

    public static void writeText(String filePath, String text) {
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            // Replaces any existing content, encoding with the platform default charset.
            fos.write(text.getBytes());
        } catch (Exception e) {
            Log2.error(TAG, "saveText() exception！path=" + filePath);
        }
    }
}
