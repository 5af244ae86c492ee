/*
 * Extracts every entry of a zip archive under a destination folder, creating parent folders as
 * needed and overwriting files of the same name. It returns true once the last entry has been read
 * and false on any IOException, in which case files already written stay on disk.
 */
package com.miribex.network.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PJZipUtil {
  public static boolean unZip(String zipPath, String destPath) {
    if (!destPath.endsWith("/")) {
      // The trailing slash keeps the prefix test below from accepting a sibling such as /data/out2
      // when the destination is /data/out.
      destPath += "/";
    }
    byte[] buffer = new byte[4096];
    try {
      FileInputStream inputStream = new FileInputStream(zipPath);
      BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
      ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);
      try {

      ZipEntry zipEntry = null;

      do {
        zipEntry = zipInputStream.getNextEntry();
        if (zipEntry != null) {
          // 构建解压目录
          File file = new File(destPath + zipEntry.getName());

          // 跳过解压到目标目录之外的条目
          String cp = file.getCanonicalPath();
          // A name such as "../x" resolves outside the folder and fails this test; because
          // destPath is compared as it was passed, it must already be in canonical form for any
          // entry to match.
          if (cp.startsWith(destPath)) {
            if (zipEntry.isDirectory()) {
              file.mkdirs();
            } else {
              // 构建解压文件
              File folder = file.getParentFile();
              if (!folder.exists()) {
                folder.mkdirs();
              }

              FileOutputStream fileOutputStream = new FileOutputStream(file);
              try {
                int len;
                while ((len = zipInputStream.read(buffer)) > 0) {
                  fileOutputStream.write(buffer, 0, len);
                }
              } finally {
                // 关闭
                fileOutputStream.close();
              }
            }
          }

        }
      } while (zipEntry != null);

      // 关闭
      zipInputStream.closeEntry();
      bufferedInputStream.close();
      inputStream.close();
      } finally {
        zipInputStream.close();
      }

      return true;
    } catch (IOException e) {
      e.printStackTrace();
    }

    return false;
  }
}
