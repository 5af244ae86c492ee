/*
 * Builds one RecyclerView page per sticker group up front and hands those prebuilt pages to a
 * ViewPager. The constructor gives each group its own StickerGroupAdapter and a grid layout whose
 * column count depends on the group type. It stores the page view and its adapter at the same
 * index, so views, adapters and groups stay aligned by page position. instantiateItem attaches the
 * stored view and asks its adapter to rebind, destroyItem detaches it and releases that adapter's
 * images, and dispose releases every adapter at once.
 */
package com.miribex.styleshape.online_stickers.scrollviewPager;

import com.miribex.sticker.list.GroupRes;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bramerel.suit.square.widget.WrapContentGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import config.DisplayUtils;

public class GroupPagerAdapter extends PagerAdapter {

    private Context context;
    private List<GroupRes> groups;
    /**
     * Pages built in the constructor, indexed like groups; getCount reports this size, so the
     * pager shows exactly as many pages as groups given at construction.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Per-page adapters at the same index as views, exposed through getAdapters so outside code
     * can reach each page's adapter.
     */
    private List<StickerGroupAdapter> adapters = new ArrayList<>();
    private int position = 0;

    public List<StickerGroupAdapter> getAdapters() {
        return adapters;
    }

    public GroupPagerAdapter(Context context, List<GroupRes> groups) {
        this.context = context;
        this.groups = groups;
        for (int j = 0; j < this.groups.size(); j++) {
            RecyclerView recyclerView = new RecyclerView(this.context);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            GroupRes item=groups.get(j);

            StickerGroupAdapter adapter = new StickerGroupAdapter(context, groups.get(j));
            recyclerView.setAdapter(adapter);
            // Local (ASSERT) and downloaded (SDCARD) groups show a padded sticker grid; any other
            // type, such as ONLINE, gets a single column holding one banner.
            if (item.getGroupType() == GroupRes.GroupType.ASSERT||item.getGroupType() == GroupRes.GroupType.SDCARD) {
                recyclerView.setPadding(0, DisplayUtils.dipToPx(context,15.0f), 0, 0);
                // Column count is 5 for ASSERT and 4 for SDCARD, matching the cell width
                // GroupItemHolder computes from the same numbers; e.g. a 1080 px screen gives 216
                // px cells for ASSERT and 270 px for SDCARD.
                int num=4;

                if (item.getGroupType() == GroupRes.GroupType.ASSERT) {
                    num = 5;
                    recyclerView.setLayoutManager(new WrapContentGridLayoutManager(context, num));
                } else {
                    recyclerView.setLayoutManager(new WrapContentGridLayoutManager(context,num));
                }
            } else {
                recyclerView.setLayoutManager(new WrapContentGridLayoutManager(context, 1));
            }

            adapters.add(adapter);
            views.add(recyclerView);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are matched by the view itself, because instantiateItem returns the stored view as
        // the page key.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            if (position >= 0 && position < views.size()) {
                container.removeView(views.get(position));
                if(adapters.get(position)!=null)
                {
                    // Releasing the adapter's images here means a page scrolled out of range holds
                    // no bitmaps until instantiateItem rebinds it.
                    adapters.get(position).dispose();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void dispose()
    {
        if(adapters!=null)
        {
            for(StickerGroupAdapter adapter:adapters)
            {
                if(adapter!=null)
                {
                    adapter.dispose();
                }
            }
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        if (view != null) {
            try {
                container.addView(view);
                // Rebinding every item reloads the images that destroyItem cleared through dispose
                // when the page was last removed.
                adapters.get(position).notifyItemRangeChanged(0,adapters.get(position).getItemCount());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return view;
    }

    public void setAdpter_pos(int pos) {
        this.position = pos;
    }
}
