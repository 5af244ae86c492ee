/*
 * Builds small JSON payloads for editor analytics events and passes them to a ThinkingAnalytics
 * SDK instance held in a static field. Each log method names its feature in "item" and adds
 * "group" and "res" only when they are non-empty, then hands the object to logEvent. Events are
 * dropped until setThinkingAnalyticsSDK stores a non-null instance.
 */
package com.bramerel.suit.collage.util;

import androidx.annotation.NonNull;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuEventUtil {

    private static ThinkingAnalyticsSDK sSdkInstance = null;

    private static JSONObject getEventJson(@NonNull String item, String res) {
        return getEventJson(item, null, res);
    }

    /**
     * For item "frame", group "" and res "r1" the result is {"item":"frame","res":"r1"}. Null is
     * returned only when a put throws JSONException, and every caller then skips the event.
     */
    private static JSONObject getEventJson(@NonNull String item, String group, String res) {
        try {
            JSONObject json = new JSONObject();
            json.put("item", item);
            if (group != null && !group.isEmpty()) {
                json.put("group", group);
            }
            if (res != null && !res.isEmpty()) {
                json.put("res", res);
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void logBackground(@NonNull String eventId, int position, String res) {
        // The position is sent as text in "group", e.g. position 2 becomes "group":"2".
        JSONObject json = getEventJson("background", String.valueOf(position), res);
        if (json != null) {
            logEvent(eventId, json);
        }
    }

    public static void logLayout(@NonNull String eventId, int position, String res) {
        JSONObject json = getEventJson("layout", String.valueOf(position), res);
        if (json != null) {
            logEvent(eventId, json);
        }
    }

    public static void logRatio(@NonNull String eventId, String res) {
        // Ratio events carry no group field.
        JSONObject json = getEventJson("ratio", res);
        if (json != null) {
            logEvent(eventId, json);
        }
    }

    public static void logFrame(@NonNull String eventId, String group, String res) {
        JSONObject json = getEventJson("frame", group, res);
        if (json != null) {
            logEvent(eventId, json);
        }
    }

    public static void logFilter(@NonNull String eventId, String group, String res) {
        JSONObject json = getEventJson("filter", group, res);
        if (json != null) {
            logEvent(eventId, json);
        }
    }

    public static void logSticker(@NonNull String eventId, String res) {
        JSONObject json = getEventJson("sticker", res, null);
        if (json != null) {
            logEvent(eventId, json);
        }
    }

    public static void logEvent(String eventName, JSONObject jsonObject) {
        // Without an SDK instance the event is silently discarded.
        if (sSdkInstance != null) {
            sSdkInstance.track(eventName, jsonObject);
        }
    }

    public static void setThinkingAnalyticsSDK(ThinkingAnalyticsSDK instance) {
        sSdkInstance = instance;
    }

}
