/*
 * Backs a ViewPager with one five-column sticker grid per group. The item adapters are built in
 * the constructor, one per group in list order, so a page position indexes the groups and the
 * adapters alike, and getCount follows the adapter list. Page views themselves are made and
 * dropped by the pager as it scrolls. After dispose the list is empty and getCount returns zero.
 */
package stickerpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The square sticker bar's pages: one grid of stickers per group, each with its own item
 * adapter (made up front, so the bar can wire page 0 at once).
 */
public class StickerPagerAdapter extends PagerAdapter {
    private static final int COLUMNS = 5;
    private final Context context;
    private final List groups;
    private final List<SquareStickerItemAdapter> itemAdapters = new ArrayList<>();
    private int adapterPos;

    public StickerPagerAdapter(Context context, List groups) {
        this.context = context;
        this.groups = groups;
        for (Object group : groups) {
            // Each group must be a SquareStickerGroupRes; any other element fails this cast with a
            // ClassCastException while the adapter is being built.
            itemAdapters.add(new SquareStickerItemAdapter(context, (SquareStickerGroupRes) group));
        }
    }

    public List<SquareStickerItemAdapter> getItemAdapters() {
        return itemAdapters;
    }

    public void setAdpter_pos(int pos) {
        this.adapterPos = pos;
    }

    public int getAdpter_pos() {
        return adapterPos;
    }

    public void dispose() {
        for (SquareStickerItemAdapter adapter : itemAdapters) {
            adapter.dispose();
        }
        itemAdapters.clear();
    }

    @Override
    public int getCount() {
        return itemAdapters.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView page = new RecyclerView(context);
        page.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        // The page reuses the adapter made up front, so the one the bar wires for page 0 is the
        // same object shown here.
        page.setAdapter(itemAdapters.get(position));
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((RecyclerView) object).setAdapter(null);
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity is enough to match
        // them.
        return view == object;
    }
}
