package fontsource;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * (No package named "fonts": Robolectric reads its system fonts from the class path's "fonts/".)
 * The fonts the user has downloaded: the font files in cacheDir/norratec, where the text editor
 * stores them, in name order.
 */
public class DownloadedFontSource {

    private final List<FontFile> fonts = new ArrayList<>();

    public DownloadedFontSource(Context context) {
        File[] files = new File(context.getCacheDir(), "norratec").listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".ttf") || name.endsWith(".otf"))) {
                fonts.add(new FontFile(file));
            }
        }
    }

    public int getCount() {
        return fonts.size();
    }

    public FontFile getItem(int index) {
        return fonts.get(index);
    }

    public static class FontFile {
        private final File file;

        FontFile(File file) {
            this.file = file;
        }

        public Typeface createTypeface(Context context) {
            return Typeface.createFromFile(file);
        }
    }
}
