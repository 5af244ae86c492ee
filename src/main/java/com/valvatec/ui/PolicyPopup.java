/*
 * Logs a "policypop" analytics event whose data maps the key "policy" to the given source string.
 */
package com.valvatec.ui;

import java.util.HashMap;
import java.util.Map;
import analytics.EventTracker;

public abstract class PolicyPopup {
    public static String policyText = "";

    public static void trackPolicyPopup(String source) {
        Map<String, String> eventData = new HashMap<String, String>();
        eventData.put("policy", source);
        EventTracker.logEvent("policypop", eventData);
    }
}
