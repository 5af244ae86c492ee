// Stand-in for the Umeng analytics SDK: events go to logcat.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onEventValue(Context context, String event, Map<String, String> params, int value) {
        Log.d("MobclickAgent", event + " " + params + " " + value);
    }
}
