/*
 * Small file helpers that remove a directory tree, read a file or stream into a String, and write
 * a String as UTF-8. Each method catches its IOException and prints it, then returns null or does
 * nothing instead of throwing.
 */
package com.bramerel.suit.collage.widget.template;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    /**
     * Recurses into each subfolder before deleting it, because a directory must be empty before it
     * can be deleted; returns true for any non-null path, whether or not the individual deletes
     * succeed.
     */
    public static boolean deleteDir(String path) { //删除完里面所有内容
        boolean result = false;
        if (path != null) {
            File dir = new File(path);
            File[] files = dir.listFiles();
            if(dir.exists() && files != null) {
                for (File file : files) {
                    if (file.isFile())
                        file.delete();
                    if (file.isDirectory()) {
                        deleteDir(file.getPath());
                        file.delete();
                    }
                }
            }
            dir.delete();
            result = true;
        }
        return result;
    }
    /**
     * Reads 1024 bytes at a time into a growing buffer and decodes the bytes with the platform's
     * default charset; returns null if the file cannot be opened or read.
     */
    public static String readFile(String filePath) {
        byte[] buff = new byte[1025];
        try (FileInputStream fis = new FileInputStream(filePath)) {
            ByteArrayOutputStream str = new ByteArrayOutputStream();
            int ret = 0;
            // read returns -1 at end of file, which ends the loop.
            while ((ret = fis.read(buff, 0, 1024)) > 0) {
                str.write(buff, 0, ret);
            }
            return str.toString();
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }
        return null;
    }
    public static void writeFile(String filePath, String data) {
        // FileOutputStream truncates an existing file, so data replaces its whole content;
        // try-with-resources closes the stream.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            byte[] buff = data.getBytes(StandardCharsets.UTF_8);
            fos.write(buff);
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }
    }
    /**
     * Uses the same chunked read as the path version, but closes the caller's stream itself once
     * it has read to the end.
     */
    public static String readFile(@NonNull InputStream is) {
        byte[] buff = new byte[1025];
        try {
            ByteArrayOutputStream str = new ByteArrayOutputStream();
            int ret = 0;
            while ((ret = is.read(buff, 0, 1024)) > 0) {
                str.write(buff, 0, ret);
            }
            is.close();
            return str.toString();
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }
        return null;
    }
}
