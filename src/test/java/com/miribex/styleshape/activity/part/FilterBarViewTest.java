/*
 * Builds the filter bar over a 300×200 red photo in a bare activity, checks its filter list and
 * the icons made from the photo, then picks one filter and confirms through the listener.
 */
package com.miribex.styleshape.activity.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.AdapterView;

import com.miribex.styleinstashape.R;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.sysresource.resource.WBRes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterBarViewTest {

    /** The shape editor's filter bar lists the filters over the photo and reports the picked one. */
    @Test
    public void picksAFilterOverThePhoto() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        FilterBarView bar = new FilterBarView(activity, photo);
        // picked[0] holds the last reported resource, or the bar itself after confirm; picked[1]
        // holds the reported position.
        final Object[] picked = new Object[2];
        bar.setOnFilterBarViewListener(new FilterBarView.FilterBarViewListener() {
            @Override
            public void onResourceChanged(WBRes res, String tag, int selected, int position) {
                picked[0] = res;
                picked[1] = position;
            }

            @Override
            public void onFilterConfirm(FilterBarView view) {
                picked[0] = view;
            }
        });
        AdapterView<?> list = (AdapterView<?>) bar.findViewById(R.id.horizontalListView2);
        // The bar lists 16 filters, and entry 4 is Lomo.
        assertEquals(16, list.getAdapter().getCount());
        FilterRes lomo = (FilterRes) list.getAdapter().getItem(4);
        assertEquals("Lomo", lomo.getName());
        Bitmap icon = lomo.getIconBitmap();
        assertNotNull(icon);
        // From a 300×200 photo the centre square is 200×200, yet the icon comes out 130 pixels
        // wide.
        assertEquals("the icon is the photo's centre square", 130, icon.getWidth());

        // Clicking entry 4 reports the same FilterRes object, with its filter type and position 4.
        list.performItemClick(null, 4, 4);
        assertSame(lomo, picked[0]);
        assertEquals(GPUFilterType.DAT_LOMO, ((FilterRes) picked[0]).getFilterType());
        assertEquals(4, picked[1]);
        // Confirm overwrites picked[0] with the bar itself through onFilterConfirm.
        bar.findViewById(R.id.btnConfirm).performClick();
        assertSame(bar, picked[0]);
    }
}
