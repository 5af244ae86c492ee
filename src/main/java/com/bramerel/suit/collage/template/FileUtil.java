/*
 * Static helpers that read a whole file or stream into a String, write a String to a file as
 * UTF-8, and recursively delete a directory tree. On IOException, the read methods print the trace
 * and return null, and writeFile prints it and returns without writing.
 */
package com.bramerel.suit.collage.template;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    public static String readFile(String path){
        int len = 0;
        byte[] buffer = new byte[1025];
        try {
            FileInputStream fin = new FileInputStream(path);
            ByteArrayOutputStream builder = new ByteArrayOutputStream();
        	// Reads up to 1024 bytes at a time and stops when read returns -1 at end of stream, or
        	// 0.
        	while ((len = fin.read(buffer,0,1024)) > 0){
				builder.write(buffer,0,len);
			}
        	fin.close();
        	// ByteArrayOutputStream.toString decodes with the platform default charset, whereas
        	// writeFile always encodes UTF-8.
        	return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readFile(@NonNull InputStream inputStream){
        int len = 0;
        byte[] buffer = new byte[1025];
        try {
            ByteArrayOutputStream builder = new ByteArrayOutputStream();
        	while ((len = inputStream.read(buffer,0,1024)) > 0){
				builder.write(buffer,0,len);
			}
        	// The caller's stream is closed after a full read, so it cannot be reused afterwards.
        	inputStream.close();
        	return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes depth first: files are removed, each subdirectory is emptied recursively and then
     * removed, and finally the path itself. Returns true for any non-null path, whether or not it
     * existed or each delete succeeded.
     */
    public static boolean deleteDir(String path){
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                File[] files = file.listFiles();
                for (File f :files) {
                    if (f.isFile()) {
                        f.delete();
                    }
                    if (f.isDirectory()) {
                        deleteDir(f.getPath());
                        f.delete();
                    }
                }
            }file.delete();
            return true;
        }
        return false;
    }

    public static void writeFile(String path, String content) {
        try {
            // FileOutputStream creates the file if missing and truncates any existing content.
            FileOutputStream fox = new FileOutputStream(path);
            fox.write(content.getBytes(StandardCharsets.UTF_8));
            fox.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
