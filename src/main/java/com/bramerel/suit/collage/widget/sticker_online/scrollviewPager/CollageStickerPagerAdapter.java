/*
 * Builds one grid page per sticker group up front, each a RecyclerView with a four-column layout
 * manager and its own grid adapter, and serves them to a ViewPager by index. Pages are added to
 * and removed from the container as the pager asks. Removing a page also calls dispose on its
 * adapter, and adding it back refreshes all of that adapter's items. dispose on this class
 * disposes every grid adapter at once.
 */
package com.bramerel.suit.collage.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bramerel.suit.collage.widget.frame.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CollageStickerPagerAdapter extends PagerAdapter {

    private List<RecyclerView> mItemViewList = new ArrayList<>();
    private List<CollageStickerGridViewAdapter> mAdapters = new ArrayList<>();
    private Context mContext;
    private List<CollageStickerGroupRes> list_groups = null;
    private int adpter_pos = 0;

    /**
     * groups must be non-null; every page's RecyclerView and adapter are created here, so the list
     * sizes mAdapters and mItemViewList identically.
     */
    public CollageStickerPagerAdapter(Context context, List<CollageStickerGroupRes> groups) {
        this.mContext = context;
        this.list_groups = groups;
        for (int i = 0; i < this.list_groups.size(); i++) {
            RecyclerView view = new RecyclerView(mContext);
            // Nested scrolling is off so the grid does not take scroll gestures from an enclosing
            // scrolling parent.
            view.setNestedScrollingEnabled(false);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setLayoutManager(new WrapContentGridLayoutManager(mContext,4));
            CollageStickerGridViewAdapter adapter = new CollageStickerGridViewAdapter(mContext, groups.get(i));
            view.setAdapter(adapter);
            mAdapters.add(adapter);
            mItemViewList.add(view);
        }

    }

    public void dispose() {
        if (mAdapters != null) {
            for (CollageStickerGridViewAdapter adapter : mAdapters) {
                if (adapter != null) adapter.dispose();
            }
        }
    }

    @Override
    public int getCount() {
        return this.mItemViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself, so an identity comparison is enough to
        // match them.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Guards against positions beyond the built pages, since the page list never changes after
        // construction.
        if (position >= mItemViewList.size()) return;
        container.removeView(mItemViewList.get(position));
        if (mAdapters.get(position) != null) mAdapters.get(position).dispose();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(mItemViewList.get(position));
        // Every item is refreshed because destroyItem may have called dispose on this adapter
        // while the page was off screen.
        if (mAdapters.get(position) != null)
            mAdapters.get(position).notifyItemRangeChanged(0, mAdapters.get(position).getItemCount());
        return mItemViewList.get(position);

    }

    public int getAdpter_pos() {
        return adpter_pos;
    }

    public void setAdpter_pos(int adpter_pos) {
        this.adpter_pos = adpter_pos;
    }

    public List<CollageStickerGridViewAdapter> getmAdapters() {
        return mAdapters;
    }

    /**
     * Has no setter in this class, so getCurrentAdapter returns whatever was last assigned to it.
     */
    private CollageStickerGridViewAdapter currentAdapter;

    public CollageStickerGridViewAdapter getCurrentAdapter() {
        return currentAdapter;
    }

}
