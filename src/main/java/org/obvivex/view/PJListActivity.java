/*
 * Builds custom tab views from a list of tab beans and links a TabLayout with a PJViewPager, so
 * selecting a tab switches pages and swiping moves the tab indicator. Subclasses must assign
 * mTabLayout and mViewPager before calling initTab or initView. They supply the adapter through
 * initViewPager and fill each tab view in convertTab.
 */
package org.obvivex.view;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.obvivex.view.adapter.PJBasePagerAdapter;
import org.obvivex.view.bean.TabBean;

/**
 * 基础列表Activity封装
 *
 * @param <T> Bean类型
 * @param <K> PJBasePagerAdapter类型
 */
public abstract class PJListActivity<T, K extends PJBasePagerAdapter<T>> extends AppCompatActivity {

    protected PJViewPager mViewPager;
    protected TabLayout mTabLayout;

    protected abstract void convertTab(@NonNull View itemView, @NonNull TabLayout.Tab tab, @NonNull TabBean tabBean);

    protected void initTab(int layoutResId, @NonNull List<TabBean> tabBeans) {
        tabBeans.forEach(tabBean -> {
            TabLayout.Tab tab = mTabLayout.newTab();
            // A null root drops the layout_ attributes of the inflated root. The tab is added
            // before the destroyed check, so a destroyed activity still gets the tab, left
            // unfilled.
            View itemView = LayoutInflater.from(mTabLayout.getContext()).inflate(layoutResId, null);
            tab.setCustomView(itemView);
            mTabLayout.addTab(tab);
            if (isDestroyed()) {
                // This returns from the lambda only: convertTab is skipped for this bean while the
                // loop goes on to the next one.
                return;
            }
            convertTab(itemView, tab, tabBean);
        });
    }

    protected void initView() {
        mTabLayout.clearOnTabSelectedListeners();
        TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(mTabLayout);
        mViewPager.addOnPageChangeListener(tabLayoutOnPageChangeListener);
        TabLayout.ViewPagerOnTabSelectedListener onTabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(mViewPager);
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }

    protected void initViewPager(K pagerAdapter) {
        if (mViewPager != null) {
            mViewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
        }
    }

}
