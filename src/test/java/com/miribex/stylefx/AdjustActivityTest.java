/*
 * Opens AdjustActivity under Robolectric and checks what its confirm button hands back through
 * AdjustFilterFactory's static saved state. Each test clears that state first, because it outlives
 * a single test. The first test moves two sliders on two tabs and expects a filter group and
 * stored progress values; the second moves nothing and expects a cancelled result.
 */
package com.miribex.stylefx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import g3.AdjustFilterFactory;

import java.util.List;

import org.cyvirix.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {

    private static void slide(Activity activity, int progress) {
        SeekBar bar = (SeekBar) activity.findViewById(R.id.fx_menu_seek);
        bar.setProgress(progress);
        // After setProgress, onProgressChanged is called directly with fromUser true, as a drag by
        // the user would deliver it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /** Brightness and saturation moved, then applied: the confirmed filters come back to the editor. */
    @Test
    public void adjustBrightnessAndSaturationThenApply() {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(120, 80, 40));
        // The source photo is handed over through SwapBitmap, and the activity is expected to take
        // and clear it during setup.
        SwapBitmap.setBitmap(photo);
        AdjustFilterFactory.setSavedFilter(null);
        ActivityController<AdjustActivity> controller = Robolectric.buildActivity(AdjustActivity.class,
                new Intent().putExtra("OnSrcBitmapEdit", true)).setup();
        AdjustActivity activity = controller.get();
        assertNull("the photo is taken once", SwapBitmap.getBitmap());

        // Sets the first tab's slider to 80, which the stored brightness progress must reflect
        // below.
        slide(activity, 80);
        // Clicking fl_shapen puts the tool bar as the first child of content_tool, where
        // Saturation is then selected.
        activity.findViewById(R.id.fl_shapen).performClick();
        ((Bar_Bmenu_Adjust_Shadow) ((android.view.ViewGroup) activity.findViewById(R.id.content_tool)).getChildAt(0))
                .select(Bar_Bmenu_Adjust_Shadow.ShadowBMenuItem.Saturation);
        // Saturation goes to 0; the group is expected to list brightness first and saturation
        // second.
        slide(activity, 0);
        activity.findViewById(R.id.adjust_sure).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        GPUImageFilter saved = AdjustFilterFactory.create();
        assertTrue(saved instanceof GPUImageFilterGroup);
        List<GPUImageFilter> filters = ((GPUImageFilterGroup) saved).getFilters();
        assertTrue("the first tab's brightness stays", filters.get(0) instanceof GPUImageBrightnessFilter);
        assertTrue(filters.get(1) instanceof GPUImageSaturationFilter);
        assertEquals(0, AdjustFilterFactory.getSaturationProgress());
        assertEquals(80, AdjustFilterFactory.getBrightnessProgress());
    }

    /** Closing without moving a slider leaves no adjustment to apply. */
    @Test
    public void applyWithoutChangeGivesNoResult() {
        AdjustFilterFactory.setSavedFilter(null);
        // Built with no OnSrcBitmapEdit extra, and no slider is moved before confirming.
        AdjustActivity activity = Robolectric.buildActivity(AdjustActivity.class).setup().get();
        activity.findViewById(R.id.adjust_sure).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(AdjustFilterFactory.create());
    }
}
