/*
 * Logs frame-related analytics events through EventTracker, each with a single "def" parameter
 * holding the given name; the four methods differ only in the event name.
 */
package com.bramerel.suit.collage.widget.frame;

import java.util.HashMap;
import java.util.Map;

import analytics.EventTracker;

public class CollageFramePoint {
    public  static  void  flurryFrameMainClick( String name){
        // A fresh map per call, so events never share parameters.
        Map<String, String> articleParams = new HashMap();
        articleParams.put("def", name);
        EventTracker.logEvent("frame_main_click", articleParams);
    }
    public  static  void  flurryFrameMainSave( String name){
        Map<String, String> articleParams = new HashMap();
        articleParams.put("def", name);
        EventTracker.logEvent("frame_main_save", articleParams);
    }
    public  static  void  flurryFrameOnline( String name){
        Map<String, String> articleParams = new HashMap();
        articleParams.put("def", name);
        EventTracker.logEvent("frame_online", articleParams);
    }
    public  static  void  flurryFrameViewBtn( String name){
        Map<String, String> articleParams = new HashMap();
        articleParams.put("def", name);
        EventTracker.logEvent("frame_view_btn_click", articleParams);
    }
}
