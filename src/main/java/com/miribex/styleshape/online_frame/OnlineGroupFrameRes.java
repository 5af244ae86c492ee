/*
 * Describes a frame group that is backed either by a local list of CollageFrameBorderRes or by an
 * online item held as material, plus sort, flag and version fields. The item getters forward to
 * material and return an empty string or -1 when it is null. getData_num prefers the local list
 * size over the material's count. isResExist treats a local group as present; otherwise it looks
 * for eight PNGs in a numbered subfolder under the app's external files directory.
 */
package com.miribex.styleshape.online_frame;

import android.content.Context;

import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * Bean class for an online frame group
 *
 */
public class OnlineGroupFrameRes implements Serializable {

    /**
     * A non-null, non-empty list marks the group as local, which makes isResExist skip every file
     * check.
     */
    private List<CollageFrameBorderRes> mFrameBorderResList;

    /**
     * Prefers the local list size, then material's data_number, else -1; a non-null empty list
     * gives 0 without consulting material, and a 5-element list gives 5 even if material reports
     * 8.
     */
    public int getData_num() {
        if (mFrameBorderResList != null) {
            return mFrameBorderResList.size();
        }
        if (material != null) {
            return material.getData_number();
        }
        return -1;
    }

    private String uniqid;
    private int sort_num;
    private int is_hot;
    private int is_new;
    private int is_rec;
    private int is_lock;
    private int min_version;
    private int max_version;
    private OnlineFrameItemRes material;

    /**
     * An empty list counts as not local here, although getData_num still reports 0 for it.
     */
    public boolean isLocalRes() {
        return mFrameBorderResList != null && mFrameBorderResList.size() > 0;
    }

    public boolean isResExist(Context c, int idx) {
        if (isLocalRes()) {
            return true;
        }
        // The group folder is <external files dir>/frame/<uniqid>; if it is missing, the frame is
        // reported absent.
        String dstDirPath = c.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + getUniqid();
        File f = new File(dstDirPath);
        if (!f.exists())
            return false;

        // idx is zero-based but folder names are one-based and padded to at least two digits: idx
        // 0 gives 01, idx 11 gives 12, idx 99 gives 100; Locale.US keeps the digits ASCII.
        String tempString = String.format(Locale.US, "%02d", idx + 1);
        String dstFrameSubPath = dstDirPath + File.separator + tempString;

        File dstFrameSub = new File(dstFrameSubPath);
        if (!dstFrameSub.exists() || !dstFrameSub.isDirectory()) {
            return false;
        }
        // All eight PNGs, the four single-letter ones and the four hyphenated ones, must exist in
        // the subfolder; any one missing makes the method return false.
        File f_l = new File(dstFrameSub, "l.png");
        File f_t = new File(dstFrameSub, "t.png");
        File f_r = new File(dstFrameSub, "r.png");
        File f_b = new File(dstFrameSub, "b.png");

        File f_lt = new File(dstFrameSub, "l-t.png");
        File f_rt = new File(dstFrameSub, "r-t.png");
        File f_lb = new File(dstFrameSub, "l-b.png");
        File f_rb = new File(dstFrameSub, "r-b.png");
        if (f_l.exists() && f_t.exists() && f_r.exists() && f_b.exists() &&
                f_lt.exists() && f_rt.exists() && f_lb.exists() && f_rb.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * -1 signals that no material is set.
     */
    public int getId() {
        if (material != null) {
            return material.getId();
        }
        return -1;
    }

    /**
     * Like the other string getters, this returns an empty string rather than null when material
     * is absent, yet it can still return null if material's own field was never set.
     */
    public String getIcon() {
        if (material != null) {
            return material.getIcon();
        }
        return "";
    }

    public String getBanner() {
        if (material != null) {
            return material.getBanner();
        }
        return "";
    }

    public String getThumbs() {
        if (material != null) {
            return material.getThumbs();
        }
        return "";
    }

    public String getImage() {
        if (material != null) {
            return material.getImage();
        }
        return "";
    }

    public String getData_zip() {
        if (material != null) {
            return material.getData_zip();
        }
        return "";
    }

    public int getData_size() {
        if (material != null) {
            return material.getData_size();
        }
        return -1;
    }

    public String getName() {
        if (material != null) {
            return material.getName();
        }
        return "";
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public int getMax_version() {
        return max_version;
    }

    public int getMin_version() {
        return min_version;
    }

    public OnlineFrameItemRes getMaterial() {
        return material;
    }

    public String getUniqid() {
        return uniqid;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public void setMax_version(int max_version) {
        this.max_version = max_version;
    }

    public void setMin_version(int min_version) {
        this.min_version = min_version;
    }

    public void setMaterial(OnlineFrameItemRes material) {
        this.material = material;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }

    /**
     * A non-empty list makes the group local: isResExist then returns true and getData_num uses
     * its size.
     */
    public void setFrameBorderResList(List<CollageFrameBorderRes> mFrameBorderResList) {
        this.mFrameBorderResList = mFrameBorderResList;
    }

    public List<CollageFrameBorderRes> getFrameBorderResList() {
        return mFrameBorderResList;
    }
}
