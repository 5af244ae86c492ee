package fontsource;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fontres.FontEntry;

import org.obvivex.systext.data.TypefaceDataManager;

import org.obvivex.sysresource.resource.WBRes;

/**
 * The fonts of the text editor, in the order of the typeface list: the fonts shipped in the
 * assets folder nfonts, then the fonts the user has downloaded, which are the font files in
 * cacheDir/norratec, where the text editor stores them, both in name order, then the online fonts
 * of the font list that are not downloaded yet.
 */
public class DownloadedFontSource {
    public static final String ASSET_DIR = "nfonts";

    private final List<FontEntry> fonts = new ArrayList<>();

    /** An empty source, filled by loadFonts. */
    public DownloadedFontSource() {
    }

    public DownloadedFontSource(Context context) {
        loadFonts(context);
    }

    private static boolean isFont(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".ttf") || lower.endsWith(".otf");
    }

    public void loadFonts(Context context) {
        fonts.clear();
        try {
            String[] names = context.getAssets().list(ASSET_DIR);
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    if (isFont(name)) {
                        fonts.add(new FontEntry(name, WBRes.LocationType.ASSERT, ASSET_DIR + "/" + name, null));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        File[] files = new File(context.getCacheDir(), "norratec").listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && isFont(file.getName())) {
                    fonts.add(new FontEntry(file.getName(), WBRes.LocationType.ONLINE, file.getPath(), file.getName()));
                }
            }
        }
        for (FontEntry online : TypefaceDataManager.getInstance(context).getOnlineFonts()) {
            if (!online.isDownloaded()) {
                fonts.add(online);
            }
        }
    }

    public int getCount() {
        return fonts.size();
    }

    public FontEntry getItem(int index) {
        return fonts.get(index);
    }

    /** The font at index, or null past the end. */
    public FontEntry getFont(int index) {
        return index >= 0 && index < fonts.size() ? fonts.get(index) : null;
    }

    public List<FontEntry> getFontList() {
        return fonts;
    }
}
