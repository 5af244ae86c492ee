package stats;

import android.app.Activity;

import analytics.EventTracker;

/** Registers a screen with the event log: one event naming the screen when it is shown. */
public final class StatisticsReporter {
    private StatisticsReporter() {
    }

    public static void register(Activity activity) {
        EventTracker.logEvent("screen_show", "screen", activity.getClass().getSimpleName());
    }
}
