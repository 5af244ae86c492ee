// Stand-in for the ThinkingData analytics SDK: events go to logcat.
package cn.thinkingdata.android;

import android.util.Log;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    public void track(String event, JSONObject properties) {
        Log.d("ThinkingAnalytics", event + " " + properties);
    }
}
