/*
 * Builds a fixed catalog of six named groups of GPU filter entries when constructed, and hands the
 * groups out by position. The constructor creates each entry through initAssetItem and collects
 * the entries into per-group lists that are appended to resList. initAssetItem loads a thumbnail
 * bitmap and a text color through the Context, so that Context must already be usable when the
 * manager is created. After construction callers read the catalog only through getCount and
 * getRes, and nothing in this class changes resList afterwards.
 */
package com.bramerel.suit.collage.widget.filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.bramerel.suit.collage.R;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.obvivex.sysresource.resource.WBRes;
import app.util2.BitmapUtils;

public class CollageGroupFiltersManager {
	
	/**
	 * Holds the groups in display order: Classic at 0, Story 1, B&W 2, Food 3, Vintage 4, Lomo 5.
	 */
	private List<GPUAdjustGroupFilterRes> resList = new ArrayList<GPUAdjustGroupFilterRes>();
	private String strValue;
	/**
	 * Stored before any entry is built, because every initAssetItem call reads resources through
	 * it.
	 */
	private Context mContext;
	/**
	 * Every entry in a group shares one asset image and one label background color. All entries
	 * use mix 100 except the Lomo ones. The constructor makes 39 initAssetItem calls in total
	 * (6+6+8+7+6+6), and each call loads its own bitmap.
	 */
	public CollageGroupFiltersManager(Context c) {
		this.mContext = c;
        //classic
        resList.clear();
        GPUAdjustGroupFilterRes cClassic=new GPUAdjustGroupFilterRes();
        cClassic.setName("Classic");
        List<AdjustableFilterRes> listc=new ArrayList<AdjustableFilterRes>();
        listc.add(initAssetItem("C1",  "filter/image/mode5.jpg", GPUFilterType.FILM_LUST, 100,0xFF000000));
        listc.add(initAssetItem("C2",  "filter/image/mode5.jpg", GPUFilterType.FILM_CP_12, 100,0xFF000000));
        listc.add(initAssetItem("C3",  "filter/image/mode5.jpg", GPUFilterType.BRANNAN, 100,0xFF000000));
        listc.add(initAssetItem("C4",  "filter/image/mode5.jpg", GPUFilterType.WALDEN, 100,0xFF000000));
        listc.add(initAssetItem("C5",  "filter/image/mode5.jpg", GPUFilterType.HEFE, 100,0xFF000000));
        listc.add(initAssetItem("C6",  "filter/image/mode5.jpg", GPUFilterType.KELVIN, 100,0xFF000000));
        cClassic.setContentList(listc);
		resList.add(cClassic);
		
		
		//Story
		GPUAdjustGroupFilterRes cStory=new GPUAdjustGroupFilterRes();
        cStory.setName("Story");
        List<AdjustableFilterRes> listd=new ArrayList<AdjustableFilterRes>();
        // The Story entries reuse the mode2 image for all six of them, so only the filter type
        // tells them apart.
        listd.add(initAssetItem("M1",  "filter/image/mode2.jpg", GPUFilterType.FILM_16, 100,0xFFE87300));
        listd.add(initAssetItem("M2",  "filter/image/mode2.jpg", GPUFilterType.FILM_3, 100,0xFFE87300));
        listd.add(initAssetItem("M3", "filter/image/mode2.jpg", GPUFilterType.FILM_CARINA, 100,0xFFE87300));
        listd.add(initAssetItem("M4",  "filter/image/mode2.jpg", GPUFilterType.FILM_COOL_BREEZE, 100,0xFFE87300));
        listd.add(initAssetItem("M5",  "filter/image/mode2.jpg", GPUFilterType.FILM_FREE_SPIRIT, 100,0xFFE87300));
        listd.add(initAssetItem("M6",  "filter/image/mode2.jpg", GPUFilterType.FILM_PAPRIKA, 100,0xFFE87300));
        cStory.setContentList(listd);
		resList.add(cStory);
		
		
		//B&w
		GPUAdjustGroupFilterRes cBw=new GPUAdjustGroupFilterRes();
		cBw.setName("B&W");
        List<AdjustableFilterRes> listf=new ArrayList<AdjustableFilterRes>();
        // B&W is the largest group, with eight entries B1 to B8.
        listf.add(initAssetItem("B1",  "filter/image/mode7.jpg", GPUFilterType.GINGHAM, 100,0xFFAB8FA6));
        listf.add(initAssetItem("B2",  "filter/image/mode7.jpg", GPUFilterType.CHARMES, 100,0xFFAB8FA6));
        listf.add(initAssetItem("B3",  "filter/image/mode7.jpg", GPUFilterType.WILLOW, 100,0xFFAB8FA6));
        listf.add(initAssetItem("B4",  "filter/image/mode7.jpg", GPUFilterType.ASHBY, 100,0xFFAB8FA6));
        listf.add(initAssetItem("B5",  "filter/image/mode7.jpg", GPUFilterType.BWRetro, 100,0xFFAB8FA6));
        listf.add(initAssetItem("B6",  "filter/image/mode7.jpg", GPUFilterType.CLARENDON, 100,0xFFAB8FA6));
        listf.add(initAssetItem("B7",  "filter/image/mode7.jpg", GPUFilterType.INKWELL, 100,0xFFAB8FA6));
        listf.add(initAssetItem("B8",  "filter/image/mode7.jpg", GPUFilterType.DOGPATCH, 100,0xFFAB8FA6));
        cBw.setContentList(listf);
		resList.add(cBw);
		
		

		
		//food
        GPUAdjustGroupFilterRes cFood=new GPUAdjustGroupFilterRes();
        cFood.setName("Food");
        List<AdjustableFilterRes> listhi=new ArrayList<AdjustableFilterRes>();
        // The Food entries carry the same label color on all seven items, F1 to F7.
        listhi.add(initAssetItem("F1",  "filter/image/mode8.jpg", GPUFilterType.FOOD_ADJUST_TONE_COOL_SHADOWS, 100,0xFFDB66B4));
        listhi.add(initAssetItem("F2",  "filter/image/mode8.jpg", GPUFilterType.FOOD_BRIGHTEN_MIDTONES, 100,0xFFDB66B4));
        listhi.add(initAssetItem("F3",  "filter/image/mode8.jpg", GPUFilterType.FOOD_CONTRAST_HIGH_KEY, 100,0xFFDB66B4));
        listhi.add(initAssetItem("F4",  "filter/image/mode8.jpg", GPUFilterType.FOOD_DETAILS_PAINT_IN_SATURATION, 100,0xFFDB66B4));
        listhi.add(initAssetItem("F5",  "filter/image/mode8.jpg", GPUFilterType.FOOD_FIRST_CLASS, 100,0xFFDB66B4));
        listhi.add(initAssetItem("F6",  "filter/image/mode8.jpg", GPUFilterType.FOOD_ORTON, 100,0xFFDB66B4));
        listhi.add(initAssetItem("F7",  "filter/image/mode8.jpg", GPUFilterType.FOOD_RESTORE_COLOR, 100,0xFFDB66B4));
        cFood.setContentList(listhi);
        resList.add(cFood);
		
        //vintage
        GPUAdjustGroupFilterRes cCinema=new GPUAdjustGroupFilterRes();
        cCinema.setName("Vintage");
        List<AdjustableFilterRes> listCinema=new ArrayList<AdjustableFilterRes>();
        listCinema.add(initAssetItem("V1",  "filter/image/mode11.jpg", GPUFilterType.Y1970, 100,0xFFF8CB00));
        listCinema.add(initAssetItem("V2",  "filter/image/mode11.jpg", GPUFilterType.Y1977, 100,0xFFF8CB00));
        listCinema.add(initAssetItem("V3",  "filter/image/mode11.jpg", GPUFilterType.LOFI, 100,0xFFF8CB00));
        listCinema.add(initAssetItem("V4",  "filter/image/mode11.jpg", GPUFilterType.XPRO2, 100,0xFFF8CB00));
        listCinema.add(initAssetItem("V5",  "filter/image/mode11.jpg", GPUFilterType.EARLYBIRD, 100,0xFFF8CB00));
        listCinema.add(initAssetItem("V6",  "filter/image/mode11.jpg", GPUFilterType.SUTRO, 100,0xFFF8CB00));
        cCinema.setContentList(listCinema);
		resList.add(cCinema);
		
	
        //lomo
        GPUAdjustGroupFilterRes cLomo=new GPUAdjustGroupFilterRes();
        cLomo.setName("Lomo");
        List<AdjustableFilterRes> listLomo=new ArrayList<AdjustableFilterRes>();
        // Unlike the other groups, each Lomo entry gets its own mix value. For example, L1 is
        // built with 40 and L6 with 90, and these are passed straight to setMix.
        listLomo.add(initAssetItem("L1",  "filter/image/mode4.jpg", GPUFilterType.LOMO1, 40,0xFFAF20E0));
        listLomo.add(initAssetItem("L2",  "filter/image/mode4.jpg", GPUFilterType.LOMO6, 80,0xFFAF20E0));
        listLomo.add(initAssetItem("L3",  "filter/image/mode4.jpg", GPUFilterType.LOMO3, 60,0xFFAF20E0));
        listLomo.add(initAssetItem("L4",  "filter/image/mode4.jpg", GPUFilterType.LOMO11, 80,0xFFAF20E0));
        listLomo.add(initAssetItem("L5", "filter/image/mode4.jpg", GPUFilterType.LOMO5, 80,0xFFAF20E0));
        listLomo.add(initAssetItem("L6",  "filter/image/mode4.jpg", GPUFilterType.LOMO27, 90,0xFFAF20E0));
        cLomo.setContentList(listLomo);
		resList.add(cLomo);
		
		
	}
	
	/**
	 * Builds one entry whose display name, shown text and name are all the same string, for
	 * example "C1". The asset path is used twice: it is loaded here as the source bitmap, and it
	 * is also stored as the icon file name.
	 */
	protected AdjustableFilterRes initAssetItem(String name, String fileName, GPUFilterType filterType, int mix,int color) {
		//源的缩略图
		Bitmap srcBitmap = BitmapUtils.loadBitmap(mContext.getResources(), fileName);
		
		AdjustableFilterRes item = new AdjustableFilterRes();
		item.setContext(mContext);
		item.setName(name);
		item.setFilterType(filterType);
		item.setIconFileName(fileName);
		// The icon is marked as a filtered location and the image as an asset location. Together
		// these describe the same asset path in two roles.
		item.setIconType(WBRes.LocationType.FILTERED);
		item.setImageType(WBRes.LocationType.ASSERT);
		item.setShowText(name);
		item.setIsShowText(true);
		// The text color comes from the app's color resource, while the color parameter only sets
		// the label background.
		item.setTextColor(mContext.getResources().getColor(R.color.black));
		item.setMix(mix);
		item.setSRC(srcBitmap);
		item.setTxt_back_color(color);
		return item;
	}
	
	/**
	 * Returns 6 once the constructor has finished, because six groups are always added.
	 */
	public int getCount() {
		if (resList == null) {
			return 0;
		}
		return resList.size();
	}

	/**
	 * Stores its argument in strValue and returns it unchanged. Nothing in this class reads
	 * strValue.
	 */
	public String getDesStringValue(String str) {
		strValue = str;
		return str;
	}

	/**
	 * Valid indices run from 0 to getCount() - 1. For example, getRes(5) returns the Lomo group,
	 * and getRes(6) throws IndexOutOfBoundsException from the list.
	 */
	public GPUAdjustGroupFilterRes getRes(int i) {
		return resList.get(i);
	}

}
