// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent): events go to logcat.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static boolean logEnabled;

    private FlurryAgent() {
    }

    public static void logEvent(String event) {
        logEvent(event, null);
    }

    public static void logEvent(String event, Map<String, String> params) {
        if (logEnabled) Log.d("FlurryAgent", params == null ? event : event + " " + params);
    }

    public static class Builder {
        private boolean log;

        public Builder withLogEnabled(boolean enabled) {
            log = enabled;
            return this;
        }

        /**
         * Ignores the context and API key and starts no session; it only keeps the logging flag.
         */
        public void build(Context context, String apiKey) {
            logEnabled = log;
        }
    }
}
