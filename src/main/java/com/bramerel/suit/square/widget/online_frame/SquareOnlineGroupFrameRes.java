package com.bramerel.suit.square.widget.online_frame;

import android.content.Context;

import com.miribex.styleshape.online_frame.OnlineFrameItemRes;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * One frame group of the square editor as the frame server lists it (parsed by Gson), or the
 * local group of asset frames (a non-empty frame list).
 */
public class SquareOnlineGroupFrameRes implements Serializable {
    private static final String[] PIECES = {"l.png", "t.png", "r.png", "b.png", "l-t.png", "r-t.png", "l-b.png", "r-b.png"};

    private transient List mFrameBorderResList;
    private String uniqid;
    private int sort_num;
    private OnlineFrameItemRes material;

    public boolean isLocalRes() {
        return mFrameBorderResList != null && mFrameBorderResList.size() > 0;
    }

    /** Frames from the local list, else the count the server gives, else -1. */
    public int getData_num() {
        if (mFrameBorderResList != null) {
            return mFrameBorderResList.size();
        }
        return material != null ? material.getData_number() : -1;
    }

    /** Whether all eight pieces of frame idx are unpacked under frame/<uniqid>/<NN> (NN = idx+1, two digits). */
    public boolean isResExist(Context context, int idx) {
        if (isLocalRes()) {
            return true;
        }
        File dir = new File(context.getExternalFilesDir(null), "frame" + File.separator + uniqid
                + File.separator + String.format(Locale.US, "%02d", idx + 1));
        for (String piece : PIECES) {
            if (!new File(dir, piece).exists()) {
                return false;
            }
        }
        return true;
    }

    public String getData_zip() {
        return material != null ? material.getData_zip() : "";
    }

    public String getIcon() {
        return material != null ? material.getIcon() : "";
    }

    public String getThumbs() {
        return material != null ? material.getThumbs() : "";
    }

    public String getName() {
        return material != null ? material.getName() : "";
    }

    public List getFrameBorderResList() {
        return mFrameBorderResList;
    }

    public void setFrameBorderResList(List list) {
        this.mFrameBorderResList = list;
    }

    public String getUniqid() {
        return uniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }
}
