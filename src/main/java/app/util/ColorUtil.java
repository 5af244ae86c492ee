/*
 * Converts Android colours to six-digit uppercase RGB hex strings, and fills a list with up to
 * three such strings taken from a bitmap's palette swatches.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.palette.graphics.Palette;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ColorUtil {
    public static String toHexColor(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Alpha is dropped; for example, 0xFF3366CC becomes 3366CC.
        return toHexByte(r) + toHexByte(g) + toHexByte(b);
    }

    private static String toHexByte(int data) {
        String rt = Integer.toHexString(data & 0xFF);
        // Pads to two digits, so 10 becomes "a", then "0a", and "0A" after uppercasing.
        while (rt.length() < 2) {
            rt = "0" + rt;
        }
        return rt.toUpperCase();
    }

    // Collects up to three swatch colours from the bitmap, asynchronously.
    public static void extractPalette(Bitmap img, CopyOnWriteArrayList<String> outColors) {
        // generate() returns at once and fills outColors later in the listener, so callers must
        // read the list after the callback, not when this method returns.
        Palette.from(img).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                if (palette != null) {
                    Palette.Swatch vibrant = palette.getVibrantSwatch();
                    Palette.Swatch darkVibrant = palette.getDarkVibrantSwatch();
                    Palette.Swatch lightVibrant = palette.getLightVibrantSwatch();
                    Palette.Swatch muted = palette.getMutedSwatch();
                    Palette.Swatch darkMuted = palette.getDarkMutedSwatch();
                    Palette.Swatch lightMuted = palette.getLightMutedSwatch();
                    // Swatches are tried in the order vibrant, muted, dark muted, dark vibrant,
                    // light vibrant, light muted, and absent ones are skipped. The limit of three
                    // counts entries already in the list, so a list that already holds three gets
                    // nothing.
                    if (vibrant != null && outColors.size() < 3) {
                        outColors.add(toHexColor(vibrant.getRgb()));
                    }
                    if (muted != null && outColors.size() < 3) {
                        outColors.add(toHexColor(muted.getRgb()));
                    }
                    if (darkMuted != null && outColors.size() < 3) {
                        outColors.add(toHexColor(darkMuted.getRgb()));
                    }
                    if (darkVibrant != null && outColors.size() < 3) {
                        outColors.add(toHexColor(darkVibrant.getRgb()));
                    }
                    if (lightVibrant != null && outColors.size() < 3) {
                        outColors.add(toHexColor(lightVibrant.getRgb()));
                    }
                    if (lightMuted != null && outColors.size() < 3) {
                        outColors.add(toHexColor(lightMuted.getRgb()));
                    }
                }
            }
        });
    }
}
