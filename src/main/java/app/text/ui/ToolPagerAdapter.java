/*
 * Creates the pages of a text tool pager, one fragment per title, and gives each fragment the same
 * TextFixedView. The page count comes from the titles array alone, so titles must not be null.
 */
package app.text.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import pager.BaseFragmentPagerAdapter;

import textstyle.RenderScene;
import textstyle.TextBackgroundFragment;
import textstyle.TextColorFragment;
import app.textstyle.ShadowStyleFragment;
import app.textstyle.TextStyleFragment;

import org.obvivex.systext.edit.TextFixedView;

public class ToolPagerAdapter extends BaseFragmentPagerAdapter {
    private final String[] titles;
    private final TextFixedView fontView;

    public ToolPagerAdapter(@NonNull FragmentActivity fragmentActivity,String[] titles,TextFixedView fontView) {
        super(fragmentActivity);
        this.titles = titles;
        this.fontView = fontView;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Positions 1 to 4 map to the color, shadow, background and RenderScene pages. Position 0
        // and any other position give TextStyleFragment, so a sixth title would repeat that page.
        switch (position) {
            case 0:
            default:
                return new TextStyleFragment(fontView);
            case 1:
                return new TextColorFragment(fontView);
            case 2:
                return new ShadowStyleFragment(fontView);
            case 3:
                return new TextBackgroundFragment(fontView);
            case 4:
                return new RenderScene(fontView);
        }
    }


    @Override
    public int getItemCount() {
        return titles.length;
    }
}
