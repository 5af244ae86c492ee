/*
 * Builds the ordered list of background choices for a collage background picker: a blur entry, a
 * photo entry, plain white and black, then a color group, a gradient group and two image groups.
 * Whatever the CollageOnlineBgManager singleton returns is added after them. The constructor calls
 * init, which fills the shared mGroupResList through the helper builders in a fixed order. Color
 * and gradient children resolve color resources through the Context. Image children come from an
 * asset folder named by the singleton, or from hard-coded asset lists when that folder cannot be
 * used.
 */
package com.bramerel.suit.collage.widget.groupbg;

import app.image.GradientImageRes;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.bramerel.suit.collage.R;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

/**
 * Each top-level entry is a CollageBGGroupRes whose type code tells the kind: 0 blur, 1 photo, 2
 * single color or color group, 3 gradient, 4 image group; hasChild and childList tell a leaf entry
 * from a group that opens a child list.
 */
public class CollageBgGroupManager {

    /**
     * Insertion order is display order: the eight local entries are added first, at indexes 0 to
     * 7, and online entries follow from index 8.
     */
    List<CollageBGGroupRes> mGroupResList = new ArrayList<>();

    /**
     * The list is complete as soon as the constructor returns; the Context must be able to reach
     * both resources and assets, because both are read during init.
     */
    public CollageBgGroupManager(Context context) {
        init(context);
    }

    /**
     * Appends the singleton's list as it is, without checking for entries already present, so it
     * relies on init having just cleared the list.
     */
    private void initOnlineBg() {
        mGroupResList.addAll(CollageOnlineBgManager.getInstance().getResList());
    }

    /**
     * Clearing first lets init be called again to rebuild the list without doubling the local
     * entries; the order of the adds below fixes each entry's index.
     */
    void init(Context context) {
        mGroupResList.clear();

        //高斯模糊
        CollageBGGroupRes blurRes = initBlurItem(R.drawable.bg_item_blur);
        // Blur is always index 0 and photo index 1, since both are added right after the clear.
        mGroupResList.add(blurRes);
        //相册
        CollageBGGroupRes photoRes = initPhotoItem(R.drawable.bg_item_photo);
        mGroupResList.add(photoRes);
        //白底
        mGroupResList.add(initColorItem(0xFFFFFFFF));
        //黑底
        mGroupResList.add(initColorItem(0xFF000000));
        //颜色
        CollageBGGroupRes colorRes = new CollageBGGroupRes();
        colorRes.name = "color";
        colorRes.hasChild = true;
        colorRes.childList = initColorGroup(context);
        // Type 2 is shared with the white and black leaves; this group differs in having hasChild
        // true and in leaving colorValue unset, since each child carries its own color.
        colorRes.type = 2;
        colorRes.iconId = R.drawable.icon_bg_group_color;
        mGroupResList.add(colorRes);
        //渐变
        CollageBGGroupRes gradientRes = new CollageBGGroupRes();
        gradientRes.name = "gradient";
        gradientRes.hasChild = true;
        gradientRes.childList = initGradientGroup(context);
        // Type 3 marks the gradient group; its children are GradientImageRes items rather than
        // ColorBgRes.
        gradientRes.type = 3;
        gradientRes.iconId = R.drawable.icon_bg_group_gradient;
        mGroupResList.add(gradientRes);
        //图片
        CollageBGGroupRes imgRes = new CollageBGGroupRes();
        imgRes.name = "group1";
        imgRes.hasChild = true;
        imgRes.childList = initImageGroup1(context);
        // Both image groups use type 4, so only name and iconId tell them apart.
        imgRes.type = 4;
        imgRes.iconId = R.drawable.icon_bg_group_img1;
        // isOnline is set to false here so these local image groups are not treated as downloaded
        // ones.
        imgRes.isOnline = false;
        mGroupResList.add(imgRes);
        //图片2
        CollageBGGroupRes imgRes2 = new CollageBGGroupRes();
        imgRes2.name = "group2";
        imgRes2.hasChild = true;
        imgRes2.childList = initImageGroup2(context);
        imgRes2.type = 4;
        imgRes2.iconId = R.drawable.icon_bg_group_img2;
        imgRes2.isOnline = false;
        mGroupResList.add(imgRes2);

        // Runs last so that online groups always come after every local entry.
        initOnlineBg();
    }

    protected CollageBgRes initAssetItem(String name, WBImageRes.FitType fitType, String iconPath, String imagePath, int childPosition) {
        CollageBgRes itemRes = new CollageBgRes();
        itemRes.setName(name);
        itemRes.setIconFileName("file:///android_asset/" + iconPath);
        itemRes.setIconType(WBRes.LocationType.ASSERT);
        itemRes.setImageFileName(imagePath);
        itemRes.setImageType(WBRes.LocationType.ASSERT);
        itemRes.setScaleType(fitType);
        return itemRes;
    }

    /**
     * A leaf with no child list; its icon comes from the caller, and the name is fixed as "blur".
     */
    protected CollageBGGroupRes initBlurItem(int iconId) {
        CollageBGGroupRes res = new CollageBGGroupRes();
        res.hasChild = false;
        res.childList = null;
        res.type = 0;
        res.iconId = iconId;
        res.name = "blur";
        return res;
    }

    /**
     * Builds 28 solid-color children whose labels come from childPosition minus one, so positions
     * 2 to 29 give "C1" to "C28". The label follows the position, not the number in the name:
     * "bg_fresh27" is passed 27 and shows "C26".
     */
    List<WBRes> initColorGroup(Context context) {
        List<WBRes> list = new ArrayList<>();
        list.add(initItem(context, "bg_fresh1", R.color.collage_bg_fresh1, 2));
        list.add(initItem(context, "bg_fresh2", R.color.collage_bg_fresh2, 3));
        list.add(initItem(context, "bg_fresh3", R.color.collage_bg_fresh3, 4));
        list.add(initItem(context, "bg_fresh4", R.color.collage_bg_fresh4, 5));
        list.add(initItem(context, "bg_fresh5", R.color.collage_bg_fresh5, 6));
        list.add(initItem(context, "bg_fresh6", R.color.collage_bg_fresh6, 7));
        list.add(initItem(context, "bg_fresh7", R.color.collage_bg_fresh7, 8));
        list.add(initItem(context, "bg_fresh8", R.color.collage_bg_fresh8, 9));
        list.add(initItem(context, "bg_fresh9", R.color.collage_bg_fresh9, 10));
        list.add(initItem(context, "bg_fresh10", R.color.collage_bg_fresh10, 11));
        list.add(initItem(context, "bg_fresh11", R.color.collage_bg_fresh11, 12));
        list.add(initItem(context, "bg_fresh12", R.color.collage_bg_fresh12, 13));
        list.add(initItem(context, "bg_fresh13", R.color.collage_bg_fresh13, 14));
        list.add(initItem(context, "bg_fresh14", R.color.collage_bg_fresh14, 15));
        list.add(initItem(context, "bg_fresh15", R.color.collage_bg_fresh15, 16));
        list.add(initItem(context, "bg_fresh16", R.color.collage_bg_fresh16, 17));
        list.add(initItem(context, "bg_fresh17", R.color.collage_bg_fresh17, 18));
        list.add(initItem(context, "bg_fresh18", R.color.collage_bg_fresh18, 19));
        list.add(initItem(context, "bg_fresh19", R.color.collage_bg_fresh19, 20));
        list.add(initItem(context, "bg_fresh20", R.color.collage_bg_fresh20, 21));
        list.add(initItem(context, "bg_fresh21", R.color.collage_bg_fresh21, 22));
        list.add(initItem(context, "bg_fresh22", R.color.collage_bg_fresh22, 23));
        list.add(initItem(context, "bg_fresh23", R.color.collage_bg_fresh23, 24));
        list.add(initItem(context, "bg_fresh24", R.color.collage_bg_fresh24, 25));
        list.add(initItem(context, "bg_fresh25", R.color.collage_bg_fresh25, 26));
        list.add(initItem(context, "bg_fresh27", R.color.collage_bg_fresh27, 27));
        list.add(initItem(context, "bg_fresh28", R.color.collage_bg_fresh28, 28));
        list.add(initItem(context, "bg_fresh29", R.color.collage_bg_fresh29, 29));
        return list;
    }

    /**
     * Resolves the color resource to an ARGB int right away, so the child holds a fixed color
     * value and not a resource id. The visible label is "C" followed by childPosition minus 1; for
     * example, 2 gives "C1".
     */
    protected ColorBgRes initItem(Context context, String name, int colorId,
                                  int childPosition) {
        ColorBgRes itemRes = new ColorBgRes();
        itemRes.setName(name);
        itemRes.setColor(context.getResources().getColor(colorId));
        itemRes.setShowText("C" + (childPosition - 1));
        itemRes.setIsShowText(true);
        return itemRes;
    }

    /**
     * Both plain-color leaves use type 2 with no children, and colorValue keeps the raw ARGB int
     * for use when the entry is chosen.
     */
    protected CollageBGGroupRes initColorItem(int color) {
        CollageBGGroupRes res = new CollageBGGroupRes();
        res.hasChild = false;
        res.childList = null;
        res.type = 2;
        res.colorValue = color;
        // Only an exact match on opaque black picks the black icon and name; any other value, even
        // 0xFF000001, is labelled "white" with the white icon.
        if (color == 0xFF000000) {
            res.iconId = R.drawable.bg_item_black;
            res.name = "black";
        } else {
            res.iconId = R.drawable.bg_item_white;
            res.name = "white";
        }
        return res;
    }

    /**
     * A type 1 leaf with the caller's icon; unlike the blur and color leaves, it sets no name.
     */
    protected CollageBGGroupRes initPhotoItem(int iconId) {
        CollageBGGroupRes res = new CollageBGGroupRes();
        res.hasChild = false;
        res.childList = null;
        res.type = 1;
        res.iconId = iconId;
        return res;
    }

    /**
     * Builds 30 two-color gradients. The first color resource passed becomes the start color, so
     * entries that pass the _2 resource first run from that color to the _1 color. Only gradient15
     * uses gradType 1; all the others use 0.
     */
    List<WBRes> initGradientGroup(Context context) {
        List<WBRes> list = new ArrayList<>();
        list.add(initGradientItem(context, "gradient1", R.color.collage_bg_gradient_1_1, R.color.collage_bg_gradient_1_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        list.add(initGradientItem(context, "gradient2", R.color.collage_bg_gradient_2_1, R.color.collage_bg_gradient_2_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        // The _3_2 resource is passed first, so colors[0] holds the _3_2 color.
        list.add(initGradientItem(context, "gradient3", R.color.collage_bg_gradient_3_2, R.color.collage_bg_gradient_3_1, GradientDrawable.Orientation.TR_BL, 0));
        list.add(initGradientItem(context, "gradient4", R.color.collage_bg_gradient_4_1, R.color.collage_bg_gradient_4_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        list.add(initGradientItem(context, "gradient5", R.color.collage_bg_gradient_5_2, R.color.collage_bg_gradient_5_1, GradientDrawable.Orientation.TL_BR, 0));
        list.add(initGradientItem(context, "gradient6", R.color.collage_bg_gradient_6_1, R.color.collage_bg_gradient_6_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        list.add(initGradientItem(context, "gradient7", R.color.collage_bg_gradient_7_1, R.color.collage_bg_gradient_7_2, GradientDrawable.Orientation.TL_BR, 0));
        list.add(initGradientItem(context, "gradient8", R.color.collage_bg_gradient_8_2, R.color.collage_bg_gradient_8_1, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        list.add(initGradientItem(context, "gradient9", R.color.collage_bg_gradient_9_1, R.color.collage_bg_gradient_9_2, GradientDrawable.Orientation.LEFT_RIGHT,  0));
        list.add(initGradientItem(context, "gradient10", R.color.collage_bg_gradient_10_2, R.color.collage_bg_gradient_10_1, GradientDrawable.Orientation.TL_BR, 0));
        list.add(initGradientItem(context, "gradient11", R.color.collage_bg_gradient_11_1, R.color.collage_bg_gradient_11_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        list.add(initGradientItem(context, "gradient12", R.color.collage_bg_gradient_12_1, R.color.collage_bg_gradient_12_2, GradientDrawable.Orientation.TL_BR, 0));
        list.add(initGradientItem(context, "gradient13", R.color.collage_bg_gradient_13_2, R.color.collage_bg_gradient_13_1, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        list.add(initGradientItem(context, "gradient14", R.color.collage_bg_gradient_14_1, R.color.collage_bg_gradient_14_2, GradientDrawable.Orientation.TL_BR, 0));
        // The only entry in this list with gradType 1.
        list.add(initGradientItem(context, "gradient15", R.color.collage_bg_gradient_15_2, R.color.collage_bg_gradient_15_1, GradientDrawable.Orientation.TR_BL, 1));
        list.add(initGradientItem(context, "gradient16", R.color.collage_bg_gradient_16_1, R.color.collage_bg_gradient_16_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        list.add(initGradientItem(context, "gradient17", R.color.collage_bg_gradient_17_1, R.color.collage_bg_gradient_17_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        list.add(initGradientItem(context, "gradient18", R.color.collage_bg_gradient_18_1, R.color.collage_bg_gradient_18_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        list.add(initGradientItem(context, "gradient19", R.color.collage_bg_gradient_19_1, R.color.collage_bg_gradient_19_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        list.add(initGradientItem(context, "gradient20", R.color.collage_bg_gradient_20_1, R.color.collage_bg_gradient_20_2, GradientDrawable.Orientation.TR_BL, 0));
        list.add(initGradientItem(context, "gradient21", R.color.collage_bg_gradient_21_1, R.color.collage_bg_gradient_21_2, GradientDrawable.Orientation.TL_BR, 0));

        list.add(initGradientItem(context, "gradient22", R.color.collage_bg_gradient_22_1, R.color.collage_bg_gradient_22_2, GradientDrawable.Orientation.TL_BR, 0));
        list.add(initGradientItem(context, "gradient23", R.color.collage_bg_gradient_23_1, R.color.collage_bg_gradient_23_2, GradientDrawable.Orientation.TR_BL, 0));
        list.add(initGradientItem(context, "gradient24", R.color.collage_bg_gradient_24_1, R.color.collage_bg_gradient_24_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        list.add(initGradientItem(context, "gradient25", R.color.collage_bg_gradient_25_1, R.color.collage_bg_gradient_25_2, GradientDrawable.Orientation.TR_BL, 0));
        list.add(initGradientItem(context, "gradient26", R.color.collage_bg_gradient_26_1, R.color.collage_bg_gradient_26_2, GradientDrawable.Orientation.TR_BL, 0));
        list.add(initGradientItem(context, "gradient27", R.color.collage_bg_gradient_27_1, R.color.collage_bg_gradient_27_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        list.add(initGradientItem(context, "gradient28", R.color.collage_bg_gradient_28_1, R.color.collage_bg_gradient_28_2, GradientDrawable.Orientation.TL_BR, 0));
        list.add(initGradientItem(context, "gradient29", R.color.collage_bg_gradient_29_1, R.color.collage_bg_gradient_29_2, GradientDrawable.Orientation.LEFT_RIGHT, 0));
        list.add(initGradientItem(context, "gradient30", R.color.collage_bg_gradient_30_1, R.color.collage_bg_gradient_30_2, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        return list;
    }

    /**
     * Reads both colors through the Context into a two-element array, in argument order, so resid1
     * gives colors[0]. The orientation is stored both as the current orientation and as the
     * original orientation, so the starting direction stays on record even if the current one is
     * later changed.
     */
    protected GradientImageRes initGradientItem(Context context, String name, int resid1, int resid2
            , GradientDrawable.Orientation orientation, int gradType) {
        int[] colors = new int[]{context.getResources().getColor(resid1), context.getResources().getColor(resid2)};
        GradientImageRes itemRes = new GradientImageRes();
        itemRes.setName(name);
        itemRes.setColors(colors);
        itemRes.setOrientation(orientation);
        itemRes.setOriginalOrientation(orientation);
        itemRes.setGraType(gradType);
        return itemRes;
    }

    List<WBRes> initImageGroup1(Context context) {
        List<WBRes> list = new ArrayList<>();
        try {
            String assetPath = CollageOnlineBgManager.getInstance().getAssetResGroup1Path();
            if (!TextUtils.isEmpty(assetPath)) {
                String[] childs = context.getAssets().list(assetPath);
                // A folder that lists nothing would give an empty group, so the defaults are used
                // in that case too.
                if (childs != null && childs.length > 0) {
                    List<WBRes> childList = new ArrayList<>();
                    for (int i = 0; i < childs.length; i++) {
                        WBRes child = initAssetItem(childs[i], WBImageRes.FitType.SCALE, assetPath + "/" + childs[i], assetPath + "/" + childs[i], i);
                        childList.add(child);
                    }
                    // Items are collected in childList and added only after the loop ends. If an
                    // exception is thrown part-way through, list is still empty, and the catch
                    // adds the defaults without mixing them with partial results.
                    list.addAll(childList);
                } else {
                    List<WBRes> childList = initDefaultGroup1(context);
                    list.addAll(childList);
                }
            } else {
                List<WBRes> childList = initDefaultGroup1(context);
                list.addAll(childList);
            }

        } catch (Exception e) {
            // Any failure while listing assets, such as an IOException from the asset manager, is
            // printed, and the group is then filled with the built-in defaults, so the group is
            // never left empty by an error.
            e.printStackTrace();
            List<WBRes> childList = initDefaultGroup1(context);
            list.addAll(childList);
        }
        return list;
    }

    /**
     * Fallback for the first image group: 15 bundled backgrounds, each with a small "_i.png" icon
     * and a full ".jpg" image under common_bg/basic. Entries using TITLE and entries using SCALE
     * are mixed, so each item keeps its own fit type.
     */
    List<WBRes> initDefaultGroup1(Context context) {
        List<WBRes> list = new ArrayList<>();
        list.add(initAssetItem("basic_01", WBImageRes.FitType.TITLE, "common_bg/basic/basic_61_i.png", "common_bg/basic/basic_61.jpg", 0));
        list.add(initAssetItem("basic_02", WBImageRes.FitType.TITLE, "common_bg/basic/basic_62_i.png", "common_bg/basic/basic_62.jpg", 1));
        list.add(initAssetItem("basic_03", WBImageRes.FitType.TITLE, "common_bg/basic/basic_7_i.png", "common_bg/basic/basic_7.jpg", 2));
        list.add(initAssetItem("basic_04", WBImageRes.FitType.TITLE, "common_bg/basic/basic_70_i.png", "common_bg/basic/basic_70.jpg", 3));
        list.add(initAssetItem("basic_05", WBImageRes.FitType.TITLE, "common_bg/basic/basic_71_i.png", "common_bg/basic/basic_71.jpg", 4));
        list.add(initAssetItem("basic_06", WBImageRes.FitType.SCALE, "common_bg/basic/basic_16_i.png", "common_bg/basic/basic_16.jpg", 5));
        list.add(initAssetItem("basic_07", WBImageRes.FitType.SCALE, "common_bg/basic/basic_33_i.png", "common_bg/basic/basic_33.jpg", 6));
        list.add(initAssetItem("basic_08", WBImageRes.FitType.SCALE, "common_bg/basic/basic_32_i.png", "common_bg/basic/basic_32.jpg", 7));
        list.add(initAssetItem("basic_09", WBImageRes.FitType.TITLE, "common_bg/basic/basic_50_i.png", "common_bg/basic/basic_50.jpg", 8));
        list.add(initAssetItem("basic_10", WBImageRes.FitType.TITLE, "common_bg/basic/basic_51_i.png", "common_bg/basic/basic_51.jpg", 9));
        list.add(initAssetItem("basic_11", WBImageRes.FitType.TITLE, "common_bg/basic/basic_52_i.png", "common_bg/basic/basic_52.jpg", 10));
        list.add(initAssetItem("basic_12", WBImageRes.FitType.TITLE, "common_bg/basic/basic_53_i.png", "common_bg/basic/basic_53.jpg", 11));
        list.add(initAssetItem("basic_13", WBImageRes.FitType.TITLE, "common_bg/basic/basic_60_i.png", "common_bg/basic/basic_60.jpg", 12));
        list.add(initAssetItem("basic_14", WBImageRes.FitType.SCALE, "common_bg/basic/basic_46_i.png", "common_bg/basic/basic_46.jpg", 27));
        list.add(initAssetItem("basic_15", WBImageRes.FitType.SCALE, "common_bg/basic/basic_30_i.png", "common_bg/basic/basic_30.jpg", 28));
        return list;
    }

    /**
     * Works the same way as initImageGroup1, but takes its folder from getAssetResGroup2Path and
     * falls back to initDefaultGroup2. When the folder is used, every item is SCALE, whatever fit
     * type the matching default entry has.
     */
    List<WBRes> initImageGroup2(Context context) {
        List<WBRes> list = new ArrayList<>();
        try {
            String assetPath = CollageOnlineBgManager.getInstance().getAssetResGroup2Path();
            if (!TextUtils.isEmpty(assetPath)) {
                String[] childs = context.getAssets().list(assetPath);
                if (childs != null && childs.length > 0) {
                    List<WBRes> childList = new ArrayList<>();
                    for (int i = 0; i < childs.length; i++) {
                        WBRes child = initAssetItem(childs[i], WBImageRes.FitType.SCALE, assetPath + "/" + childs[i], assetPath + "/" + childs[i], i);
                        childList.add(child);
                    }
                    list.addAll(childList);
                } else {
                    List<WBRes> childList = initDefaultGroup2(context);
                    list.addAll(childList);
                }
            } else {
                List<WBRes> childList = initDefaultGroup2(context);
                list.addAll(childList);
            }

        } catch (Exception e) {
            e.printStackTrace();
            List<WBRes> childList = initDefaultGroup2(context);
            list.addAll(childList);
        }
        return list;
    }

    /**
     * Fallback for the second image group: 14 bundled backgrounds, all using SCALE, with the same
     * "_i.png" icon and ".jpg" image pairing as the first default group.
     */
    List<WBRes> initDefaultGroup2(Context context) {

        List<WBRes> list = new ArrayList<>();
        list.add(initAssetItem("basic_16", WBImageRes.FitType.SCALE, "common_bg/basic/basic_20_i.png", "common_bg/basic/basic_20.jpg", 13));
        list.add(initAssetItem("basic_17", WBImageRes.FitType.SCALE, "common_bg/basic/basic_21_i.png", "common_bg/basic/basic_21.jpg", 14));
        list.add(initAssetItem("basic_18", WBImageRes.FitType.SCALE, "common_bg/basic/basic_22_i.png", "common_bg/basic/basic_22.jpg", 15));
        list.add(initAssetItem("basic_19", WBImageRes.FitType.SCALE, "common_bg/basic/basic_23_i.png", "common_bg/basic/basic_23.jpg", 16));
        list.add(initAssetItem("basic_20", WBImageRes.FitType.SCALE, "common_bg/basic/basic_24_i.png", "common_bg/basic/basic_24.jpg", 17));
        list.add(initAssetItem("basic_21", WBImageRes.FitType.SCALE, "common_bg/basic/basic_25_i.png", "common_bg/basic/basic_25.jpg", 18));
        list.add(initAssetItem("basic_22", WBImageRes.FitType.SCALE, "common_bg/basic/basic_26_i.png", "common_bg/basic/basic_26.jpg", 19));
        list.add(initAssetItem("basic_23", WBImageRes.FitType.SCALE, "common_bg/basic/basic_31_i.png", "common_bg/basic/basic_31.jpg", 20));
        list.add(initAssetItem("basic_24", WBImageRes.FitType.SCALE, "common_bg/basic/basic_40_i.png", "common_bg/basic/basic_40.jpg", 21));
        list.add(initAssetItem("basic_25", WBImageRes.FitType.SCALE, "common_bg/basic/basic_41_i.png", "common_bg/basic/basic_41.jpg", 22));
        list.add(initAssetItem("basic_26", WBImageRes.FitType.SCALE, "common_bg/basic/basic_42_i.png", "common_bg/basic/basic_42.jpg", 23));
        list.add(initAssetItem("basic_27", WBImageRes.FitType.SCALE, "common_bg/basic/basic_43_i.png", "common_bg/basic/basic_43.jpg", 24));
        list.add(initAssetItem("basic_28", WBImageRes.FitType.SCALE, "common_bg/basic/basic_44_i.png", "common_bg/basic/basic_44.jpg", 25));
        list.add(initAssetItem("basic_29", WBImageRes.FitType.SCALE, "common_bg/basic/basic_45_i.png", "common_bg/basic/basic_45.jpg", 26));
        return list;
    }

}
