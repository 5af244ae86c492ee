/*
 * Decodes bitmaps from assets, file paths, resource IDs and content URIs, and measures, scales and
 * recycles them. Most asset loaders delegate to loadBitmap(Resources, String) or
 * decodeSampledResource. These return null on a null path, an IOException or an OutOfMemoryError.
 * decodeAssetBitmap and decodeFileBitmap set the sample size and pixel format themselves.
 * getContentBounds scans alpha values to find the opaque region.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap相关的工具函数集合
 * 包含Bitmap解码、边界计算等工具方法
 */
public abstract class BitmapUtils {

    /**
     * 从assets目录解码Bitmap
     * @param context 上下文
     * @param filePath assets中的文件路径
     * @param sampleSize 采样率，2为缩小一倍
     * @return 解码后的Bitmap
     */
    public static Bitmap decodeAssetBitmap(Context context, String filePath, int sampleSize) {
        if (filePath == null) {
            return null;
        }

        Bitmap bitmap = null;
        InputStream inputStream = null;

        // Any exception, including a missing asset, leaves bitmap null and is only printed.
        try {
            // 打开assets输入流
            inputStream = context.getResources().getAssets().open(filePath);

            // 设置解码选项
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel and has no alpha channel, so every pixel reads back
            // as opaque. Passing such a bitmap to getContentBounds returns nearly the whole image.
            options.inPreferredConfig = Bitmap.Config.RGB_565;  // 使用更省内存的格式
            // A value of 2 halves both width and height, which keeps a quarter of the pixels.
            // Values of 1 or less decode at full size.
            options.inSampleSize = sampleSize;                 // 设置采样率
            options.inPurgeable = true;                        // 内存不足时允许回收像素
            options.inInputShareable = true;                   // 允许共享输入

            // 解码Bitmap
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);

            // 关闭输入流
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 解码文件系统中的Bitmap
     * @param context 上下文
     * @param filePath 文件完整路径
     * @param sampleSize 采样率，2为缩小一倍
     * @return 解码后的Bitmap
     */
    public static Bitmap decodeFileBitmap(Context context, String filePath, int sampleSize) {
        Bitmap bitmap = null;
        InputStream inputStream = null;

        // Only IOException is caught. A missing path throws FileNotFoundException, which ends in a
        // null return.
        try {
            // 打开文件输入流
            inputStream = new FileInputStream(filePath);

            // 设置解码选项
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // ARGB_8888 keeps alpha at 4 bytes per pixel, which getContentBounds needs to detect
            // transparent margins.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;  // 使用高质量格式

            // 解码Bitmap
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);

            // 关闭输入流
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 获取Bitmap的边界（整张图像边界）
     * @param bitmap 源Bitmap
     * @return 边界矩形
     */
    public static Rect getBitmapBounds(Bitmap bitmap) {
        // A null or recycled bitmap yields an empty 0×0 rect instead of throwing, which is the
        // same value getContentBounds returns.
        if (bitmap != null && !bitmap.isRecycled()) {
            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return new Rect(0, 0, 0, 0);
    }

    /**
     * 获取Bitmap非透明内容的边界（裁剪透明区域）
     * @param bitmap 源Bitmap
     * @return 内容边界矩形
     */
    public static Rect getContentBounds(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return new Rect(0, 0, 0, 0);
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // All pixels are copied into one int array so the scans can index pixels[y * width + x].
        // For example, a 1000×1000 bitmap needs 4 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int topRow = 0;
        int bottomRow = height - 1;
        int leftCol = 0;
        int rightCol = width - 1;

        // 查找上边界
        boolean found = false;
        // Every scan tests only every second row and column. A one-pixel line on a skipped row or
        // column is not seen, but the padding added below widens the result by five pixels on each
        // side.
        for (int y = 0; y < height; y += 2) {  // 步长2提高速度
            for (int x = 0; x < width; x += 2) {
                // The shift and mask extract the top byte of the ARGB int. An alpha above 30 (of
                // 255) counts as content.
                int pixelAlpha = (pixels[y * width + x] >> 24) & 0xFF;
                if (pixelAlpha > 30) {  // 非透明像素阈值
                    topRow = y;
                    found = true;
                    break;
                }
            }
            if (found) break;
        }

        // No sampled pixel passed the threshold, so the result matches the null-input case.
        if (!found) {
            return new Rect(0, 0, 0, 0);  // 全部透明
        }

        // 查找下边界
        found = false;
        // This scan samples rows starting at height - 1, which can be of the other parity from
        // those the top scan tested. If none of them qualifies, bottomRow keeps its initial height
        // - 1.
        for (int y = height - 1; y >= 0; y -= 2) {
            for (int x = 0; x < width; x += 2) {
                int pixelAlpha = (pixels[y * width + x] >> 24) & 0xFF;
                if (pixelAlpha > 30) {
                    bottomRow = y;
                    found = true;
                    break;
                }
            }
            if (found) break;
        }

        // 查找左边界
        found = false;
        for (int x = 0; x < width; x += 2) {
            for (int y = 0; y < height; y += 2) {
                int pixelAlpha = (pixels[y * width + x] >> 24) & 0xFF;
                if (pixelAlpha > 30) {
                    leftCol = x;
                    found = true;
                    break;
                }
            }
            if (found) break;
        }

        if (!found) {
            return new Rect(0, 0, 0, 0);
        }

        // 查找右边界
        found = false;
        // As with the bottom scan, if no sampled column qualifies, rightCol keeps width - 1.
        for (int x = width - 1; x >= 0; x -= 2) {
            for (int y = 0; y < height; y += 2) {
                int pixelAlpha = (pixels[y * width + x] >> 24) & 0xFF;
                if (pixelAlpha > 30) {
                    rightCol = x;
                    found = true;
                    break;
                }
            }
            if (found) break;
        }

        // 扩展边界几个像素（防止裁剪边缘）
        leftCol = (leftCol - 5 < 0) ? 0 : leftCol - 5;
        // Padding is clamped to the image. For example, in a 100-wide image leftCol 3 becomes 0,
        // leftCol 20 becomes 15, and rightCol 97 becomes 99.
        rightCol = (rightCol + 5 >= width) ? width - 1 : rightCol + 5;
        topRow = (topRow - 5 < 0) ? 0 : topRow - 5;
        bottomRow = (bottomRow + 5 >= height) ? height - 1 : bottomRow + 5;

        // right and bottom here are inclusive pixel indices of at most width - 1 and height - 1.
        // getBitmapBounds uses the full width and height instead.
        return new Rect(leftCol, topRow, rightCol, bottomRow);
    }

    /**
     * 简单解码assets中的Bitmap
     * @param resources 资源对象
     * @param filePath assets中的文件路径
     * @return 解码后的Bitmap
     */
    public static Bitmap decodeAssetBitmapSimple(Resources resources, String filePath) {
        InputStream inputStream = null;
        Bitmap bitmap = null;

        // Default options apply, giving full size and ARGB_8888. An IOException leaves null, but
        // an OutOfMemoryError is not caught here.
        try {
            inputStream = resources.getAssets().open(filePath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /** Decodes an asset at full size (ARGB_8888); null when it is missing or does not decode. */
    public static Bitmap loadBitmap(Resources resources, String assetPath) {
        if (assetPath == null) return null;
        // Try-with-resources closes the asset stream on both success and failure.
        try (InputStream in = resources.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }

    /** Decodes a file at full size (ARGB_8888); null when it is missing or does not decode. */
    public static Bitmap loadBitmapFromFile(Context context, String filePath) {
        if (filePath == null) return null;
        try {
            // decodeFile itself returns null for a path that cannot be opened or decoded.
            return BitmapFactory.decodeFile(filePath);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * This overload and the similar ones below delegate to loadBitmap(Resources, String), so they
     * share its null-on-failure behaviour.
     */
    public static Bitmap loadAssetBitmap(Resources resources, String assetPath) {
        return loadBitmap(resources, assetPath);
    }

    public static Bitmap loadFromAssets(Resources resources, String assetPath) {
        return loadBitmap(resources, assetPath);
    }

    public static Bitmap loadFromAssets(Context context, String assetPath) {
        return loadBitmap(context.getResources(), assetPath);
    }

    public static Bitmap decodeAsset(Resources resources, String assetPath) {
        return loadBitmap(resources, assetPath);
    }

    public static Bitmap decodeAssetBitmap(Resources resources, String assetPath) {
        return loadBitmap(resources, assetPath);
    }

    public static Bitmap getImageFromAssetsFile(Resources resources, String assetPath) {
        return loadBitmap(resources, assetPath);
    }

    /** A file when the path names one, else an asset. */
    public static Bitmap loadBitmap(Context context, String path) {
        // A path that names an existing regular file goes to the file decoder. Anything else,
        // including a directory, is tried as an asset path, and a null path yields null there.
        if (path != null && new java.io.File(path).isFile()) return loadBitmapFromFile(context, path);
        return loadBitmap(context.getResources(), path);
    }

    public static Bitmap loadBitmap(Resources resources, int resId) {
        return decodeResource(resources, resId);
    }

    /**
     * decodeResource returns null for data it cannot decode, and the catch adds null for an
     * OutOfMemoryError.
     */
    public static Bitmap decodeResource(Resources resources, int resId) {
        try {
            return BitmapFactory.decodeResource(resources, resId);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * This inherits decodeFileBitmap's ARGB_8888 format and its catch of IOException only.
     */
    public static Bitmap loadSampledBitmap(Context context, String filePath, int sampleSize) {
        return decodeFileBitmap(context, filePath, sampleSize);
    }

    /** An asset decoded at 1/sampleSize of its size (ARGB_8888); null when it does not decode. */
    public static Bitmap loadSampledBitmapFromAssets(Resources resources, String assetPath, int sampleSize) {
        // Other options stay at their defaults. For example, sampleSize 4 on a 2000×1000 asset
        // gives about 500×250.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return decodeSampledResource(resources, assetPath, options);
    }

    public static Bitmap decodeSampled(Resources resources, String assetPath, int sampleSize) {
        return loadSampledBitmapFromAssets(resources, assetPath, sampleSize);
    }

    /**
     * The caller's options are used as given. With inJustDecodeBounds set, the result is null and
     * only the size fields of options are filled.
     */
    public static Bitmap decodeSampledResource(Resources resources, String assetPath, BitmapFactory.Options options) {
        if (assetPath == null) return null;
        try (InputStream in = resources.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }

    /** The picture's size (outWidth, outHeight) without decoding its pixels. */
    public static BitmapFactory.Options getBitmapOptions(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder then returns no bitmap and only fills outWidth, outHeight and outMimeType.
        // If opening or decoding throws, the options come back as they stood.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return options;
    }

    /** The bitmap scaled to the given width, keeping its aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        // A null bitmap, a non-positive width, or a width that already matches returns the input
        // object itself.
        if (bitmap == null || width <= 0 || bitmap.getWidth() == width) return bitmap;
        // The same scale is applied to both axes. For example, 400×300 scaled to width 200 gives
        // scale 0.5 and a 200×150 result, with filtering smoothing the resample.
        float scale = width / (float) bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width) {
        return scaleBitmap(bitmap, width);
    }

    public static void recycleBitmap(Bitmap bitmap, boolean gc) {
        // Null and already recycled bitmaps are skipped. After recycle the bitmap must not be
        // drawn or read, and the gc flag only requests a collection.
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        if (gc) System.gc();
    }
}
