/*
 * Builds SquareUILidowFilterView in an activity at 360×640 dp, attaches it to the content frame,
 * and idles the main looper so the list is laid out. It checks that the list holds 16 filters and
 * that the second row is named "Blue" and shows a thumbnail. Clicking that row must report a
 * FilterRes of type DAT_LANDIAO at position 1, and the close button must call onFilterClose. Slot
 * 0 of the chosen array holds the selected resource or "closed", and slot 1 holds the position.
 */
package com.bramerel.suit.square.widget.filterbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.sysresource.resource.WBRes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SquareUILidowFilterViewTest {

    @Test
    public void listsFiltersAndReportsTheChosenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SquareUILidowFilterView bar = new SquareUILidowFilterView(activity, 0);
        final Object[] chosen = new Object[2];
        bar.setOnSquareUiFilterToolBarViewListener(new SquareUILidowFilterView.FilterBarListener() {
            @Override
            public void onFilterClose() {
                chosen[0] = "closed";
            }

            @Override
            public void onFilterSelected(WBRes res, int position, int adState, String adUrl) {
                chosen[0] = res;
                chosen[1] = position;
            }
        });
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(bar);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) bar.findViewById(R.id.square_filter_list);
        assertEquals(16, list.getAdapter().getItemCount());
        // getChildAt counts visible children, which matches adapter position 1 only while the list
        // is scrolled to its start.
        View second = list.getChildAt(1);
        assertEquals("Blue", ((TextView) second.findViewById(R.id.square_filter_item_name)).getText().toString());
        assertNotNull("a thumbnail shows", ((ImageView) second.findViewById(R.id.square_filter_item_icon)).getDrawable());

        second.performClick();
        assertEquals(GPUFilterType.DAT_LANDIAO, ((FilterRes) chosen[0]).getFilterType());
        assertEquals(1, chosen[1]);
        bar.findViewById(R.id.square_filter_close).performClick();
        // Closing overwrites slot 0, so this also shows the close callback ran after the
        // selection.
        assertEquals("closed", chosen[0]);
    }
}
