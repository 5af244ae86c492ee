package ads.tools;

import android.os.SystemClock;

import analytics.EventTracker;

/**
 * Reports one ad load round of a placement to the event log: its type ("N" native), network,
 * placement, outcome and the seconds it took.
 */
public class AdLoadReporter {
    private final String type;
    private final String network;
    private final String placement;
    private long start;

    public AdLoadReporter(String type, String network, String placement) {
        this.type = type;
        this.network = network;
        this.placement = placement;
    }

    public void reportStart() {
        start = SystemClock.elapsedRealtime();
        EventTracker.logEvent("ad_load_" + type, network, placement + "_start");
    }

    public void reportEnd(boolean finished) {
        long seconds = (SystemClock.elapsedRealtime() - start) / 1000;
        EventTracker.logEvent("ad_load_" + type, network, placement + (finished ? "_end_" : "_stop_") + seconds + "s");
    }
}
