/*
 * Builds a fixed, ordered catalogue of collage background entries chosen by a mode number, and
 * serves it through the WBManager lookup methods. The constructor fills the list once. Mode 0
 * yields only solid-color entries. Mode 1 yields white and black color entries followed by image
 * entries read from the common_bg asset folder. Any other mode leaves the list empty. initItem and
 * initAssetItem build each entry and set its caption, text color and caption background, reading
 * the caption background through the stored context. After construction the list is only read,
 * either by position or by name.
 */
package com.miribex.libcollage.widget.background;

import android.content.Context;
import android.graphics.Color;

import com.miribex.libcollage.R;
import com.miribex.libcollage.resource.background.BgRes;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBImageRes.FitType;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.WBRes.LocationType;
import org.cyvirix.lib.resource.manager.WBManager;

public class NewBgManager implements WBManager {

    /**
     * Entries are kept in display order, and a position passed to getRes(int) indexes straight
     * into this list, so the order of the add calls below is the order callers see.
     */
    private List<WBRes> resList = new ArrayList<WBRes>();
    /**
     * Every entry built here receives this context, and both builders resolve the caption
     * background color through it.
     */
    private Context mContext = null;

    public NewBgManager(Context context, int mMode) {
        super();
        // This is assigned before any entry is built because initItem and initAssetItem
        // dereference mContext. Moving this line after the add calls would throw a
        // NullPointerException.
        this.mContext = context;
        resList.clear();

        // Mode 0 adds 28 color entries. The third argument only shapes the caption, so index 2
        // gives "C1" and the last, 29, gives "C28".
        if (mMode == 0) {
            resList.add(initItem("bg_fresh1", R.color.collage_bg_fresh1, 2));
            resList.add(initItem("bg_fresh2", R.color.collage_bg_fresh2, 3));
            resList.add(initItem("bg_fresh3", R.color.collage_bg_fresh3, 4));
            resList.add(initItem("bg_fresh4", R.color.collage_bg_fresh4, 5));
            resList.add(initItem("bg_fresh5", R.color.collage_bg_fresh5, 6));
            resList.add(initItem("bg_fresh6", R.color.collage_bg_fresh6, 7));
            resList.add(initItem("bg_fresh7", R.color.collage_bg_fresh7, 8));
            resList.add(initItem("bg_fresh8", R.color.collage_bg_fresh8, 9));
            resList.add(initItem("bg_fresh9", R.color.collage_bg_fresh9, 10));
            resList.add(initItem("bg_fresh10", R.color.collage_bg_fresh10, 11));
            resList.add(initItem("bg_fresh11", R.color.collage_bg_fresh11, 12));
            resList.add(initItem("bg_fresh12", R.color.collage_bg_fresh12, 13));
            resList.add(initItem("bg_fresh13", R.color.collage_bg_fresh13, 14));
            resList.add(initItem("bg_fresh14", R.color.collage_bg_fresh14, 15));
            resList.add(initItem("bg_fresh15", R.color.collage_bg_fresh15, 16));
            resList.add(initItem("bg_fresh16", R.color.collage_bg_fresh16, 17));
            resList.add(initItem("bg_fresh17", R.color.collage_bg_fresh17, 18));
            resList.add(initItem("bg_fresh18", R.color.collage_bg_fresh18, 19));
            resList.add(initItem("bg_fresh19", R.color.collage_bg_fresh19, 20));
            resList.add(initItem("bg_fresh20", R.color.collage_bg_fresh20, 21));
            resList.add(initItem("bg_fresh21", R.color.collage_bg_fresh21, 22));
            resList.add(initItem("bg_fresh22", R.color.collage_bg_fresh22, 23));
            resList.add(initItem("bg_fresh23", R.color.collage_bg_fresh23, 24));
            resList.add(initItem("bg_fresh24", R.color.collage_bg_fresh24, 25));
            resList.add(initItem("bg_fresh25", R.color.collage_bg_fresh25, 26));
            resList.add(initItem("bg_fresh27", R.color.collage_bg_fresh27, 27));
            resList.add(initItem("bg_fresh28", R.color.collage_bg_fresh28, 28));
            resList.add(initItem("bg_fresh29", R.color.collage_bg_fresh29, 29));

        } else if (mMode == 1) {
            // Mode 1 starts with two color entries, captioned C1 (white) and C2 (black), ahead of
            // the image entries, which gives 32 entries in all.
            resList.add(initItem("bg_fresh0", R.color.white, 2));
            resList.add(initItem("bg_fresh30", R.color.black, 3));

            // Every icon and image path below is relative to this asset folder, for example
            // common_bg/basic/basic_61.jpg.
            String backfolder = "common_bg";
            // Index -1 selects the fixed caption "Color" instead of a numbered one, and this entry
            // uses the same file for both icon and image.
            resList.add(initAssetItem("basic_color", FitType.TITLE, backfolder + "/color_icon.png", backfolder
                    + "/color_icon.png", -1));
            // Each image entry pairs a small _i.png icon with a full .jpg image, and indexes 0 to
            // 28 produce captions P1 to P29. All of these entries share the name basic_01, so
            // getRes(String) can only reach the first of them.
            resList.add(initAssetItem("basic_01", FitType.TITLE, backfolder + "/basic/basic_61_i.png", backfolder
                    + "/basic/basic_61.jpg", 0));
            resList.add(initAssetItem("basic_01", FitType.TITLE, backfolder + "/basic/basic_62_i.png", backfolder
                    + "/basic/basic_62.jpg", 1));
            resList.add(initAssetItem("basic_01", FitType.TITLE, backfolder + "/basic/basic_7_i.png", backfolder
                    + "/basic/basic_7.jpg", 2));
            resList.add(initAssetItem("basic_01", FitType.TITLE, backfolder + "/basic/basic_70_i.png", backfolder
                    + "/basic/basic_70.jpg", 3));
            resList.add(initAssetItem("basic_01", FitType.TITLE, backfolder + "/basic/basic_71_i.png", backfolder
                    + "/basic/basic_71.jpg", 4));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_16_i.png", backfolder
                    + "/basic/basic_16.jpg", 5));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_33_i.png", backfolder
                    + "/basic/basic_33.jpg", 6));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_32_i.png", backfolder
                    + "/basic/basic_32.jpg", 7));
            resList.add(initAssetItem("basic_01", FitType.TITLE, backfolder + "/basic/basic_50_i.png", backfolder
                    + "/basic/basic_50.jpg", 8));
            resList.add(initAssetItem("basic_01", FitType.TITLE, backfolder + "/basic/basic_51_i.png", backfolder
                    + "/basic/basic_51.jpg", 9));
            resList.add(initAssetItem("basic_01", FitType.TITLE, backfolder + "/basic/basic_52_i.png", backfolder
                    + "/basic/basic_52.jpg", 10));
            resList.add(initAssetItem("basic_01", FitType.TITLE, backfolder + "/basic/basic_53_i.png", backfolder
                    + "/basic/basic_53.jpg", 11));
            resList.add(initAssetItem("basic_01", FitType.TITLE, backfolder + "/basic/basic_60_i.png", backfolder
                    + "/basic/basic_60.jpg", 12));

            // From here to the end, every entry uses FitType.SCALE, and the caption numbering
            // continues at index 13 (P14).
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_20_i.png", backfolder
                    + "/basic/basic_20.jpg", 13));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_21_i.png", backfolder
                    + "/basic/basic_21.jpg", 14));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_22_i.png", backfolder
                    + "/basic/basic_22.jpg", 15));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_23_i.png", backfolder
                    + "/basic/basic_23.jpg", 16));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_24_i.png", backfolder
                    + "/basic/basic_24.jpg", 17));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_25_i.png", backfolder
                    + "/basic/basic_25.jpg", 18));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_26_i.png", backfolder
                    + "/basic/basic_26.jpg", 19));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_31_i.png", backfolder
                    + "/basic/basic_31.jpg", 20));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_40_i.png", backfolder
                    + "/basic/basic_40.jpg", 21));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_41_i.png", backfolder
                    + "/basic/basic_41.jpg", 22));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_42_i.png", backfolder
                    + "/basic/basic_42.jpg", 23));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_43_i.png", backfolder
                    + "/basic/basic_43.jpg", 24));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_44_i.png", backfolder
                    + "/basic/basic_44.jpg", 25));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_45_i.png", backfolder
                    + "/basic/basic_45.jpg", 26));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_46_i.png", backfolder
                    + "/basic/basic_46.jpg", 27));
            resList.add(initAssetItem("basic_01", FitType.SCALE, backfolder + "/basic/basic_30_i.png", backfolder
                    + "/basic/basic_30.jpg", 28));

        }
    }

    /**
     * Builds an image entry whose icon and image are both located by file name with
     * LocationType.ASSERT. The index only affects the caption: -1 gives "Color", and any other
     * value n gives "P" followed by n + 1, so 0 becomes "P1" and 28 becomes "P29".
     */
    protected BgRes initAssetItem(String name, FitType type, String iconName, String imageName, int index) {
        BgRes item = new BgRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(LocationType.ASSERT);
        item.setScaleType(type);

        if (index == -1)
            item.setShowText(("Color"));
        else
            item.setShowText(("P" + (index + 1)));
        item.setIsShowText(true);
        item.setTextColor(Color.WHITE);
        // This is resolved through mContext on each call, so the context must already be set and
        // able to resolve this color id.
        item.setTextBgColor(mContext.getResources().getColor(R.color.collage_new_text_bg_color));

        return item;
    }

    /**
     * Builds a solid-color entry from a color resource id. The caption is "C" followed by index -
     * 1, so the constructor passes indexes from 2 upward to make captions start at C1. Index 2
     * gives "C1" and index 3 gives "C2".
     */
    protected ColorBgRes initItem(String name, int colorID, int index) {
        ColorBgRes item = new ColorBgRes();
        item.setContext(mContext);
        item.setName(name);
        item.setColorID(colorID);
        item.setShowText(("C" + (index - 1)));
        item.setIsShowText(true);
        item.setTextColor(Color.WHITE);
        item.setTextBgColor(mContext.getResources().getColor(R.color.collage_new_text_bg_color));

        return item;
    }

    @Override
    public boolean isRes(String path) {
        return false;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        WBRes res = null;
        for (int i = 0; i < resList.size(); i++) {
            WBRes r = resList.get(i);
            if (r.getName().compareTo(name) == 0) {
                res = r;
                break;
            }
        }
        return res;
    }

}
