package app.image;

import android.content.Context;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the square background bar: blur (type 0), photo (1), colours (2), gradients (3) or
 * a group of images (4), built in or listed by the background server (online, its zip unpacked to
 * bg/<uniqid>_data).
 */
public class BackgroundItem {
    public String title;
    public String name;
    public String uniqid;
    public int type;
    public int resType;
    public int sortNum;
    public int iconId;
    public String iconUrl;
    public String dataZipUrl;
    public int backgroundColor;
    public boolean online;
    public boolean ready;
    public boolean isDownloadFromServer;
    public boolean dealPxWith = true;
    public List res;
    public List resList;

    private File dataDir(Context context) {
        return new File(context.getExternalFilesDir(null), "bg/" + uniqid + "_data");
    }

    private File[] dataFiles(Context context) {
        return dataDir(context).listFiles((dir, fileName) -> fileName.endsWith(".data"));
    }

    /** Whether this group's zip was unpacked before. */
    public boolean hasLocalData(Context context) {
        File[] files = dataFiles(context);
        return files != null && files.length > 0;
    }

    /** Fills the image list from the unpacked files and marks the group ready. */
    public void loadLocalData(Context context) {
        List<WBRes> list = new ArrayList<>();
        File[] files = dataFiles(context);
        if (files != null) {
            for (File file : files) {
                CacheImageRes r = new CacheImageRes();
                r.setName(file.getName());
                r.setIconFileName(file.getAbsolutePath());
                r.setImageFileName(file.getAbsolutePath());
                r.setScaleType(WBImageRes.FitType.SCALE);
                r.setImageType(WBRes.LocationType.ONLINE);
                list.add(r);
            }
        }
        resList = list;
        ready = true;
    }
}
