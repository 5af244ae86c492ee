package blurutil;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap on the CPU: a box blur of the given radius run twice across and twice down,
 * which is close to a Gaussian blur. Alpha is kept as it is.
 */
public class BitmapBlur {

    /**
     * Returns the blurred bitmap: the source itself when canReuseInBitmap is true and the source
     * is mutable, otherwise a blurred copy. A radius below 1 blurs nothing.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && source.isMutable() && source.getConfig() == Bitmap.Config.ARGB_8888
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, radius, 1, w);
            boxBlur(buffer, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each line of length n over the window [i - radius, i + radius] (edges repeated)
     * from src into dst; step walks along a line, lineStep from one line to the next.
     */
    private static void boxBlur(int[] src, int[] dst, int n, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = src[base + clamp(k, n) * step];
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < n; i++) {
                int index = base + i * step;
                dst[index] = (src[index] & 0xff000000) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int out = src[base + clamp(i - radius, n) * step];
                int in = src[base + clamp(i + radius + 1, n) * step];
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}
