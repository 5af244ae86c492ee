/*
 * Builds a fixed catalogue of GPU filter presets grouped into six named groups (Classic, Story,
 * B&W, Food, Vintage, Lomo) and answers index questions about it. The constructor fills the group
 * list once, in order, calling initAssetItem for each preset; that helper decodes the shared icon
 * asset and wraps it with filter type, mix and label colors. Callers treat all presets as one flat
 * sequence, so the group order and sizes here decide what each flat index means.
 * getGroupIndexByFilterIndex and getIndexOfGroup turn a flat index into a group number and a
 * position inside that group.
 */
package com.bramerel.suit.collage.widget.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.bramerel.suit.collage.R;

import java.util.ArrayList;
import java.util.List;

import app.util2.BitmapUtils;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.obvivex.sysresource.resource.WBRes;

public class FilterGroupManager {

    /**
     * Groups in display order; flat preset indices run through them in this order, so inserting or
     * reordering groups shifts every later index.
     */
    private List<GPUAdjustGroupFilterRes> resList = new ArrayList<>();
    private Context mContext;
    private String strValue;

    /**
     * mContext must be assigned before any initAssetItem call, because the helper reads resources
     * through it.
     */
    public FilterGroupManager(Context context) {
        mContext = context;
        resList.clear();
        GPUAdjustGroupFilterRes resClassic = new GPUAdjustGroupFilterRes();
        resClassic.setName("Classic");
        List<AdjustableFilterRes> clsResList = new ArrayList<>();
        // Every preset in a group reuses the same asset image and the same ARGB label background
        // color; only the name and filter type change within Classic, Story, B&W, Food and
        // Vintage.
        clsResList.add(initAssetItem("C1", "collage_filter/image/mode5.webp", GPUFilterType.FILM_LUST,100,(int) 0xff000000));
        clsResList.add(initAssetItem("C2", "collage_filter/image/mode5.webp", GPUFilterType.FILM_CP_12,100,(int) 0xff000000));
        clsResList.add(initAssetItem("C3", "collage_filter/image/mode5.webp", GPUFilterType.BRANNAN,100,(int) 0xff000000));
        clsResList.add(initAssetItem("C4", "collage_filter/image/mode5.webp", GPUFilterType.WALDEN,100,(int) 0xff000000));
        clsResList.add(initAssetItem("C5", "collage_filter/image/mode5.webp", GPUFilterType.HEFE,100,(int) 0xff000000));
        clsResList.add(initAssetItem("C6", "collage_filter/image/mode5.webp", GPUFilterType.KELVIN,100,(int) 0xff000000));

        resClassic.setContentList(clsResList);
        resList.add(resClassic);

        GPUAdjustGroupFilterRes resStory = new GPUAdjustGroupFilterRes();
        resStory.setName("Story");
        List<AdjustableFilterRes> storyResList = new ArrayList<>();
        storyResList.add(initAssetItem("M1", "collage_filter/image/mode2.webp", GPUFilterType.FILM_16,100,(int) 0xffe87300));
        storyResList.add(initAssetItem("M2", "collage_filter/image/mode2.webp", GPUFilterType.FILM_3,100,(int) 0xffe87300));
        storyResList.add(initAssetItem("M3", "collage_filter/image/mode2.webp", GPUFilterType.FILM_CARINA,100,(int) 0xffe87300));
        storyResList.add(initAssetItem("M4", "collage_filter/image/mode2.webp", GPUFilterType.FILM_COOL_BREEZE,100,(int) 0xffe87300));
        storyResList.add(initAssetItem("M5", "collage_filter/image/mode2.webp", GPUFilterType.FILM_FREE_SPIRIT,100,(int) 0xffe87300));
        storyResList.add(initAssetItem("M6", "collage_filter/image/mode2.webp", GPUFilterType.FILM_PAPRIKA,100,(int) 0xffe87300));
        resStory.setContentList(storyResList);
        resList.add(resStory);

        GPUAdjustGroupFilterRes resBW = new GPUAdjustGroupFilterRes();
        resBW.setName("B&W");
        List<AdjustableFilterRes> bwResList = new ArrayList<>();
        bwResList.add(initAssetItem("B1", "collage_filter/image/mode7.webp", GPUFilterType.GINGHAM,100,(int)0xffab8fa6));
        bwResList.add(initAssetItem("B2", "collage_filter/image/mode7.webp", GPUFilterType.CHARMES,100,(int)0xffab8fa6));
        bwResList.add(initAssetItem("B3", "collage_filter/image/mode7.webp", GPUFilterType.WILLOW,100,(int)0xffab8fa6));
        bwResList.add(initAssetItem("B4", "collage_filter/image/mode7.webp", GPUFilterType.ASHBY,100,(int)0xffab8fa6));
        bwResList.add(initAssetItem("B5", "collage_filter/image/mode7.webp", GPUFilterType.BWRetro,100,(int)0xffab8fa6));
        bwResList.add(initAssetItem("B6", "collage_filter/image/mode7.webp", GPUFilterType.CLARENDON,100,(int)0xffab8fa6));

        // B&W has eight entries, so the next group's flat indices start at 20 (Classic 6 + Story 6
        // + B&W 8).
        bwResList.add(initAssetItem("B7", "collage_filter/image/mode7.webp", GPUFilterType.INKWELL,100,(int)0xffab8fa6));
        bwResList.add(initAssetItem("B8", "collage_filter/image/mode7.webp", GPUFilterType.DOGPATCH,100,(int)0xffab8fa6));

        resBW.setContentList(bwResList);
        resList.add(resBW);

        GPUAdjustGroupFilterRes resFood = new GPUAdjustGroupFilterRes();
        resFood.setName("Food");
        List<AdjustableFilterRes> foodResList = new ArrayList<>();
        foodResList.add(initAssetItem("F1", "collage_filter/image/mode8.webp", GPUFilterType.FOOD_ADJUST_TONE_COOL_SHADOWS,100,(int)0xffdb66b4));
        foodResList.add(initAssetItem("F2", "collage_filter/image/mode8.webp", GPUFilterType.FOOD_BRIGHTEN_MIDTONES,100,(int)0xffdb66b4));
        foodResList.add(initAssetItem("F3", "collage_filter/image/mode8.webp", GPUFilterType.FOOD_CONTRAST_HIGH_KEY,100,(int)0xffdb66b4));
        foodResList.add(initAssetItem("F4", "collage_filter/image/mode8.webp", GPUFilterType.FOOD_DETAILS_PAINT_IN_SATURATION,100,(int)0xffdb66b4));
        foodResList.add(initAssetItem("F5", "collage_filter/image/mode8.webp", GPUFilterType.FOOD_FIRST_CLASS,100,(int)0xffdb66b4));
        foodResList.add(initAssetItem("F6", "collage_filter/image/mode8.webp", GPUFilterType.FOOD_ORTON,100,(int)0xffdb66b4));
        foodResList.add(initAssetItem("F7", "collage_filter/image/mode8.webp", GPUFilterType.FOOD_RESTORE_COLOR,100,(int)0xffdb66b4));

        resFood.setContentList(foodResList);
        resList.add(resFood);


        GPUAdjustGroupFilterRes resVintage = new GPUAdjustGroupFilterRes();
        resVintage.setName("Vintage");
        List<AdjustableFilterRes> vintageResList = new ArrayList<>();
        vintageResList.add(initAssetItem("V1", "collage_filter/image/mode11.webp", GPUFilterType.Y1970,100,(int)0xfff8cb00));
        vintageResList.add(initAssetItem("V2", "collage_filter/image/mode11.webp", GPUFilterType.Y1977,100,(int)0xfff8cb00));
        vintageResList.add(initAssetItem("V3", "collage_filter/image/mode11.webp", GPUFilterType.LOFI,100,(int)0xfff8cb00));
        vintageResList.add(initAssetItem("V4", "collage_filter/image/mode11.webp", GPUFilterType.XPRO2,100,(int)0xfff8cb00));
        vintageResList.add(initAssetItem("V5", "collage_filter/image/mode11.webp", GPUFilterType.EARLYBIRD,100,(int)0xfff8cb00));
        vintageResList.add(initAssetItem("V6", "collage_filter/image/mode11.webp", GPUFilterType.SUTRO,100,(int)0xfff8cb00));

        resVintage.setContentList(vintageResList);
        resList.add(resVintage);

        GPUAdjustGroupFilterRes res = new GPUAdjustGroupFilterRes();
        res.setName("Lomo");
        List<AdjustableFilterRes> imageResList = new ArrayList<>();
        // Lomo is the only group whose mix values vary per preset (40 to 90) instead of the 100
        // used by every other group.
        imageResList.add(initAssetItem("L1", "collage_filter/image/mode4.webp", GPUFilterType.LOMO1,40, (int) 0xffaf20e0));
        imageResList.add(initAssetItem("L2", "collage_filter/image/mode4.webp", GPUFilterType.LOMO6,80, (int) 0xffaf20e0));
        imageResList.add(initAssetItem("L3", "collage_filter/image/mode4.webp", GPUFilterType.LOMO3,60, (int) 0xffaf20e0));
        imageResList.add(initAssetItem("L4", "collage_filter/image/mode4.webp", GPUFilterType.LOMO11,80, (int) 0xffaf20e0));
        imageResList.add(initAssetItem("L5", "collage_filter/image/mode4.webp", GPUFilterType.LOMO5,80, (int) 0xffaf20e0));
        imageResList.add(initAssetItem("L6", "collage_filter/image/mode4.webp", GPUFilterType.LOMO27,90, (int) 0xffaf20e0));

        res.setContentList(imageResList);
        resList.add(res);
    }

    /**
     * Counts groups, not presets.
     */
    public int getCount() {
        if (resList == null)
            return 0;
        return this.resList.size();
    }

    /**
     * Stores the given string in strValue and returns it unchanged.
     */
    public String getDesStringValue(String value){
        strValue = value;
        return strValue;
    }

    /**
     * Walks the groups, adding each group's size to indexFrom until the flat index falls inside
     * one. Example: Classic 0-5, Story 6-11, B&W 12-19, so filterIndex 13 breaks at group 2. An
     * index beyond all presets (39 or more) lets the loop finish and returns the group count, 6.
     */
    public int getGroupIndexByFilterIndex(int filterIndex) {
        int indexFrom = 0;
        int index = 0;
        for (GPUAdjustGroupFilterRes res : resList) {
            // Range is half-open: indexFrom is the group's first flat index and indexFrom + size
            // is the first index of the next group.
            if (filterIndex >= indexFrom && filterIndex < indexFrom + res.contentList.size()) {
                break;
            }
            index++;
            indexFrom += res.contentList.size();
        }
        return index;
    }

    /**
     * Returns the position inside the owning group by subtracting that group's starting flat
     * index. Example: index 13 lies in B&W, which starts at 12, giving 1.
     */
    public int getIndexOfGroup(int index) {
        int groupIndex = 0;
        for (GPUAdjustGroupFilterRes res : resList) {
            if (index >= groupIndex && index < groupIndex + res.contentList.size()) {
                return index - groupIndex;
            }
            groupIndex += res.contentList.size();
        }
        // An index outside every group yields 0, the same value as the first item of a group.
        return 0;
    }

    public GPUAdjustGroupFilterRes getRes(int index) {
        return resList.get(index);
    }

    /**
     * Returns the live list, so changes made by callers alter what the index methods see.
     */
    public List<GPUAdjustGroupFilterRes> getResList() {
        return resList;
    }

    /**
     * Builds one preset entry; the same path serves both as the decoded source bitmap and as the
     * icon file name.
     */
    protected AdjustableFilterRes initAssetItem(String name, String path, GPUFilterType filterType,int mix,int color) {
        // Decodes the asset on every call, so the constructor decodes one bitmap per preset even
        // when presets share a path.
        Bitmap srcImage = BitmapUtils.decodeAssetBitmap(mContext.getResources(), path);
        AdjustableFilterRes res = new AdjustableFilterRes();
        res.setContext(mContext);
        res.setName(name);
        res.setFilterType(filterType);
        res.setIconFileName(path);
        // Icon is marked FILTERED while the image itself is read from assets, so consumers can
        // render the icon through the preset's filter.
        res.setIconType(WBRes.LocationType.FILTERED);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setShowText(name);
        res.setIsShowText(true);
        // All preset labels use the black color resource for text; only the label background
        // (color) differs by group.
        res.setTextColor(mContext.getResources().getColor(R.color.black));
        res.setMix(mix);
        res.setSRC(srcImage);
        res.setTxt_back_color(color);
        return res;
    }
}
