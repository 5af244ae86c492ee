/*
 * Builds a fixed catalogue of collage frame layouts for one picture count and serves it by
 * position through the WBManager interface. The constructor stores the context, then
 * initFrameCollageResList picks one init_N routine for counts 1 to 4. Each routine builds a rect
 * list per layout and passes it, with asset paths, to an init_item helper. That helper wraps each
 * mask path in a FlaggedImageRes, gets an ImageResGroup from withAssetFrameCollageRes and appends
 * it to mCollageResList. The order of those appends is the position order that getRes(int) later
 * returns, and lookups by name here always give null or false.
 */
package com.miribex.frame.manager;

import android.content.Context;
import android.graphics.Rect;

import app.frame.model.FlaggedImageRes;
import app.frame.model.ImageResGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.WBRes.LocationType;
import org.cyvirix.lib.resource.manager.WBManager;

public class FrameCollageResManager implements WBManager {

	/**
	 * Holds the groups in the order they were appended. Only construction writes to it; getCount
	 * and getRes only read it, so the list is fixed once the constructor returns.
	 */
	List<ImageResGroup> mCollageResList = new ArrayList<ImageResGroup>();
	/**
	 * The constructor always overwrites the default of 1. Apart from that assignment, only
	 * getRes's empty-list branch reads it.
	 */
	int mCount = 1;
	/**
	 * Shared by every FlaggedImageRes built here; each mask gets this same reference through
	 * setContext.
	 */
	Context mContext;
	/**
	 * The context is assigned before the list is built because every FlaggedImageRes made
	 * during init copies mContext. Calling initFrameCollageResList first would hand each mask a
	 * null context.
	 */
	public FrameCollageResManager(Context context,int count){
		mContext = context;
		mCount = count;
		initFrameCollageResList(count);
	}

	@Override
	public int getCount() {
		// The size follows the constructor's count: 9 entries for 1, 9 for 2, 7 for 3 and 8 for 4.
		// Any other count gives 0, because the switch in initFrameCollageResList has no default.
		return mCollageResList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		WBRes res = null;

		// The list is assigned where it is declared, so in practice this branch runs when the
		// count was outside 1 to 4. Then every position yields null.
		if(mCollageResList == null || mCollageResList.size()==0){
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("FrameCollageResManager",String.valueOf(mCount));
			return res;
		}
		// For a non-empty list, pos must lie in 0..getCount()-1. ArrayList.get throws
		// IndexOutOfBoundsException otherwise, for example for pos 9 when count is 1, or for any
		// negative pos.
		res = mCollageResList.get(pos);
		return res;
	}

	@Override
	public WBRes getRes(String name) {
		// Name lookup is not implemented: the result is null even for a name that is in the list,
		// such as item_1_08.
		return null;
	}

	@Override
	public boolean isRes(String name) {
		// Always false, which matches getRes(String) always returning null.
		return false;
	}

	private void initFrameCollageResList(int count){

		// A count other than 1, 2, 3 or 4 matches no case, so nothing is added and the list stays
		// empty.
		switch(count){
		case 1:
			init_1();
			break;
		case 2:
			init_2();
			break;
		case 3:
			init_3();
			break;
		case 4:
			init_4();
			break;
		}
	}
	
	/**
	 * Each block builds one rect and one mask path and hands them to init_item_1. Block order is
	 * list order: item_1_08 sits at position 0, item_1_01 through item_1_07 at positions 1 to 7,
	 * and item_1_09 at position 8.
	 */
	private void init_1(){
		{
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(18, 16, 926, 926);
			posRects.add(rect1);
			init_item_1(posRects, "frameitem/one_pic/8/mask.png", "item_1_08", "frameitem/one_pic/8/icon.png");
		}
        {
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(30, 30, 900, 900);
			posRects.add(rect1);
			init_item_1(posRects, "frameitem/one_pic/1/mask.png", "item_1_01", "frameitem/one_pic/1/icon.png");
		}
        {
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(164, 26, 632, 908);
			posRects.add(rect1);
			init_item_1(posRects, "frameitem/one_pic/2/mask.png", "item_1_02", "frameitem/one_pic/2/icon.png");
		}
        {
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(18, 24, 867, 854);
			posRects.add(rect1);
			init_item_1(posRects, "frameitem/one_pic/3/mask.png", "item_1_03", "frameitem/one_pic/3/icon.png");
		}
        {
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(54, 52, 852, 854);
			posRects.add(rect1);
			init_item_1(posRects, "frameitem/one_pic/4/mask.png", "item_1_04", "frameitem/one_pic/4/icon.png");
		}
        {
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(106, 104, 746, 752);
			posRects.add(rect1);
			init_item_1(posRects, "frameitem/one_pic/5/mask.png", "item_1_05", "frameitem/one_pic/5/icon.png");
		}
        {
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(68, 32, 824, 896);
			posRects.add(rect1);
			init_item_1(posRects, "frameitem/one_pic/6/mask.png", "item_1_06", "frameitem/one_pic/6/icon.png");
		}
        {
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(66, 52, 828, 854);
			posRects.add(rect1);
			init_item_1(posRects, "frameitem/one_pic/7/mask.png", "item_1_07", "frameitem/one_pic/7/icon.png");
		}
        {
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(58, 58, 844, 804);
			posRects.add(rect1);
			init_item_1(posRects, "frameitem/one_pic/9/mask.png", "item_1_09", "frameitem/one_pic/9/icon.png");
		}
	}
	
	/**
	 * The argument passed as name is the resource name, such as item_1_08, and becomes
	 * ImageResGroup's name. The argument passed as iconPath is the icon file. A one-picture
	 * entry expects exactly one rect in posRects, to match the single mask built here.
	 */
	private void init_item_1(List<Rect> posRects, String maskFile, String name,
			String iconPath) {
		// Builds a single mask from maskFile and tags its path with LocationType.ASSERT, the same
		// location type that withAssetFrameCollageRes gives the group's icon. The mask is not
		// flagged.
		List<FlaggedImageRes> shapes = new ArrayList<FlaggedImageRes>();

        {
            FlaggedImageRes shape1 = new FlaggedImageRes();
            shape1.setContext(mContext);
            shape1.setImageType(LocationType.ASSERT);
            shape1.setImageFileName(maskFile);
            shape1.setFlagged(false);
            shapes.add(shape1);
        }
		// The new group is appended right away, so the order of calls into this helper sets the
		// order of positions.
		ImageResGroup group = withAssetFrameCollageRes(name, iconPath, posRects, shapes);
		mCollageResList.add(group);
	}
	
	/**
	 * Adds nine two-picture entries in numeric order, so item_2_0N ends up at position N-1; for
	 * example, item_2_05 is at position 4.
	 */
	private void init_2() {
		init_item_2_01();
		init_item_2_02();
		init_item_2_03();
		init_item_2_04();
		init_item_2_05();
		init_item_2_06();
		init_item_2_07();
		init_item_2_08();
		init_item_2_09();
	}

	/**
	 * Every init_item_2_ method follows this layout: two rects added in order, then two masks
	 * added in the same order. Here mask12 pairs with rect1 and mask13 with rect2.
	 */
	private void init_item_2_01() {
		List<Rect> posRects = new ArrayList<Rect>();
		Rect rect1 = new Rect(70,70,460,687);
		Rect rect2 = new Rect(471,228,433,534);
		posRects.add(rect1);
		posRects.add(rect2);
		List<FlaggedImageRes> shapes = new ArrayList<FlaggedImageRes>();

        {
            FlaggedImageRes shape1 = new FlaggedImageRes();
            shape1.setContext(mContext);
            shape1.setImageType(LocationType.ASSERT);
            shape1.setImageFileName("frameitem/two_pic/1/mask12.png");
            shape1.setFlagged(false);
            shapes.add(shape1);
        }
        {
            FlaggedImageRes shape2 = new FlaggedImageRes();
            shape2.setContext(mContext);
            shape2.setImageType(LocationType.ASSERT);
            shape2.setImageFileName("frameitem/two_pic/1/mask13.png");
            shape2.setFlagged(false);
            shapes.add(shape2);
        }

		ImageResGroup group = withAssetFrameCollageRes("item_2_01", "frameitem/two_pic/1/icon.png", posRects, shapes);
		mCollageResList.add(group);
	}

	private void init_item_2_02() {
		List<Rect> posRects = new ArrayList<Rect>();
		// Both rects end in the same pair, 899 and 458, and both slots use mask14.
		Rect rect1 = new Rect(0, 21, 899, 458);
		Rect rect2 = new Rect(61, 485, 899, 458);
		posRects.add(rect1);
		posRects.add(rect2);
		List<FlaggedImageRes> shapes = new ArrayList<FlaggedImageRes>();

        {
            FlaggedImageRes shape1 = new FlaggedImageRes();
            shape1.setContext(mContext);
            shape1.setImageType(LocationType.ASSERT);
            shape1.setImageFileName("frameitem/two_pic/2/mask14.png");
            shape1.setFlagged(false);
            shapes.add(shape1);
        }
        {
            // This second mask reuses the same file as the first, but it is a separate
            // FlaggedImageRes object. Entries 2_06 and 2_08 follow the same pattern.
            FlaggedImageRes shape2 = new FlaggedImageRes();
            shape2.setContext(mContext);
            shape2.setImageType(LocationType.ASSERT);
            shape2.setImageFileName("frameitem/two_pic/2/mask14.png");
            shape2.setFlagged(false);
            shapes.add(shape2);
        }

		ImageResGroup group = withAssetFrameCollageRes("item_2_02", "frameitem/two_pic/2/icon.png", posRects, shapes);
		mCollageResList.add(group);
	}

	private void init_item_2_03() {
		List<Rect> posRects = new ArrayList<Rect>();
		Rect rect1 = new Rect(69,66,523,824);
		Rect rect2 = new Rect(431,66,465,688);
		posRects.add(rect1);
		posRects.add(rect2);
		List<FlaggedImageRes> shapes = new ArrayList<FlaggedImageRes>();

        {
            FlaggedImageRes shape1 = new FlaggedImageRes();
            shape1.setContext(mContext);
            shape1.setImageType(LocationType.ASSERT);
            shape1.setImageFileName("frameitem/two_pic/3/mask15.png");
            shape1.setFlagged(false);
            shapes.add(shape1);
        }
        {
            FlaggedImageRes shape2 = new FlaggedImageRes();
            shape2.setContext(mContext);
            shape2.setImageType(LocationType.ASSERT);
            shape2.setImageFileName("frameitem/two_pic/3/mask16.png");
            shape2.setFlagged(false);
            shapes.add(shape2);
        }

		ImageResGroup group = withAssetFrameCollageRes("item_2_03", "frameitem/two_pic/3/icon.png", posRects, shapes);
		mCollageResList.add(group);
	}

	private void init_item_2_04() {
		List<Rect> posRects = new ArrayList<Rect>();
		Rect rect1 = new Rect(230,21,544,544);
		Rect rect2 = new Rect(63,536,856,348);
		posRects.add(rect1);
		posRects.add(rect2);
		List<FlaggedImageRes> shapes = new ArrayList<FlaggedImageRes>();

        {
            FlaggedImageRes shape1 = new FlaggedImageRes();
            shape1.setContext(mContext);
            shape1.setImageType(LocationType.ASSERT);
            shape1.setImageFileName("frameitem/two_pic/4/mask17.png");
            shape1.setFlagged(false);
            shapes.add(shape1);
        }
        {
            FlaggedImageRes shape2 = new FlaggedImageRes();
            shape2.setContext(mContext);
            shape2.setImageType(LocationType.ASSERT);
            shape2.setImageFileName("frameitem/two_pic/4/mask18.png");
            shape2.setFlagged(false);
            shapes.add(shape2);
        }

		ImageResGroup group = withAssetFrameCollageRes("item_2_04", "frameitem/two_pic/4/icon.png", posRects, shapes);
		mCollageResList.add(group);
	}

	private void init_item_2_05() {
		List<Rect> posRects = new ArrayList<Rect>();
		Rect rect1 = new Rect(179,53,761,412);
		Rect rect2 = new Rect(25,501,761,423);
		posRects.add(rect1);
		posRects.add(rect2);
		List<FlaggedImageRes> shapes = new ArrayList<FlaggedImageRes>();

        {
            FlaggedImageRes shape1 = new FlaggedImageRes();
            shape1.setContext(mContext);
            shape1.setImageType(LocationType.ASSERT);
            shape1.setImageFileName("frameitem/two_pic/5/mask19.png");
            shape1.setFlagged(false);
            shapes.add(shape1);
        }
        {
            FlaggedImageRes shape2 = new FlaggedImageRes();
            shape2.setContext(mContext);
            shape2.setImageType(LocationType.ASSERT);
            shape2.setImageFileName("frameitem/two_pic/5/mask20.png");
            shape2.setFlagged(false);
            shapes.add(shape2);
        }

		ImageResGroup group = withAssetFrameCollageRes("item_2_05", "frameitem/two_pic/5/icon.png", posRects, shapes);
		mCollageResList.add(group);
	}

	private void init_item_2_06() {
		List<Rect> posRects = new ArrayList<Rect>();
		Rect rect1 = new Rect(53,52,394,757);
		// rect1 and rect2 share their last two values, 394 and 757, and both slots use the mask21
		// file.
		Rect rect2 = new Rect(507,148,394,757);
		posRects.add(rect1);
		posRects.add(rect2);
		List<FlaggedImageRes> shapes = new ArrayList<FlaggedImageRes>();

        {
            FlaggedImageRes shape1 = new FlaggedImageRes();
            shape1.setContext(mContext);
            shape1.setImageType(LocationType.ASSERT);
            shape1.setImageFileName("frameitem/two_pic/6/mask21.png");
            shape1.setFlagged(false);
            shapes.add(shape1);
        }
        {
            FlaggedImageRes shape2 = new FlaggedImageRes();
            shape2.setContext(mContext);
            shape2.setImageType(LocationType.ASSERT);
            shape2.setImageFileName("frameitem/two_pic/6/mask21.png");
            shape2.setFlagged(false);
            shapes.add(shape2);
        }

		ImageResGroup group = withAssetFrameCollageRes("item_2_06", "frameitem/two_pic/6/icon.png", posRects, shapes);
		mCollageResList.add(group);
	}

	private void init_item_2_07() {
		List<Rect> posRects = new ArrayList<Rect>();
		Rect rect1 = new Rect(37,61,425,873);
		Rect rect2 = new Rect(498,26,425,873);
		posRects.add(rect1);
		posRects.add(rect2);
		List<FlaggedImageRes> shapes = new ArrayList<FlaggedImageRes>();

        {
            FlaggedImageRes shape1 = new FlaggedImageRes();
            shape1.setContext(mContext);
            shape1.setImageType(LocationType.ASSERT);
            shape1.setImageFileName("frameitem/two_pic/7/mask07.png");
            shape1.setFlagged(false);
            shapes.add(shape1);
        }
        {
            FlaggedImageRes shape2 = new FlaggedImageRes();
            shape2.setContext(mContext);
            shape2.setImageType(LocationType.ASSERT);
            shape2.setImageFileName("frameitem/two_pic/7/mask08.png");
            shape2.setFlagged(false);
            shapes.add(shape2);
        }

		ImageResGroup group = withAssetFrameCollageRes("item_2_07", "frameitem/two_pic/7/icon.png", posRects, shapes);
		mCollageResList.add(group);
	}

	private void init_item_2_08() {
		List<Rect> posRects = new ArrayList<Rect>();
		Rect rect1 = new Rect(32,82,512,728);
		// As in 2_06, the two rects share their last two values, here 512 and 728, and both slots
		// use mask09.
		Rect rect2 = new Rect(400,176,512,728);
		posRects.add(rect1);
		posRects.add(rect2);
		List<FlaggedImageRes> shapes = new ArrayList<FlaggedImageRes>();

        {
            FlaggedImageRes shape1 = new FlaggedImageRes();
            shape1.setContext(mContext);
            shape1.setImageType(LocationType.ASSERT);
            shape1.setImageFileName("frameitem/two_pic/8/mask09.png");
            shape1.setFlagged(false);
            shapes.add(shape1);
        }
        {
            FlaggedImageRes shape2 = new FlaggedImageRes();
            shape2.setContext(mContext);
            shape2.setImageType(LocationType.ASSERT);
            shape2.setImageFileName("frameitem/two_pic/8/mask09.png");
            shape2.setFlagged(false);
            shapes.add(shape2);
        }

		ImageResGroup group = withAssetFrameCollageRes("item_2_08", "frameitem/two_pic/8/icon.png", posRects, shapes);
		mCollageResList.add(group);
	}

	private void init_item_2_09() {
		List<Rect> posRects = new ArrayList<Rect>();
		Rect rect1 = new Rect(125,82,348,801);
		Rect rect2 = new Rect(486,82,348,801);
		posRects.add(rect1);
		posRects.add(rect2);
		List<FlaggedImageRes> shapes = new ArrayList<FlaggedImageRes>();

        {
            FlaggedImageRes shape1 = new FlaggedImageRes();
            shape1.setContext(mContext);
            shape1.setImageType(LocationType.ASSERT);
            shape1.setImageFileName("frameitem/two_pic/9/mask10.png");
            shape1.setFlagged(false);
            shapes.add(shape1);
        }
        {
            FlaggedImageRes shape2 = new FlaggedImageRes();
            shape2.setContext(mContext);
            shape2.setImageType(LocationType.ASSERT);
            shape2.setImageFileName("frameitem/two_pic/9/mask11.png");
            shape2.setFlagged(false);
            shapes.add(shape2);
        }

		ImageResGroup group = withAssetFrameCollageRes("item_2_09", "frameitem/two_pic/9/icon.png", posRects, shapes);
		mCollageResList.add(group);
	}

	/**
	 * The first entry added is item_3_03, so it sits at position 0. It is followed by 3_01, 3_02,
	 * 3_04, 3_05, 3_08 and 3_09; item_3_06 and item_3_07 are not created. The rect order inside a
	 * block must match the order of maskFile1..maskFile3 given to init_item_3.
	 */
	private void init_3() {
		{
			List<Rect> posRects = new ArrayList<Rect>();
			// In this entry rect1 pairs with mask18, rect2 with mask19 and rect3 with mask20, by
			// list index.
			Rect rect1 = new Rect(544,181,356,609);
			Rect rect2 = new Rect(75,100,543,349);
			Rect rect3 = new Rect(75,490,550,349);
			posRects.add(rect1);
			posRects.add(rect2);
			posRects.add(rect3);
			init_item_3(posRects, "frameitem/three_pic/3/mask18.png", "frameitem/three_pic/3/mask19.png", "frameitem/three_pic/3/mask20.png", "item_3_03", "frameitem/three_pic/3/icon.png");
		}
		{
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(137,370,530,517);
			Rect rect2 = new Rect(505,318,406,568);
			Rect rect3 = new Rect(168,59,656,552);
			posRects.add(rect1);
			posRects.add(rect2);
			posRects.add(rect3);
			init_item_3(posRects, "frameitem/three_pic/1/mask12.png", "frameitem/three_pic/1/mask13.png", "frameitem/three_pic/1/mask14.png", "item_3_01", "frameitem/three_pic/1/icon.png");
		}
		{
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(162,470,446,458);
			Rect rect2 = new Rect(503,160,428,440);
			Rect rect3 = new Rect(70,41,398,410);
			posRects.add(rect1);
			posRects.add(rect2);
			posRects.add(rect3);
			init_item_3(posRects, "frameitem/three_pic/2/mask15.png", "frameitem/three_pic/2/mask16.png", "frameitem/three_pic/2/mask17.png", "item_3_02", "frameitem/three_pic/2/icon.png");
		}
		{
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(521,524,251,357);
			Rect rect2 = new Rect(55,150,439,627);
			Rect rect3 = new Rect(521,54,380,535);
			posRects.add(rect1);
			posRects.add(rect2);
			posRects.add(rect3);
			init_item_3(posRects, "frameitem/three_pic/4/mask21.png", "frameitem/three_pic/4/mask22.png", "frameitem/three_pic/4/mask23.png", "item_3_04", "frameitem/three_pic/4/icon.png");
		}
		{
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(507,114,334,307);
			Rect rect2 = new Rect(378,370,495,479);
			Rect rect3 = new Rect(74,94,487,488);
			posRects.add(rect1);
			posRects.add(rect2);
			posRects.add(rect3);
			init_item_3(posRects, "frameitem/three_pic/5/mask24.png", "frameitem/three_pic/5/mask25.png", "frameitem/three_pic/5/mask26.png", "item_3_05", "frameitem/three_pic/5/icon.png");
		}
		{
			List<Rect> posRects = new ArrayList<Rect>();
			// rect3 starts at 0, 0, the same corner the mask35 slot gets through index pairing.
			Rect rect1 = new Rect(0,609,414,351);
			Rect rect2 = new Rect(387,138,504,504);
			Rect rect3 = new Rect(0,0,301,288);
			posRects.add(rect1);
			posRects.add(rect2);
			posRects.add(rect3);
			init_item_3(posRects, "frameitem/three_pic/8/mask33.png", "frameitem/three_pic/8/mask34.png", "frameitem/three_pic/8/mask35.png", "item_3_08", "frameitem/three_pic/8/icon.png");
		}
		{
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(515,175,406,411);
			Rect rect2 = new Rect(103,115,390,381);
			Rect rect3 = new Rect(194,526,373,354);
			posRects.add(rect1);
			posRects.add(rect2);
			posRects.add(rect3);
			init_item_3(posRects, "frameitem/three_pic/9/mask36.png", "frameitem/three_pic/9/mask37.png", "frameitem/three_pic/9/mask38.png", "item_3_09", "frameitem/three_pic/9/icon.png");
		}
	}

	/**
	 * Builds one entry with three masks. maskFile1, maskFile2 and maskFile3 pair with posRects
	 * index 0, 1 and 2 in that order. As in init_item_1, name is the resource name and iconPath is
	 * the icon file.
	 */
	private void init_item_3(List<Rect> posRects, String maskFile1, String maskFile2, String maskFile3, String name,
			String iconPath) {
		// The shapes are appended in parameter order. That keeps shapes index i aligned with
		// posRects index i, so reordering these blocks would attach masks to the wrong rects.
		List<FlaggedImageRes> shapes = new ArrayList<FlaggedImageRes>();

        {
            FlaggedImageRes shape1 = new FlaggedImageRes();
            shape1.setContext(mContext);
            shape1.setImageType(LocationType.ASSERT);
            shape1.setImageFileName(maskFile1);
            shape1.setFlagged(false);
            shapes.add(shape1);
        }
        {
            FlaggedImageRes shape2 = new FlaggedImageRes();
            shape2.setContext(mContext);
            shape2.setImageType(LocationType.ASSERT);
            shape2.setImageFileName(maskFile2);
            shape2.setFlagged(false);
            shapes.add(shape2);
        }
        {
            FlaggedImageRes shape3 = new FlaggedImageRes();
            shape3.setContext(mContext);
            shape3.setImageType(LocationType.ASSERT);
            shape3.setImageFileName(maskFile3);
            shape3.setFlagged(false);
            shapes.add(shape3);
        }

		// The group is appended here, so the block order in init_3 sets the position order.
		ImageResGroup group = withAssetFrameCollageRes(name, iconPath, posRects, shapes);
		mCollageResList.add(group);
	}
	
	/**
	 * Adds eight four-picture entries. item_4_03 comes first and so sits at position 0, followed
	 * by 4_01, 4_04, 4_05, 4_07, 4_08, 4_09 and 4_10 at positions 1 to 7. No 4_02 or 4_06 entry is
	 * created.
	 */
	private void init_4() {
        {
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(30,284,448,390);
			Rect rect2 = new Rect(286,32,390,448);
			Rect rect3 = new Rect(286,480,390,448);
			Rect rect4 = new Rect(480,284,448,390);
			posRects.add(rect1);
			posRects.add(rect2);
			posRects.add(rect3);
			posRects.add(rect4);
			init_item_4(posRects, "frameitem/four_pic/3/mask1.png", "frameitem/four_pic/3/mask2.png", "frameitem/four_pic/3/mask3.png", "frameitem/four_pic/3/mask4.png", "item_4_03", "frameitem/four_pic/3/icon.png");
		}
		{
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(98,62,316,446);
			Rect rect2 = new Rect(530,62,332,454);
			Rect rect3 = new Rect(98,562,335,335);
			Rect rect4 = new Rect(530,570,332,320);
			posRects.add(rect1);
			posRects.add(rect2);
			posRects.add(rect3);
			posRects.add(rect4);
			init_item_4(posRects, "frameitem/four_pic/1/mask1.png", "frameitem/four_pic/1/mask2.png", "frameitem/four_pic/1/mask3.png", "frameitem/four_pic/1/mask4.png", "item_4_01", "frameitem/four_pic/1/icon.png");
		}
		{
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(30,14,542,542);
			Rect rect2 = new Rect(32,480,427,427);
			Rect rect3 = new Rect(358,356,542,542);
			Rect rect4 = new Rect(514,14,427,427);
			posRects.add(rect1);
			posRects.add(rect2);
			posRects.add(rect3);
			posRects.add(rect4);
			// Two mask files each serve two slots: mask1 goes with rect1 and rect2, mask2 with
			// rect3 and rect4. Each slot still gets its own FlaggedImageRes from init_item_4.
			init_item_4(posRects, "frameitem/four_pic/4/mask1.png", "frameitem/four_pic/4/mask1.png", "frameitem/four_pic/4/mask2.png", "frameitem/four_pic/4/mask2.png", "item_4_04", "frameitem/four_pic/4/icon.png");
		}
		{
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(262,34,472,299);
			Rect rect2 = new Rect(22,488,370,420);
			Rect rect3 = new Rect(552,515,384,410);
			Rect rect4 = new Rect(294,303,385,385);
			posRects.add(rect1);
			posRects.add(rect2);
			posRects.add(rect3);
			posRects.add(rect4);
			init_item_4(posRects, "frameitem/four_pic/5/mask1.png", "frameitem/four_pic/5/mask2.png", "frameitem/four_pic/5/mask3.png", "frameitem/four_pic/5/mask4.png", "item_4_05", "frameitem/four_pic/5/icon.png");
		}
		{
			List<Rect> posRects = new ArrayList<Rect>();
			// rect2 is rect1 with its first two values swapped and its last two values swapped:
			// 65, 320, 416, 321 becomes 320, 65, 321, 416. rect4 comes from rect3 in the same way.
			Rect rect1 = new Rect(65,320,416,321);
			Rect rect2 = new Rect(320,65,321,416);
			Rect rect3 = new Rect(480,320,416,321);
			Rect rect4 = new Rect(320,480,321,416);
			posRects.add(rect1);
			posRects.add(rect2);
			posRects.add(rect3);
			posRects.add(rect4);
			init_item_4(posRects, "frameitem/four_pic/7/mask1.png", "frameitem/four_pic/7/mask2.png", "frameitem/four_pic/7/mask3.png", "frameitem/four_pic/7/mask4.png", "item_4_07", "frameitem/four_pic/7/icon.png");
		}
		{
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(26,44,300,416);
			Rect rect2 = new Rect(322,46,605,386);
			Rect rect3 = new Rect(28,480,434,436);
			Rect rect4 = new Rect(504,458,420,458);
			posRects.add(rect1);
			posRects.add(rect2);
			posRects.add(rect3);
			posRects.add(rect4);
			init_item_4(posRects, "frameitem/four_pic/8/mask1.png", "frameitem/four_pic/8/mask2.png", "frameitem/four_pic/8/mask3.png", "frameitem/four_pic/8/mask4.png", "item_4_08", "frameitem/four_pic/8/icon.png");

		}
		{
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(42,248,450,452);
			Rect rect2 = new Rect(326,30,420,360);
			Rect rect3 = new Rect(502,298,420,332);
			Rect rect4 = new Rect(316,566,414,328);
			posRects.add(rect1);
			posRects.add(rect2);
			posRects.add(rect3);
			posRects.add(rect4);
			init_item_4(posRects, "frameitem/four_pic/9/mask1.png", "frameitem/four_pic/9/mask2.png", "frameitem/four_pic/9/mask3.png", "frameitem/four_pic/9/mask4.png", "item_4_09", "frameitem/four_pic/9/icon.png");
		}
		{
			List<Rect> posRects = new ArrayList<Rect>();
			Rect rect1 = new Rect(66,22,822,274);
			Rect rect2 = new Rect(116,308,326,340);
			Rect rect3 = new Rect(506,308,326,340);
			Rect rect4 = new Rect(66,664,822,274);
			posRects.add(rect1);
			posRects.add(rect2);
			posRects.add(rect3);
			posRects.add(rect4);
			// mask1 goes with rect1 and rect4, which share their last two values, 822 and 274.
			// mask2 goes with rect2 and rect3, which share 326 and 340.
			init_item_4(posRects, "frameitem/four_pic/10/mask1.png", "frameitem/four_pic/10/mask2.png", "frameitem/four_pic/10/mask2.png", "frameitem/four_pic/10/mask1.png", "item_4_10", "frameitem/four_pic/10/icon.png");
		}
	}

	/**
	 * Same as init_item_3 but with four masks. maskFile1..maskFile4 pair with posRects index 0..3.
	 */
	private void init_item_4(List<Rect> posRects, String maskFile1, String maskFile2, String maskFile3, String maskFile4, String name,
			String iconPath) {
		// The build steps are the same as in init_item_3: four shapes are appended in maskFile1 to
		// maskFile4 order, so index i lines up with posRects index i.
		List<FlaggedImageRes> shapes = new ArrayList<FlaggedImageRes>();

        {
            FlaggedImageRes shape1 = new FlaggedImageRes();
            shape1.setContext(mContext);
            shape1.setImageType(LocationType.ASSERT);
            shape1.setImageFileName(maskFile1);
            shape1.setFlagged(false);
            shapes.add(shape1);
        }
        {
            FlaggedImageRes shape2 = new FlaggedImageRes();
            shape2.setContext(mContext);
            shape2.setImageType(LocationType.ASSERT);
            shape2.setImageFileName(maskFile2);
            shape2.setFlagged(false);
            shapes.add(shape2);
        }
        {
            FlaggedImageRes shape3 = new FlaggedImageRes();
            shape3.setContext(mContext);
            shape3.setImageType(LocationType.ASSERT);
            shape3.setImageFileName(maskFile3);
            shape3.setFlagged(false);
            shapes.add(shape3);
        }
        {
            FlaggedImageRes shape4 = new FlaggedImageRes();
            shape4.setContext(mContext);
            shape4.setImageType(LocationType.ASSERT);
            shape4.setImageFileName(maskFile4);
            shape4.setFlagged(false);
            shapes.add(shape4);
        }

		ImageResGroup group = withAssetFrameCollageRes(name, iconPath, posRects, shapes);
		mCollageResList.add(group);
	}
	
	/**
	 * Name and icon path are stored as given, and the icon is tagged with LocationType.ASSERT like
	 * the masks. positionRects becomes the frames and maskList the previews, each in the order its
	 * caller built it, so frame i and preview i describe the same slot. The group is returned
	 * rather than stored; every init_item caller appends it to mCollageResList itself.
	 */
	private ImageResGroup withAssetFrameCollageRes(String name, String icon,List<Rect> positionRects,List<FlaggedImageRes> maskList){
		ImageResGroup group = new ImageResGroup();
		group.setName(name);
		group.setIconType(LocationType.ASSERT);
		group.setIconFileName(icon);
		group.setFrames(positionRects);
		group.setPreviews(maskList);
		return group;
	}

}
