// Stand-in for the ThinkingData analytics SDK: the program hands it events and nothing is sent.
package cn.thinkingdata.android;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    public void track(String eventName, JSONObject properties) {
    }
}
