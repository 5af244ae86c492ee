/*
 * Pager adapter in which each page is a newly created RecyclerView with a staggered grid layout,
 * one page per PagerBean in the supplied list. instantiateItem builds the page, attaches it to the
 * pager container and hands it to the subclass's convert hook to fill. The RecyclerView itself is
 * returned as the page key, which is why isViewFromObject compares by identity and destroyItem
 * removes that same object. The list reference is stored as given, so the page count follows the
 * list's current size.
 */
package org.obvivex.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import org.obvivex.view.bean.PagerBean;

public abstract class PJBasePagerAdapter<T> extends PagerAdapter {

    private final List<PagerBean<T>> pagerBeanList;
    protected Context mContext;

    private final int spanCount;
    private final int orientation;

    public PJBasePagerAdapter(@NonNull List<PagerBean<T>> pagerBeanList) {
        // Defaults to two spans in vertical orientation.
        this(pagerBeanList, 2, StaggeredGridLayoutManager.VERTICAL);
    }

    public PJBasePagerAdapter(@NonNull List<PagerBean<T>> pagerBeanList
            , int spanCount
            , int orientation) {
        this.pagerBeanList = pagerBeanList;
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    /**
     * Subclasses give the RecyclerView an adapter for the page's bean; the layout manager is
     * already set when this runs.
     */
    protected abstract void convert(@NonNull RecyclerView recyclerView, @NonNull PagerBean<T> pagerBean, int position);

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(final @NonNull ViewGroup container, int position) {
        // Refreshed from the container each time a page is created, so subclasses can use it
        // inside convert.
        mContext = container.getContext();
        final RecyclerView recyclerView = new RecyclerView(container.getContext());
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, orientation);
        // With GAP_HANDLING_NONE the grid does not move items around to fill gaps left between
        // spans.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // A position outside the list still gets an empty RecyclerView attached to the container;
        // only the convert call is skipped.
        if (pagerBeanList != null && position >= 0 && position < pagerBeanList.size()) {
            convert(recyclerView, pagerBeanList.get(position), position);
        }
        return recyclerView;
    }

    @Override
    public int getCount() {
        if (pagerBeanList != null) {
            return pagerBeanList.size();
        }
        return 0;
    }
}
