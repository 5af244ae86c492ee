/*
 * Builds the ordered list of background choices held in the items field, and does so once, when
 * the loader is constructed. Single entries for blur, an icon entry and white and black fills come
 * first, then four group entries. These hold 28 solid colours, 30 two-colour gradients and two
 * image sets, each image set read from an asset folder named by ConfigManager or else from a fixed
 * asset list. Entries returned by ConfigManager's getConfigs are appended last. Every group entry
 * keeps one list object in both its res and resList fields.
 */
package com.bramerel.suit.square.widget.groupbg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.bramerel.suit.square.R;

import app.image.BackgroundItem;
import app.image.CacheImageRes;
import app.image.ConfigManager;
import app.image.GradientImageRes;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

/**
 * Has no state other than items, so the list is complete as soon as the constructor returns.
 */
public class GroupBgLoader {

    /**
     * Raw list that mixes BackgroundItem entries with whatever getConfigs returns, in the order
     * buildItems adds them; package-visible, so same-package code reads it directly.
     */
    List items = new ArrayList<>();

    /**
     * Building happens inside the constructor, so the context is needed only here and is not kept
     * afterwards.
     */
    public GroupBgLoader(Context context) {
        buildItems(context);
    }

    /**
     * Appends whatever ConfigManager's getConfigs returns, unchanged and after all built-in
     * entries, so built-in positions never shift when the configured set changes.
     */
    private void addConfiguredItems() {
        items.addAll(ConfigManager.getInstance().getConfigs());
    }

    /**
     * Fixed order: blur, icon, white, black, colour group, gradient group, group1, group2, then
     * configured entries.
     */
    void buildItems(Context context) {
        // Clearing first means a second call rebuilds the list instead of appending a duplicate
        // copy of every entry.
        items.clear();
        items.add(createBlurItem(R.drawable.square_bg_item_blur));
        items.add(createIconItem(R.drawable.square_bg_item_photo));

        // Both fills go through createSolidColorItem, which picks the icon and title by comparing
        // the colour with Color.BLACK.
        items.add(createSolidColorItem(Color.WHITE));
        items.add(createSolidColorItem(Color.BLACK));

        BackgroundItem colorItem = new BackgroundItem();
        colorItem.title = "color";
        colorItem.isDownloadFromServer = true;
        colorItem.ready = true;
        // Chained assignment: res and resList end up referring to the same list object, so a
        // change made through one field is seen through the other.
        colorItem.resList = colorItem.res = createColorItems(context);
        // The colour group uses type 2, the same value createSolidColorItem gives the single white
        // and black entries; the two kinds differ here only in that this one carries a res list
        // and no backgroundColor.
        colorItem.type = 2;
        colorItem.iconId = R.drawable.square_icon_bg_group_color;
        items.add(colorItem);

        BackgroundItem gradientItem = new BackgroundItem();
        gradientItem.title = "gradient";
        gradientItem.isDownloadFromServer = true;
        gradientItem.ready = true;
        gradientItem.resList = gradientItem.res = createGradientItems(context);
        gradientItem.type = 3;
        gradientItem.iconId = R.drawable.square_icon_bg_group_gradient;
        items.add(gradientItem);

        BackgroundItem imageItem = new BackgroundItem();
        imageItem.title = "group1";
        imageItem.isDownloadFromServer = true;
        imageItem.ready = true;
        // Contents depend on the configured channel folder; see createGroup1Items for the fallback
        // to built-in images.
        imageItem.resList = imageItem.res = createGroup1Items(context);
        imageItem.type = 4;
        imageItem.iconId = R.drawable.square_icon_bg_group_img1;
        // Only the two image groups set dealPxWith to false; the colour and gradient groups leave
        // it unchanged.
        imageItem.dealPxWith = false;
        items.add(imageItem);

        BackgroundItem group2ImageItem = new BackgroundItem();
        group2ImageItem.title = "group2";
        group2ImageItem.isDownloadFromServer = true;
        group2ImageItem.ready = true;
        // Same setup as group1 except for its icon and for reading the folder given by
        // ConfigManager's getVersion.
        group2ImageItem.resList = group2ImageItem.res = createGroup2Items(context);
        group2ImageItem.type = 4;
        group2ImageItem.iconId = R.drawable.square_icon_bg_group_img2;
        group2ImageItem.dealPxWith = false;
        items.add(group2ImageItem);

        // Runs last so that configured entries follow every built-in entry.
        addConfiguredItems();
    }

    /**
     * Wraps one asset image in a CacheImageRes: the icon path gets the android_asset URL prefix,
     * while the image file name is stored as given and both are marked as ASSERT locations. The
     * index argument is not written to the result.
     */
    protected CacheImageRes createImageItem(String name, WBImageRes.FitType type, String iconName,
                                            String resName, int index) {
        CacheImageRes imageItem = new CacheImageRes();
        imageItem.setName(name);
        imageItem.setIconFileName("file:///android_asset/" + iconName);
        imageItem.setIconType(WBRes.LocationType.ASSERT);
        imageItem.setImageFileName(resName);
        imageItem.setImageType(WBRes.LocationType.ASSERT);
        imageItem.setScaleType(type);
        return imageItem;
    }

    /**
     * The blur entry has no res and is not marked as downloaded; the caller supplies only its
     * icon.
     */
    protected BackgroundItem createBlurItem(int iconId) {
        BackgroundItem bgItem = new BackgroundItem();
        bgItem.isDownloadFromServer = false;
        bgItem.res = null;
        bgItem.type = 0;
        bgItem.iconId = iconId;
        bgItem.title = "blur";
        return bgItem;
    }

    /**
     * Returns 28 ColorBgRes entries in the order listed, each colour read from resources through
     * createFreshColorItem.
     */
    List createColorItems(Context context) {
        List items = new ArrayList<>();
        // Starting at 2 makes the first label "C1", because createFreshColorItem shows index minus
        // one.
        int index = 2;
        items.add(createFreshColorItem(context, "bg_fresh1",
                R.color.libsquare_bg_fresh1, index++));
        items.add(createFreshColorItem(context, "bg_fresh2",
                R.color.libsquare_bg_fresh2, index++));
        items.add(createFreshColorItem(context, "bg_fresh3",
                R.color.libsquare_bg_fresh3, index++));
        items.add(createFreshColorItem(context, "bg_fresh4",
                R.color.libsquare_bg_fresh4, index++));
        items.add(createFreshColorItem(context, "bg_fresh5",
                R.color.libsquare_bg_fresh5, index++));
        items.add(createFreshColorItem(context, "bg_fresh6",
                R.color.libsquare_bg_fresh6, index++));
        items.add(createFreshColorItem(context, "bg_fresh7",
                R.color.libsquare_bg_fresh7, index++));
        items.add(createFreshColorItem(context, "bg_fresh8",
                R.color.libsquare_bg_fresh8, index++));
        items.add(createFreshColorItem(context, "bg_fresh9",
                R.color.libsquare_bg_fresh9, index++));
        items.add(createFreshColorItem(context, "bg_fresh10",
                R.color.libsquare_bg_fresh10, index++));
        items.add(createFreshColorItem(context, "bg_fresh11",
                R.color.libsquare_bg_fresh11, index++));
        items.add(createFreshColorItem(context, "bg_fresh12",
                R.color.libsquare_bg_fresh12, index++));
        items.add(createFreshColorItem(context, "bg_fresh13",
                R.color.libsquare_bg_fresh13, index++));
        items.add(createFreshColorItem(context, "bg_fresh14",
                R.color.libsquare_bg_fresh14, index++));
        items.add(createFreshColorItem(context, "bg_fresh15",
                R.color.libsquare_bg_fresh15, index++));
        items.add(createFreshColorItem(context, "bg_fresh16",
                R.color.libsquare_bg_fresh16, index++));
        items.add(createFreshColorItem(context, "bg_fresh17",
                R.color.libsquare_bg_fresh17, index++));
        items.add(createFreshColorItem(context, "bg_fresh18",
                R.color.libsquare_bg_fresh18, index++));
        items.add(createFreshColorItem(context, "bg_fresh19",
                R.color.libsquare_bg_fresh19, index++));
        items.add(createFreshColorItem(context, "bg_fresh20",
                R.color.libsquare_bg_fresh20, index++));
        items.add(createFreshColorItem(context, "bg_fresh21",
                R.color.libsquare_bg_fresh21, index++));
        items.add(createFreshColorItem(context, "bg_fresh22",
                R.color.libsquare_bg_fresh22, index++));
        items.add(createFreshColorItem(context, "bg_fresh23",
                R.color.libsquare_bg_fresh23, index++));
        items.add(createFreshColorItem(context, "bg_fresh24",
                R.color.libsquare_bg_fresh24, index++));
        items.add(createFreshColorItem(context, "bg_fresh25",
                R.color.libsquare_bg_fresh25, index++));
        // No bg_fresh26 appears, yet labels follow call position, not the resource name:
        // bg_fresh25 is the 25th call with index 26 and gets "C25", bg_fresh27 gets "C26", and
        // bg_fresh29, the 28th call, gets "C28".
        items.add(createFreshColorItem(context, "bg_fresh27",
                R.color.libsquare_bg_fresh27, index++));
        items.add(createFreshColorItem(context, "bg_fresh28",
                R.color.libsquare_bg_fresh28, index++));
        items.add(createFreshColorItem(context, "bg_fresh29",
                R.color.libsquare_bg_fresh29, index++));

        return items;
    }

    /**
     * Builds a single fill entry of type 2 with no res list.
     */
    protected BackgroundItem createSolidColorItem(int color) {
        BackgroundItem bgItem = new BackgroundItem();
        bgItem.isDownloadFromServer = false;
        bgItem.res = null;
        bgItem.type = 2;
        bgItem.backgroundColor = color;
        // Only exact Color.BLACK gets the black icon and title; any other value, Color.WHITE or
        // not, gets the white icon and the title "white".
        if (color == Color.BLACK) {
            bgItem.iconId = R.drawable.square_bg_item_black;
            bgItem.title = "black";
        } else {
            bgItem.iconId = R.drawable.square_bg_item_white;
            bgItem.title = "white";
        }
        return bgItem;
    }

    /**
     * Fallback set for group1: 15 fixed assets under common_bg/basic, each icon a "_i.png" file
     * next to its ".jpg". Some use FitType.TITLE and the rest SCALE.
     */
    List createBasicImages(Context context) {
        List items = new ArrayList<>();
        int index = 0;
        // The trailing numbers count entries from 1 to 15; they are not the index argument.
        items.add(createImageItem("basic_01", WBImageRes.FitType.TITLE, "common_bg/basic/basic_61_i.png", "common_bg/basic/basic_61.jpg", index++));// 1
        items.add(createImageItem("basic_02", WBImageRes.FitType.TITLE, "common_bg/basic/basic_62_i.png", "common_bg/basic/basic_62.jpg", index++));// 2
        items.add(createImageItem("basic_03", WBImageRes.FitType.TITLE, "common_bg/basic/basic_7_i.png", "common_bg/basic/basic_7.jpg", index++));// 3
        items.add(createImageItem("basic_04", WBImageRes.FitType.TITLE, "common_bg/basic/basic_70_i.png", "common_bg/basic/basic_70.jpg", index++));// 4
        items.add(createImageItem("basic_05", WBImageRes.FitType.TITLE, "common_bg/basic/basic_71_i.png", "common_bg/basic/basic_71.jpg", index++));// 5
        items.add(createImageItem("basic_06", WBImageRes.FitType.SCALE, "common_bg/basic/basic_16_i.png", "common_bg/basic/basic_16.jpg", index++));// 6
        items.add(createImageItem("basic_07", WBImageRes.FitType.SCALE, "common_bg/basic/basic_33_i.png", "common_bg/basic/basic_33.jpg", index++));// 7
        items.add(createImageItem("basic_08", WBImageRes.FitType.SCALE, "common_bg/basic/basic_32_i.png", "common_bg/basic/basic_32.jpg", index++));// 8
        items.add(createImageItem("basic_09", WBImageRes.FitType.TITLE, "common_bg/basic/basic_50_i.png", "common_bg/basic/basic_50.jpg", index++));// 9
        items.add(createImageItem("basic_10", WBImageRes.FitType.TITLE, "common_bg/basic/basic_51_i.png", "common_bg/basic/basic_51.jpg", index++));// 10
        items.add(createImageItem("basic_11", WBImageRes.FitType.TITLE, "common_bg/basic/basic_52_i.png", "common_bg/basic/basic_52.jpg", index++));// 11
        items.add(createImageItem("basic_12", WBImageRes.FitType.TITLE, "common_bg/basic/basic_53_i.png", "common_bg/basic/basic_53.jpg", index++));// 12
        items.add(createImageItem("basic_13", WBImageRes.FitType.TITLE, "common_bg/basic/basic_60_i.png", "common_bg/basic/basic_60.jpg", index++));// 13
        // After the loop-style calls have passed indices 0 to 12, the last two pass 27 and 28
        // literally, not the counter.
        items.add(createImageItem("basic_14", WBImageRes.FitType.SCALE, "common_bg/basic/basic_46_i.png", "common_bg/basic/basic_46.jpg", 27));// 14
        items.add(createImageItem("basic_15", WBImageRes.FitType.SCALE, "common_bg/basic/basic_30_i.png", "common_bg/basic/basic_30.jpg", 28));// 15
        return items;
    }

    /**
     * Fallback set for group2: 14 further assets under common_bg/basic, all with FitType.SCALE.
     */
    List createMoreBasicImages(Context context) {
        List items = new ArrayList<>();
        // Starting at 13 gives indices 13 to 26, so together with createBasicImages' 0 to 12, 27
        // and 28 the two fallback sets pass each index from 0 to 28 exactly once.
        int index = 13;
        items.add(createImageItem("basic_16", WBImageRes.FitType.SCALE, "common_bg/basic/basic_20_i.png", "common_bg/basic/basic_20.jpg", index++));
        items.add(createImageItem("basic_17", WBImageRes.FitType.SCALE, "common_bg/basic/basic_21_i.png", "common_bg/basic/basic_21.jpg", index++));
        items.add(createImageItem("basic_18", WBImageRes.FitType.SCALE, "common_bg/basic/basic_22_i.png", "common_bg/basic/basic_22.jpg", index++));
        items.add(createImageItem("basic_19", WBImageRes.FitType.SCALE, "common_bg/basic/basic_23_i.png", "common_bg/basic/basic_23.jpg", index++));
        items.add(createImageItem("basic_20", WBImageRes.FitType.SCALE, "common_bg/basic/basic_24_i.png", "common_bg/basic/basic_24.jpg", index++));
        items.add(createImageItem("basic_21", WBImageRes.FitType.SCALE, "common_bg/basic/basic_25_i.png", "common_bg/basic/basic_25.jpg", index++));
        items.add(createImageItem("basic_22", WBImageRes.FitType.SCALE, "common_bg/basic/basic_26_i.png", "common_bg/basic/basic_26.jpg", index++));

        items.add(createImageItem("basic_23", WBImageRes.FitType.SCALE, "common_bg/basic/basic_31_i.png", "common_bg/basic/basic_31.jpg", index++));
        items.add(createImageItem("basic_24", WBImageRes.FitType.SCALE, "common_bg/basic/basic_40_i.png", "common_bg/basic/basic_40.jpg", index++));
        items.add(createImageItem("basic_25", WBImageRes.FitType.SCALE, "common_bg/basic/basic_41_i.png", "common_bg/basic/basic_41.jpg", index++));
        items.add(createImageItem("basic_26", WBImageRes.FitType.SCALE, "common_bg/basic/basic_42_i.png", "common_bg/basic/basic_42.jpg", index++));
        items.add(createImageItem("basic_27", WBImageRes.FitType.SCALE, "common_bg/basic/basic_43_i.png", "common_bg/basic/basic_43.jpg", index++));
        items.add(createImageItem("basic_28", WBImageRes.FitType.SCALE, "common_bg/basic/basic_44_i.png", "common_bg/basic/basic_44.jpg", index++));
        items.add(createImageItem("basic_29", WBImageRes.FitType.SCALE, "common_bg/basic/basic_45_i.png", "common_bg/basic/basic_45.jpg", index++));
        return items;
    }

    /**
     * Returns 30 GradientImageRes entries named gradient1 to gradient30 in call order.
     */
    List createGradientItems(Context context) {
        List items = new ArrayList<>();
        int index = 1;
        // The postfix increment runs after concatenation: the first call produces "gradient1" and
        // leaves index at 2.
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_1_1,
                R.color.com_bg_gradient_1_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_2_1,
                R.color.com_bg_gradient_2_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        // For some entries the second resource colour comes first; createGradientItem keeps the
        // argument order in its colors array, so these start from the "_2" colour.
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_3_2,
                R.color.com_bg_gradient_3_1, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_4_1,
                R.color.com_bg_gradient_4_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_5_2,
                R.color.com_bg_gradient_5_1, GradientDrawable.Orientation.TL_BR, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_6_1,
                R.color.com_bg_gradient_6_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_7_1,
                R.color.com_bg_gradient_7_2, GradientDrawable.Orientation.TL_BR, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_8_2,
                R.color.com_bg_gradient_8_1, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_9_1,
                R.color.com_bg_gradient_9_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_10_2,
                R.color.com_bg_gradient_10_1, GradientDrawable.Orientation.TL_BR, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_11_1,
                R.color.com_bg_gradient_11_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_12_1,
                R.color.com_bg_gradient_12_2, GradientDrawable.Orientation.TL_BR, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_13_2,
                R.color.com_bg_gradient_13_1, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_14_1,
                R.color.com_bg_gradient_14_2, GradientDrawable.Orientation.TL_BR, 0));
        // This entry alone passes graType 1; every other gradient passes 0.
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_15_2,
                R.color.com_bg_gradient_15_1, GradientDrawable.Orientation.TR_BL, 1));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_16_1,
                R.color.com_bg_gradient_16_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_17_1,
                R.color.com_bg_gradient_17_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_18_1,
                R.color.com_bg_gradient_18_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_19_1,
                R.color.com_bg_gradient_19_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_20_1,
                R.color.com_bg_gradient_20_2, GradientDrawable.Orientation.TR_BL, 0));

        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_21_1,
                R.color.com_bg_gradient_21_2, GradientDrawable.Orientation.TL_BR, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_22_1,
                R.color.com_bg_gradient_22_2, GradientDrawable.Orientation.TL_BR, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_23_1,
                R.color.com_bg_gradient_23_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_24_1,
                R.color.com_bg_gradient_24_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_25_1,
                R.color.com_bg_gradient_25_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_26_1,
                R.color.com_bg_gradient_26_2, GradientDrawable.Orientation.TR_BL, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_27_1,
                R.color.com_bg_gradient_27_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_28_1,
                R.color.com_bg_gradient_28_2, GradientDrawable.Orientation.TL_BR, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_29_1,
                R.color.com_bg_gradient_29_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        items.add(createGradientItem(context, "gradient" + index++, R.color.com_bg_gradient_30_1,
                R.color.com_bg_gradient_30_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));

        return items;
    }

    /**
     * Resolves both colour resource ids to ARGB values, in argument order, and stores them with
     * the name, orientation and graType.
     */
    protected GradientImageRes createGradientItem(Context context, String name, int color1,
                                                  int color2, GradientDrawable.Orientation orientation, int graType) {
        // Resources.getColor throws if an id does not exist, so every R.color passed by the
        // callers must be defined.
        int[] colors = new int[]{context.getResources().getColor(color1),
                context.getResources().getColor(color2)};
        GradientImageRes gradientImageRes = new GradientImageRes();
        gradientImageRes.setName(name);
        gradientImageRes.setColors(colors);
        gradientImageRes.setOrientation(orientation);
        // The same orientation is stored twice, so both fields hold equal values when the entry is
        // created.
        gradientImageRes.setOriginalOrientation(orientation);
        gradientImageRes.setGraType(graType);
        return gradientImageRes;
    }

    /**
     * Loads the images of the configured asset folder, or the built-in basic images
     * when no folder is set, it is empty or cannot be read.
     */
    List createGroup1Items(Context context) {
        List items = new ArrayList<>();
        try {
            // The channel string is used as an asset-relative folder path; an empty or null value
            // goes straight to the fallback.
            String pPath = ConfigManager.getInstance().getChannel();
            if (!TextUtils.isEmpty(pPath)) {
                // AssetManager.list may throw IOException, which the catch below turns into the
                // fallback set.
                String[] files = context.getAssets().list(pPath);
                if (files != null && files.length > 0) {
                    // Entries are first collected in a separate list and added in one step, so an
                    // exception in the loop leaves only the fallback images in items, never a
                    // partial folder listing followed by them.
                    List<CacheImageRes> imageItems = new ArrayList<>();
                    int index = 0;
                    for (int i = 0; i < files.length; i++) {
                        // 这里是相对于assets的路径，这个路径可以通用，跟SD卡的路径不一样
                        String filePath = pPath + "/" + files[i];
                        // Each file name serves as the entry's name, and its folder-relative path
                        // serves as both icon and image, in the order list returns them. For
                        // example, folder "bg" with file "a.jpg" yields name "a.jpg" and path
                        // "bg/a.jpg".
                        imageItems.add(createImageItem(files[i], WBImageRes.FitType.SCALE, filePath, filePath, index++));
                    }
                    items.addAll(imageItems);
                } else {
                    items.addAll(createBasicImages(context));
                }
            } else {
                items.addAll(createBasicImages(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
            items.addAll(createBasicImages(context));
        }
        return items;
    }

    /**
     * Loads the images of the second configured asset folder, or the further built-in
     * basic images when no folder is set, it is empty or cannot be read.
     */
    List createGroup2Items(Context context) {
        List items = new ArrayList<>();
        try {
            // Works exactly like createGroup1Items, but the folder comes from getVersion and the
            // fallback is createMoreBasicImages.
            String pPath = ConfigManager.getInstance().getVersion();
            if (!TextUtils.isEmpty(pPath)) {
                String[] files = context.getAssets().list(pPath);
                if (files != null && files.length > 0) {
                    List<CacheImageRes> imageItems = new ArrayList<>();
                    int index = 0;
                    for (int i = 0; i < files.length; i++) {
                        // 这里是相对于assets的路径，这个路径可以通用，跟SD卡的路径不一样
                        String filePath = pPath + "/" + files[i];
                        imageItems.add(createImageItem(files[i], WBImageRes.FitType.SCALE, filePath, filePath, index++));
                    }
                    items.addAll(imageItems);
                } else {
                    items.addAll(createMoreBasicImages(context));
                }
            } else {
                items.addAll(createMoreBasicImages(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
            items.addAll(createMoreBasicImages(context));
        }
        return items;
    }

    /**
     * creates new color bg item.
     *
     * @return the background item
     */
    protected ColorBgRes createFreshColorItem(Context context, String name, int color, int index) {
        ColorBgRes bgItem = new ColorBgRes();
        bgItem.setName(name);
        // The colour resource is resolved to an ARGB value here, so later changes to resources do
        // not affect entries already built.
        bgItem.setColor(context.getResources().getColor(color));
        // The label is the index minus one: createColorItems passes 2 for its first colour, which
        // shows "C1".
        bgItem.setShowText("C" + (index - 1));
        bgItem.setIsShowText(true);
        return bgItem;
    }

    /**
     * Builds the type 1 entry that carries only an icon; unlike the blur and solid entries, no
     * title is set here.
     */
    protected BackgroundItem createIconItem(int iconId) {
        BackgroundItem bgItem = new BackgroundItem();
        bgItem.isDownloadFromServer = false;
        bgItem.res = null;
        bgItem.type = 1;
        bgItem.iconId = iconId;
        return bgItem;
    }
}
