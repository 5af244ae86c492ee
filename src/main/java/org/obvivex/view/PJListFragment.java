/*
 * Fragment version of the tab-and-pager setup. initTab builds one custom tab per bean, initView
 * links tab selection and page swipes both ways, and initViewPager installs the adapter.
 * Subclasses assign mTabLayout and mViewPager first; mContext is cached in onCreateView.
 */
package org.obvivex.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.obvivex.view.adapter.PJBasePagerAdapter;
import org.obvivex.view.bean.TabBean;

/**
 * 基础列表Fragment封装
 *
 * @param <T> Bean类型
 * @param <K> PJBasePagerAdapter类型
 */
public abstract class PJListFragment<T, K extends PJBasePagerAdapter<T>> extends Fragment {

    protected Context mContext;
    protected PJViewPager mViewPager;
    protected TabLayout mTabLayout;

    protected abstract void convertTab(@NonNull View itemView, @NonNull TabLayout.Tab tab, @NonNull TabBean tabBean);

    protected void initTab(int layoutResId, @NonNull List<TabBean> tabBeans) {
        tabBeans.forEach(tabBean -> {
            TabLayout.Tab tab = mTabLayout.newTab();
            View itemView = LayoutInflater.from(mTabLayout.getContext()).inflate(layoutResId, null);
            tab.setCustomView(itemView);
            mTabLayout.addTab(tab);
            // requireActivity throws IllegalStateException if the fragment is detached. A
            // destroyed host skips convertTab but keeps the tab that was already added, unfilled.
            if (requireActivity().isDestroyed()) {
                return;
            }
            convertTab(itemView, tab, tabBean);
        });
    }

    protected void initView() {
        if (mTabLayout == null || mViewPager == null) {
            // Fails early with a clear message instead of a bare NullPointerException at the first
            // listener call.
            throw new NullPointerException("First to init TabLayout and ViewPager before call initView()");
        }
        // Removes every tab-selected listener, including any a subclass added, so repeated calls
        // leave only one tab-to-page link.
        mTabLayout.clearOnTabSelectedListeners();
        TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(mTabLayout);
        mViewPager.addOnPageChangeListener(tabLayoutOnPageChangeListener);
        TabLayout.ViewPagerOnTabSelectedListener onTabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(mViewPager);
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }

    protected void initViewPager(K pagerAdapter) {
        // With no pager set, the adapter is silently dropped.
        if (mViewPager != null) {
            mViewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext is set only here, so a subclass that overrides onCreateView without calling
        // super leaves it null.
        mContext = requireContext();
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
