/*
 * Horizontal tab strip kept in step with a ViewPager. setupWithViewPager rebuilds one tab per
 * adapter page and listens for page changes; tabs exist only after it runs. Every selection,
 * whether from a tap or a swipe, goes through select. select updates the selected state, tells the
 * listeners and moves the pager when needed.
 */
package com.miribex.styleshape.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equal-width tabs bound to a ViewPager: one tab per page, a tap selects its page and a
 * page change selects its tab. Each tab shows its custom view, or the page title until one is set.
 */
public class XTabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;
    private ViewPager viewPager;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        // Old tabs and the old selection are dropped first, so a second call leaves no stale tabs.
        removeAllViews();
        tabs.clear();
        selected = null;
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i);
            CharSequence title = adapter.getPageTitle(i);
            // A page with no title gets an empty tab until setCustomView fills it.
            if (title != null) {
                TextView text = new TextView(getContext());
                text.setText(title);
                text.setGravity(Gravity.CENTER);
                tab.setCustomView(text);
            }
            tabs.add(tab);
            addView(tab.container, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                // The tab != selected check ends the loop when select itself moved the pager: the
                // page change then finds its tab already selected.
                if (tab != null && tab != selected) select(tab);
            }
        });
        // Selects the pager's current page; with no pages, nothing is selected.
        if (count > 0) select(tabs.get(pager.getCurrentItem()));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // A listener added twice is kept once, so it gets each event once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    void select(Tab tab) {
        // Selecting the current tab again only reports onTabReselected; neither state nor page
        // changes.
        if (tab == selected) {
            // Iterates over a copy, so a listener may add or remove listeners during the callback.
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(tab);
            return;
        }
        Tab old = selected;
        selected = tab;
        for (Tab t : tabs) t.container.setSelected(t == tab);
        if (old != null) {
            // The old tab's unselect is reported before the new tab's select. Example: with tab 0
            // selected, tapping tab 2 gives onTabUnselected(0), then onTabSelected(2), then the
            // pager moves to page 2.
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabUnselected(old);
        }
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(tab);
        // The pager is moved by tab.position, not by the list index, so setPosition changes which
        // page a tap opens.
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
    }

    public class Tab {
        private final FrameLayout container;
        private View customView;
        private int position;

        Tab(int position) {
            this.position = position;
            container = new FrameLayout(getContext());
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(Tab.this);
                }
            });
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public View getCustomView() {
            return customView;
        }

        public void setCustomView(View view) {
            // A null view clears the tab, leaving an empty but still clickable container.
            container.removeAllViews();
            customView = view;
            if (view != null) {
                container.addView(view, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
