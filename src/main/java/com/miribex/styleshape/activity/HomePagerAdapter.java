/*
 * Supplies the two home tabs: position 0 is a new HomeFragment and any other position an
 * EffectListFragment. getTabView builds the matching tab header with an icon and a label.
 */
package com.miribex.styleshape.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.miribex.styleinstashape.R;

import effect.EffectListFragment;

import java.lang.ref.SoftReference;

public class HomePagerAdapter extends FragmentPagerAdapter {

    /**
     * Soft reference to the context, so the adapter does not keep it strongly reachable. The raw
     * type makes get() return Object, hence the cast in getTabView.
     */
    private final SoftReference contextRef;

    public HomePagerAdapter(Context context, FragmentManager manager) {
        super(manager);
        contextRef = new SoftReference<>(context);
    }

    /**
     * Creates a new fragment on each call; FragmentPagerAdapter calls this only when the fragment
     * for that position is not already in the manager.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new HomeFragment();
        } else {
            return new EffectListFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    public View getTabView(int position, ViewGroup parent) {
        Context context = (Context) this.contextRef.get();
        // Returns null once the context has been cleared, so callers must handle a missing tab
        // view.
        if (context == null) return null;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.tab_view_item, parent, false);
        ImageView icon = (ImageView) view.findViewById(R.id.tab_icon);
        TextView text = (TextView) view.findViewById(R.id.tab_text);

        // Positions other than 0 and 1 keep the layout's default text and icon.
        if (position == 0) {
            text.setText(R.string.tab_home);
            icon.setImageResource(R.drawable.xml_home_tab_selector);
        } else if (position == 1) {
            text.setText(R.string.tab_template);
            icon.setImageResource(R.drawable.xml_template_tab_selector);
        }
        return view;
    }

}
