/*
 * Feeds a given list of fragments to a ViewPager, page i being element i.
 */
package materialpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a material store or settings screen: one fragment each.
 */
public class MaterialPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;

    public MaterialPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        // With this behaviour only the visible page is resumed; the others stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return fragments == null ? 0 : fragments.size();
    }
}
