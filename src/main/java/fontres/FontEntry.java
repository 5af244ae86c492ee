package fontres;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

import org.obvivex.sysresource.resource.WBRes;

/**
 * One font of the text editor: a font shipped in the assets (ASSERT), or an online font (ONLINE)
 * that is downloaded once its file is at its local path.
 */
public class FontEntry {
    private final String name;
    private final WBRes.LocationType locationType;
    private final String localPath;
    private final String url;

    public FontEntry(String name, WBRes.LocationType locationType, String localPath, String url) {
        this.name = name;
        this.locationType = locationType;
        this.localPath = localPath;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public WBRes.LocationType getLocationType() {
        return locationType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownloaded() {
        return locationType == WBRes.LocationType.ASSERT || (localPath != null && new File(localPath).isFile());
    }

    public Typeface createTypeface(Context context) {
        if (locationType == WBRes.LocationType.ASSERT) {
            return Typeface.createFromAsset(context.getAssets(), localPath);
        }
        return Typeface.createFromFile(localPath);
    }
}
