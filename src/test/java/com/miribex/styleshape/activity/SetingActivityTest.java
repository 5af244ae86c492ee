/*
 * Clicks each button of the settings screen in turn and takes the intent it started from the
 * shadow's queue of started activities, ending with back, which must finish the screen.
 */
package com.miribex.styleshape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.miribex.styleinstashape.R;
import com.valvatec.ui.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SetingActivityTest {

    /** Privacy opens the policy page, share offers the app link, feedback writes a mail, back leaves. */
    @Test
    public void buttonsFireTheirIntents() {
        SetingActivity activity = Robolectric.buildActivity(SetingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Only the V prefix of the version label is checked.
        assertTrue(((TextView) activity.findViewById(R.id.tv_version)).getText().toString().startsWith("V"));

        activity.findViewById(R.id.seting_privacy_policy).performClick();
        Intent policy = shadow.getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        // The policy page receives its address in the url extra.
        assertEquals("http://privacy.example/PrivacyPolicy/", policy.getStringExtra("url"));

        activity.findViewById(R.id.seting_share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the text share, and the text must end with the app's share url string.
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getString(R.string.home_share_url)));

        activity.findViewById(R.id.seting_feedback).performClick();
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the mailto scheme is checked, not the address or the content.
        assertEquals("mailto", mail.getData().getScheme());

        activity.findViewById(R.id.ly_back_container).performClick();
        assertTrue(activity.isFinishing());
    }
}
