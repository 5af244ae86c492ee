package squarekit;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import analytics.EventTracker;

/** Reports, when constructed, that the square editor's filter bar picked a filter. */
public class FilterUsageReporter {
    public FilterUsageReporter(Context context, int adState, String adUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_state", String.valueOf(adState));
        if (adUrl != null) params.put("ad_url", adUrl);
        EventTracker.logEvent("square_filter_use", params);
    }
}
