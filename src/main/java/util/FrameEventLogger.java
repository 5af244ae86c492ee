/*
 * Sends frame-related analytics events through EventTracker. Each method puts its one argument
 * into a new map under the key "def" and logs it under a fixed event name.
 */
package util;

import java.util.HashMap;

import analytics.EventTracker;

public abstract class FrameEventLogger {

    public static void logFrameMainClick(String frameName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("def", frameName);
        EventTracker.logEvent("frame_main_click", params);
    }

    public static void logFrameOnline(String frameName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("def", frameName);
        EventTracker.logEvent("frame_online", params);
    }

    public static void logFrameViewBtnClick(String frameName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("def", frameName);
        EventTracker.logEvent("frame_view_btn_click", params);
    }

    /**
     * Same shape, sending error text under the event name apperror.
     */
    public static void logAppError(String error) {
        HashMap<String, String> params = new HashMap<>();
        params.put("def", error);
        EventTracker.logEvent("apperror", params);
    }


}
