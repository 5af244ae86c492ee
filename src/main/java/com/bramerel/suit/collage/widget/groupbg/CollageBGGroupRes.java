package com.bramerel.suit.collage.widget.groupbg;

import android.content.Context;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of the background panel: blur, photo, colours, gradients, or a local or online
 * image group whose pictures sit in <external files>/bg/<uniqId>_data once downloaded.
 */
public class CollageBGGroupRes {
    public String name;
    public String uniqId;
    public String icon;
    public int iconId;
    public String zip;
    public int type;
    public int colorValue;
    public int sort_num;
    public int mIconWidth;
    public int mIconHeight;
    public boolean isOnline;
    public boolean isHot;
    public boolean isNew;
    public boolean hasChild;
    public List<WBRes> childList;

    private File dataDir(Context context) {
        return new File(context.getExternalFilesDir(null).getAbsolutePath() + "/bg/" + uniqId + "_data");
    }

    public boolean isContentExits(Context context) {
        File dir = dataDir(context);
        return dir.exists() && dir.isDirectory();
    }

    /**
     * Fills childList with one background per ".data" file of the group's folder.
     */
    public void itemReady(Context context) {
        List<WBRes> list = new ArrayList<>();
        File[] files = dataDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".data")) {
                    CollageBgRes res = new CollageBgRes();
                    res.setName(file.getName());
                    res.setIconFileName(file.getAbsolutePath());
                    res.setImageFileName(file.getAbsolutePath());
                    res.setScaleType(WBImageRes.FitType.SCALE);
                    res.setImageType(WBRes.LocationType.ONLINE);
                    list.add(res);
                }
            }
        }
        hasChild = true;
        childList = list;
    }
}
