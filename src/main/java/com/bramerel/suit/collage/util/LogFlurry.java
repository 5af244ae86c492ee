/*
 * Sends analytics events through EventTracker, each with a one-entry map from a sub-event name to
 * its value, "1" when none is given; adjustLog fixes the event name to adjust_use.
 */
package com.bramerel.suit.collage.util;

import java.util.HashMap;
import java.util.Map;

import analytics.EventTracker;

public class LogFlurry {
	public static void adjustLog(String subEvent){
		log("adjust_use",subEvent);
	}

	public static void log(String event,String subEvent){
		Map map=new HashMap();
		map.put(subEvent,"1");
		EventTracker.logEvent(event,map);
	}

	public static void adjustLog(String subEvent,String value){
		log("adjust_use",subEvent,value);
	}

	public static void log(String event,String subEvent,String value){
		Map map=new HashMap();
		map.put(subEvent,value);
		EventTracker.logEvent(event,map);
	}
}
