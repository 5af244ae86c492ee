package pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * ViewPager2 adapter whose pages are fragments of the given activity.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentStateAdapter {
    public BaseFragmentPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }
}
