/*
 * Lists the light-leak pictures found in the assets and keeps one LeakParams per file in a
 * process-wide singleton list for the leak panel. initRes must run before getResList or getRes
 * return anything. It sorts the file names so positions stay stable, and each entry's icon and
 * image share one file name across the two folders.
 */
package leakres;

import android.content.Context;

import org.obvivex.sysresource.resource.WBRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import leak.LeakParams;

/**
 * The light leaks shipped in assets: square_leak/image/<name> with its icon in
 * square_leak/icon/<name>.
 */
public class LeakManager {
    static final String IMAGE_DIR = "square_leak/image";
    static final String ICON_DIR = "square_leak/icon";
    private static LeakManager instance;
    private final Context context;
    private final List<WBRes> resList = new ArrayList<>();

    private LeakManager(Context context) {
        // Keeps the application context so the singleton doesn't hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static LeakManager getInstance(Context context) {
        if (instance == null) {
            instance = new LeakManager(context);
        }
        return instance;
    }

    /** Reads the asset folder once. */
    public void initRes() {
        // Once the list is filled, later calls return at once; if nothing was added, the next call
        // reads the folder again.
        if (!resList.isEmpty()) {
            return;
        }
        try {
            String[] names = context.getAssets().list(IMAGE_DIR);
            Arrays.sort(names);
            for (String name : names) {
                LeakParams params = new LeakParams();
                params.setContext(context);
                params.setName(name);
                // The icon is given as an asset URI, while the image path is relative to the asset
                // folder.
                params.setIconFileName("file:///android_asset/" + ICON_DIR + "/" + name);
                params.setIconType(WBRes.LocationType.ASSERT);
                params.setImageFileName(IMAGE_DIR + "/" + name);
                params.setImageType(WBRes.LocationType.ASSERT);
                resList.add(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<WBRes> getResList() {
        return resList;
    }

    public LeakParams getRes(int index) {
        return index >= 0 && index < resList.size() ? (LeakParams) resList.get(index) : null;
    }
}
