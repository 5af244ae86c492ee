/*
 * Checks what InstaShapeApplication's start-up leaves behind under Robolectric, which creates the
 * application and runs its onCreate before each test. The first test reads the state of a fresh
 * start: stored version, first-launch day and flag, frame tip, ad loader and the local ad config.
 * The later tests report an ad value, or change stored values and then rerun onCreate or the
 * first-launch check to see that those values are kept.
 */
package com.miribex.styleshape.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.miribex.styleshape.activity.ShapeConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ads.core.AdUtils;
import ads.core.LocalConfigLoader;
import app.config.FirstLaunchTracker;
import config.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class InstaShapeApplicationTest {

    /** The first start stores the version, the first-launch day, the frame tip and the ad config. */
    @Test
    public void firstStartLeavesItsState() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The test application is the app's own class, and its static context points at it.
        assertTrue(app instanceof InstaShapeApplication);
        assertEquals(app, InstaShapeApplication.getAppContext());
        assertTrue(InstaShapeApplication.needsInit);
        // A fresh start stores "10000" under version_code_number in app_initialize_config.
        assertEquals("10000", ConfigStore.getString(app, "app_initialize_config", "version_code_number"));
        assertTrue(FirstLaunchTracker.isFirstLaunchToday);
        // The first-launch day is stored in yyyy-MM-dd form, so on a first start it equals today's
        // date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ConfigStore.getString(app, "temp", "firstdate"));
        assertFalse(ShapeConfig.showFrameTip);
        assertNotNull(InstaShapeApplication.appOpenAdLoader);

        // The ad config may not be ready at once, so the loop polls up to 100 times, 20 ms apart
        // (about two seconds), until the JSON is there.
        String json = null;
        for (int i = 0; i < 100 && json == null; i++) {
            json = LocalConfigLoader.getInstance().getConfigJson();
            Thread.sleep(20);
        }
        assertEquals(52, new JSONObject(json).getInt("ad_json_version"));
        assertEquals(52, LocalConfigLoader.getInstance().getVersion());
    }

    /** Once started, the paid value of a shown ad goes to analytics in currency units. */
    @Test
    public void adRevenueReachesAnalytics() {
        // A value of 2,500,000 in the AdValue's second argument reaches analytics as value=2.5,
        // which is a division by 1,000,000; the line is looked for among ShadowLog's entries for
        // the FirebaseAnalytics tag.
        AdUtils.reportAdValue(new AdValue(1, 2500000), "INTER");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged |= item.msg.startsWith("Ad_Impression_Revenue") && item.msg.contains("value=2.5");
        }
        assertTrue(logged);
    }

    /** A later start keeps the version stored by the first one and does not ask for set-up. */
    @Test
    public void laterStartKeepsStoredVersion() {
        InstaShapeApplication app = (InstaShapeApplication) RuntimeEnvironment.getApplication();
        // A stored version and a lowered needsInit stand for an earlier start; rerunning onCreate
        // must neither raise the flag nor overwrite "70000".
        ConfigStore.putString(app, "app_initialize_config", "version_code_number", "70000");
        InstaShapeApplication.needsInit = false;
        app.onCreate();
        assertFalse(InstaShapeApplication.needsInit);
        assertEquals("70000", ConfigStore.getString(app, "app_initialize_config", "version_code_number"));
    }

    /** A first-launch date from another day leaves the "first day" flag down. */
    @Test
    public void firstLaunchDayIsOnlyTheDayOfTheFirstRun() {
        Context app = RuntimeEnvironment.getApplication();
        // With a stored first date from another day, checkFirstLaunch keeps that date and leaves
        // the flag down.
        ConfigStore.putString(app, "temp", "firstdate", "2000-01-01");
        FirstLaunchTracker.isFirstLaunchToday = false;
        FirstLaunchTracker.checkFirstLaunch(app);
        assertFalse(FirstLaunchTracker.isFirstLaunchToday);
        assertEquals("2000-01-01", ConfigStore.getString(app, "temp", "firstdate"));
    }
}
