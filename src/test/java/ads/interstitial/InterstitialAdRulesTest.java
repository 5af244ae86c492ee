package ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.core.LocalConfigLoader;

/** The interstitial rules read the shipped ad config (assets/ad_json_local.json). */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdRulesTest {

    @Before
    public void waitForAdConfig() throws InterruptedException {
        for (int i = 0; i < 200 && LocalConfigLoader.getInstance().getConfigJson() == null; i++) {
            Thread.sleep(10);
        }
    }

    /** A save with every rule passed asks for an ad; none fills, so no show is counted. */
    @Test
    public void saveInterstitialWithoutAdCountsNoShow() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdRules.incrementSaveCount();
        assertTrue(InterstitialAdRules.isFirstShowReached());

        InterstitialAdDisplay.showAdForEvent(activity, "save");
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(0, InterstitialAdRules.getDailyShowCount());
        assertEquals(0L, InterstitialAdRules.getLastShowTime());
    }

    /** The first show waits for the configured number of saves; the daily cap stops at 10. */
    @Test
    public void firstShowAndDailyCapFollowTheConfig() {
        assertFalse(InterstitialAdRules.isFirstShowReached());
        InterstitialAdRules.incrementSaveCount();
        assertTrue(InterstitialAdRules.isFirstShowReached());

        for (int i = 0; i < 9; i++) InterstitialAdRules.incrementDailyShowCount();
        assertTrue(InterstitialAdRules.isBelowDailyMaxCount());
        InterstitialAdRules.incrementDailyShowCount();
        assertFalse(InterstitialAdRules.isBelowDailyMaxCount());
    }
}
