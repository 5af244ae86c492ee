/*
 * Holds two pieces of process-wide static state: a flag that enables ads once a hidden six-tap
 * gesture succeeds, and the FirebaseAnalytics instance used to log "Ad_Impression_Revenue" events.
 * init must run before reportAdValue or reportMaxAd, which do nothing while analytics is null. The
 * two reporters share one event name but send different parameters.
 */
package ads.core;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class AdUtils
{

    /**
     * Starts false and is set only by unlockAds; nothing here clears it, so it lasts for the life
     * of the process.
     */
    private static boolean adsUnlocked;
    private static FirebaseAnalytics analytics;

    public static void unlockAds()
    {
        adsUnlocked = true;
    }

    /**
     * Replaces any existing click listener on the view; the tap count and start time live in an
     * array captured by the listener, so each bound view keeps its own count.
     */
    public static void bindUnlockClick(View view, final Context context)
    {
        final long[] clicks = {0, 0};// click count; time stamp
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clicks[0] += 1;
                // The first tap after a reset records the start of the timing window.
                if (clicks[1] == 0)
                    clicks[1] = SystemClock.uptimeMillis();
                // Only the sixth tap is tested against the window, and the counters reset on the
                // sixth tap; ads unlock only when it falls within 1500 ms of the first.
                if (clicks[0] == 6)
                {
                    // Example: a first tap at 10000 ms and a sixth at 11200 ms gives 1200, which
                    // unlocks; a sixth at 11600 ms gives 1600 and only resets.
                    long elapsed = SystemClock.uptimeMillis() - clicks[1];
                    clicks[0] = 0;
                    clicks[1] = 0;
                    // success
                    if (elapsed <= 1500)
                    {
                        Toast.makeText(context, "已开启广告Toast", Toast.LENGTH_LONG).show();
                        unlockAds();
                    }
                }
            }
        });
    }

    public static boolean isAdsUnlocked()
    {
        return adsUnlocked;
    }

    // for firebase ad_impression_revenue

    public static void init(Context context)
    {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static void reportAdValue(AdValue adValue, String adFormat)
    {
        if (analytics == null)
            return;
        sendAdValueEvent(adValue, adFormat);
    }

    private static void sendAdValueEvent(AdValue adValue, String adFormat)
    {
        Bundle params = new Bundle();
        // AdValue reports micros, so 2500 becomes 0.0025; currency is fixed as USD rather than
        // taken from the AdValue.
        params.putDouble("value", adValue.getValueMicros() / 1000000d);
        params.putString("currency", "USD");
        params.putInt("precisionType", adValue.getPrecisionType());
        params.putString("adFormat", adFormat);
        analytics.logEvent("Ad_Impression_Revenue", params);
    }


    public static void reportMaxAd(MaxAd ad)
    {
        if (analytics == null)
            return;
        sendMaxAdEvent(ad);
    }

    private static void sendMaxAdEvent(MaxAd ad)
    {
        Bundle params = new Bundle();
        // using USD
        params.putDouble("value", ad.getRevenue());
        params.putString("currency", "USD");

        params.putString("adNetwork",ad.getNetworkName());
        params.putString("adFormat",ad.getFormat().getDisplayName());
        analytics.logEvent("Ad_Impression_Revenue", params);
    }


}
