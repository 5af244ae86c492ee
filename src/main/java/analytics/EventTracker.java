/*
 * Sends the program's analytics events to Flurry through three logEvent overloads, and every other
 * static method is another name that forwards to one of them, so a change to those three covers
 * them all. The nested Builder sets up the SDK, and setDebug must be called before init for its
 * setting to take effect.
 */
package analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/** The program's event log: every named event, with its parameters, goes to the analytics SDK. */
public class EventTracker {

    public static void logEvent(String event) {
        FlurryAgent.logEvent(event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        FlurryAgent.logEvent(event, params);
    }

    /** An event with one parameter, key = value. */
    public static void logEvent(String event, String key, String value) {
        // A new one-entry map on each call, so callers never share a parameter map; a null key or
        // value goes into the HashMap as given.
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        logEvent(event, params);
    }

    public static void logPageEvent(String event, String key, String value) {
        logEvent(event, key, value);
    }

    public static void log(String event, String key, String value) {
        logEvent(event, key, value);
    }

    public static void sendFlurryEvent(String event, String key, String value) {
        logEvent(event, key, value);
    }

    public static void trackEvent(String event, Map<String, String> params) {
        logEvent(event, params);
    }

    public static void onEvent(String event, Map<String, String> params) {
        logEvent(event, params);
    }

    public static void track(String event) {
        logEvent(event);
    }

    public static void track(String event, Map<String, String> params) {
        logEvent(event, params);
    }

    public static class Builder {
        private boolean debug;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Builds the Flurry agent with its logging switched on only when setDebug(true) came
         * first; the default is off.
         */
        public void init(Context context, String apiKey) {
            new FlurryAgent.Builder().withLogEnabled(debug).build(context, apiKey);
        }
    }
}
