/*
 * Supplies a ViewPager with one StickerPagerItem page per sticker group, plus an extra
 * StickerBarNoData page when there are exactly four groups. Created pages are kept in mHsHashMap
 * by position so getView and dispose can reach them. Each page gets the item listener at the same
 * index in mPageItemListenerArray, which setPageItemListenerArray must fill before pages are
 * built. Returning POSITION_NONE makes every page rebuild on notifyDataSetChanged.
 */
package com.miribex.sticker.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.miribex.sticker.online.StickerBarNoData;
import com.miribex.sticker.online.StickerPagerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<StickerPagerItem> mItemViewList = new ArrayList<StickerPagerItem>();

    private List<GroupRes> mListGroups = null;
    /**
     * The exact group count that adds the placeholder page.
     */
    private int LOCAL_STICKER_GROUP_NUMBER = 4;

    HashMap<Integer, StickerPagerItem> mHsHashMap = new HashMap<Integer, StickerPagerItem>();

    ArrayList<StickerPagerItem.OnStickerBarItemListener> mPageItemListenerArray = new ArrayList<StickerPagerItem.OnStickerBarItemListener>();

    public StickerPagerAdapter(Context context, List<GroupRes> groups) {
        this.mContext = context;
        this.mListGroups = groups;
        StickerPagerItem item = new StickerPagerItem(mContext);
        if (mListGroups != null
                && mListGroups.size() > 0) {
            item.initData(mListGroups.get(0));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The placeholder page and sticker pages are removed from the container and disposed.
        {
            // 本地贴图组后追加的无数据页
            if (object instanceof StickerBarNoData) {
                container.removeView((View) object);
                ((StickerBarNoData) object).dispose();
                return;
            }
            StickerPagerItem page = (object instanceof StickerPagerItem) ? (StickerPagerItem) object : null;

            if (page != null) {
                container.removeView(page);
                page.dispose();
            }
        }

    }

    /**
     * Disposes every page stored in the map and empties it, so getView returns null for any
     * position afterwards.
     */
    public void dispose() {
        for (StickerPagerItem barview : mHsHashMap.values()) {
            if (barview != null) {
                barview.dispose();
            }
        }
        mHsHashMap.clear();
    }

    @Override
    public int getCount() {
        // Example: four groups give five pages, the fifth being the placeholder, while three or
        // five groups give three or five pages. The list is dereferenced here, so it must not be
        // null.
        if (mListGroups.size() == LOCAL_STICKER_GROUP_NUMBER) {
            return LOCAL_STICKER_GROUP_NUMBER + 1;
        }
        return mListGroups.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every existing page as stale, so notifyDataSetChanged destroys and re-creates all
        // of them.
        return POSITION_NONE;
    }

    public StickerPagerItem getView(int position) {
        return (StickerPagerItem) mHsHashMap.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 4 in a five-page count is the placeholder; every other position indexes
        // mListGroups directly.
        if ((getCount() == LOCAL_STICKER_GROUP_NUMBER + 1) && position == LOCAL_STICKER_GROUP_NUMBER) {
            StickerBarNoData dataNo = new StickerBarNoData(mContext);
            container.addView(dataNo);
            return dataNo;
        } else {

            GroupRes group = mListGroups.get(position);
            StickerPagerItem des = null;

            if (group != null) {
                des = new StickerPagerItem(mContext);
                des.initData(group);
                container.addView(des);
                des.notifyData();
                // A later page created at the same position replaces the earlier map entry.
                mHsHashMap.put(new Integer(position), des);
            }

            if (des != null) {
                // mPageItemListenerArray must hold an entry for this position; the default empty
                // list does not.
                des.setOnStickerBarItemListener(mPageItemListenerArray.get(position));
            }
            return des;
        }
    }

    public boolean isHaveData() {
        if (mListGroups == null || mListGroups.size() == 0)
            return false;
        else
            return true;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are themselves the views, so comparing identity is enough.
        return view == object;
    }

    public void setPageItemListenerArray(ArrayList<StickerPagerItem.OnStickerBarItemListener> pageItemListenerArray) {
        this.mPageItemListenerArray = pageItemListenerArray;
    }

    private int adpter_pos = 0;

    public int getAdpter_pos() {
        return adpter_pos;
    }

    public void setAdpter_pos(int i) {
        this.adpter_pos = i;
    }
}
