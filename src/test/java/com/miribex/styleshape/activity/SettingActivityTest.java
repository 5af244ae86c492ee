package com.miribex.styleshape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.miribex.styleinstashape.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Picking a quality stores it, the editors read it back, and only one box stays checked. */
    @Test
    public void qualityChoiceIsStoredAndExclusive() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox cb1280 = activity.findViewById(R.id.cb_1280);
        CheckBox cb960 = activity.findViewById(R.id.cb_960);

        cb1280.performClick();
        assertEquals(1280, SettingActivity.getSavedQuality());
        cb960.performClick();
        assertEquals(960, SettingActivity.getSavedQuality());
        assertTrue(cb960.isChecked());
        assertFalse(cb1280.isChecked());

        // A tap on the checked box keeps it checked instead of leaving none.
        cb960.performClick();
        assertTrue(cb960.isChecked());
        assertEquals("960", ConfigStore.getString(RuntimeEnvironment.getApplication(), "Setting", "ImgQuality"));
    }

    /** Rotation counts as on only for the exact stored value "ON". */
    @Test
    public void rotationFlagReadsOnlyOn() {
        assertFalse(SettingActivity.isSizeRotationOn(RuntimeEnvironment.getApplication()));
        Robolectric.buildActivity(SettingActivity.class).setup();
        assertTrue(SettingActivity.isSizeRotationOn(RuntimeEnvironment.getApplication()));
        ConfigStore.putString(RuntimeEnvironment.getApplication(), "Setting", "SizeRotation", "on");
        assertFalse(SettingActivity.isSizeRotationOn(RuntimeEnvironment.getApplication()));
    }
}
