package config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import app.network.HttpUtil;
import okhttp3.Request;

/**
 * Small string settings kept in SharedPreferences: each group is one preferences file, each key
 * one string. A key that was never written reads as null.
 * An instance fetches one online JSON document per URL (a form POST with the encrypted request
 * in "data"), keeps the last answer as a cache, and says when it is due again.
 */
public class ConfigStore {

    /** Hears the answer of a request: the JSON text, or that none came. */
    public interface Callback2 {
        void jsonDown(String json);

        void dataError();
    }

    private static final String CACHE = "online_json_cache";
    private final Context context;
    private Callback2 callback;

    public ConfigStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public String getCachedJson(String url) {
        return getString(context, CACHE, url);
    }

    public boolean hasCache(Context context, String url) {
        String json = getCachedJson(url);
        return json != null && json.length() > 0;
    }

    public boolean hasStoredRecord(Context context, String url) {
        return hasCache(context, url);
    }

    public boolean isSynced(Context context, String url) {
        return hasCache(context, url);
    }

    /** True without a cache, or once the interval set with the last answer has passed. */
    public boolean needsUpdate(Context context, String url) {
        if (!hasCache(context, url)) return true;
        try {
            long time = Long.parseLong(getString(context, CACHE, url + "#time"));
            long interval = Long.parseLong(getString(context, CACHE, url + "#interval"));
            return System.currentTimeMillis() - time >= interval;
        } catch (RuntimeException e) {
            return true;
        }
    }

    public boolean shouldSync(Context context, String url) {
        return needsUpdate(context, url);
    }

    /** Stamps now as the time of the URL's answer; the next is due intervalMs later. */
    public void setCheckInterval(Context context, String url, long intervalMs) {
        putString(context, CACHE, url + "#time", String.valueOf(System.currentTimeMillis()));
        putString(context, CACHE, url + "#interval", String.valueOf(intervalMs));
    }

    public void setCacheTime(Context context, String url, long intervalMs) {
        setCheckInterval(context, url, intervalMs);
    }

    public void cacheConfig(Context context, String url, long intervalMs) {
        setCheckInterval(context, url, intervalMs);
    }

    public void setCacheExpiry(Context context, String url, long intervalMs) {
        setCheckInterval(context, url, intervalMs);
    }

    /**
     * Posts data to the URL. A non-empty answer is cached and handed to jsonDown; no answer or an
     * empty one gives dataError. hasCache tells whether a cached answer exists (1) or not (0).
     */
    public void requestData(Context context, final String url, String data, int hasCache) {
        Map<String, String> params = new HashMap<>();
        params.put("data", data);
        HttpUtil.postForm(url, params, new HttpUtil.ResponseListener() {
            @Override
            public void onResponse(String json) {
                if (json == null || json.trim().length() == 0) {
                    onFailure(null, null);
                    return;
                }
                putString(ConfigStore.this.context, CACHE, url, json);
                if (callback != null) callback.jsonDown(json);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (callback != null) callback.dataError();
            }
        });
    }

    public void request(Context context, String url, String data, int hasCache) {
        requestData(context, url, data, hasCache);
    }

    public void storeRecord(Context context, String url, String data, int hasCache) {
        requestData(context, url, data, hasCache);
    }

    public void sendData(Context context, String url, String data, int hasCache) {
        requestData(context, url, data, hasCache);
    }

    private static SharedPreferences prefs(Context context, String group) {
        return context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String group, String key) {
        return prefs(context, group).getString(key, null);
    }

    public static void putString(Context context, String group, String key, String value) {
        prefs(context, group).edit().putString(key, value).apply();
    }

    public static String get(Context context, String group, String key) {
        return getString(context, group, key);
    }

    public static String getValue(Context context, String group, String key) {
        return getString(context, group, key);
    }

    public static String load(Context context, String group, String key) {
        return getString(context, group, key);
    }

    public static void put(Context context, String group, String key, String value) {
        putString(context, group, key, value);
    }

    public static void setValue(Context context, String group, String key, String value) {
        putString(context, group, key, value);
    }

    public static void save(Context context, String group, String key, String value) {
        putString(context, group, key, value);
    }
}
