/*
 * Keeps server JSON responses on disk in a DiskLruCache capped at 50 MB under the app's files
 * directory, keyed by the MD5 hex of the request URL, and fetches them over HTTP. getJsonFromNet
 * posts the encrypted parameter as a form field, saves accepted responses, and reports the outcome
 * through the one NetCacheCallback set beforehand. A failed request falls back to any cached copy.
 * Freshness is kept apart in SharedPreferences as a saved timestamp plus a max age per URL:
 * setNetApiMaxAge writes these, and isExpires and isMaxSet read them.
 */
package com.garnobex.ai.online;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import analytics.EventTracker;
import util.NetworkUtil;
import com.jakewharton.disklrucache.DiskLruCache;
import com.miribex.network.ServerHost;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import app.network.HttpUtil;

import okhttp3.Request;

import org.json.JSONObject;
import java.util.Collections;

public class AINetJsonCache {

    /**
     * Passed to DiskLruCache as the app version; opening the directory with a different value
     * discards the existing entries.
     */
    private static final int VERSION = 202201;
    /**
     * Each entry holds one value, always read and written at index 0.
     */
    private static final int VALUE_COUNT = 1;

    /**
     * Stays null if opening fails; each method that touches it checks for null first, so the cache
     * then behaves as empty.
     */
    private DiskLruCache cache;

    public AINetJsonCache(Context context) {
        try {
            // The size limit is 50 * 1024 * 1024 = 52,428,800 bytes; least recently used entries
            // are evicted beyond it.
            cache = DiskLruCache.open(new File(context.getFilesDir().getAbsolutePath() + "/json/"), VERSION, VALUE_COUNT, 50 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The 0xFF mask turns a signed byte into 0..255, and single digits get a leading zero, so byte
     * 0x0A gives "0a" and a 16-byte MD5 digest gives 32 lowercase characters.
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public void close() {
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the whole cache directory with all its entries and closes the cache.
     */
    public void delete() {
        if (cache != null) {
            try {
                cache.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads value 0 through an editor opened from the snapshot, commits it back unchanged, and
     * flushes the journal. Returns null when the cache is unavailable, the key is absent, or any
     * step throws.
     */
    public String get(String url) {
        if (cache != null) {
            try {
                DiskLruCache.Snapshot snapshot = cache.get(key(url));
                if (snapshot != null) {
                    snapshot.close();
                    DiskLruCache.Editor editor = snapshot.edit();
                    String tmp = editor.getString(0);
                    editor.commit();
                    cache.flush();
                    return tmp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Must be set through setNetCacheCallback before getJsonFromNet; while it is null, every
     * outcome is silently dropped.
     */
    NetCacheCallback cutCacheCallback;
    /**
     * code decides how a good response is stored: 0 puts it, creating or overwriting the entry; 1
     * updates it, writing only if an entry already exists; any other value stores nothing but
     * still calls jsonDown.
     */
    public void getJsonFromNet(final Context context, final String url, String param, final int code) {
        try {
            boolean isNet = NetworkUtil.isNetworkAvailable(context);
            // Offline, this logs an event and reports dataError at once, without looking at the
            // cache.
            if (!isNet) {
                EventTracker.logEvent("ai_effect_waterfull", Collections.singletonMap("df", "ai_page_acquire_nonet"));
                if (cutCacheCallback != null) {
                    cutCacheCallback.dataError();
                }
                return;
            }
            EventTracker.logEvent("ai_effect_waterfull", Collections.singletonMap("df", "ai_page_acquire"));

            Map<String, String> input = new HashMap<>();
            input.put("data", param);
            // The parameter travels as the single form field "data"; the URL is resolved through
            // ServerHost.url, while the cache key uses the raw url.
            HttpUtil.postForm(ServerHost.url(url), input, new HttpUtil.ResponseListener() {
                @Override
                public void onFailure(Request request, Exception e) {
                    // On a transport failure a non-empty cached copy is delivered as if it were
                    // fresh, otherwise dataError; exceptions here are swallowed.
                    try {
                        String tmp = get(url);
                        if (TextUtils.isEmpty(tmp)) {
                            if (cutCacheCallback != null) {
                                cutCacheCallback.dataError();
                            }
                        } else {
                            if (cutCacheCallback != null) {
                                cutCacheCallback.jsonDown(tmp);
                            }
                        }
                    } catch (Exception error) {
                    }
                }

                @Override
                public void onResponse(String json) {
                    EventTracker.logEvent("ai_effect_waterfull", Collections.singletonMap("df", "ai_page_acquire_suc"));
                    // An empty body counts as an error, not as empty data.
                    if (TextUtils.isEmpty(json)) {
                        EventTracker.logEvent("ai_effect_waterfull", Collections.singletonMap("df", "ai_page_acquire_suc_json_null"));
                        if (cutCacheCallback != null) {
                            cutCacheCallback.dataError();
                        }
                    } else {
                        try {
                            JSONObject back = new JSONObject(json);
                            int status = back.getInt("status");
                            // Only status 200 is cached and passed on; for example {"status":500}
                            // gives dataError with the cache untouched, and a missing status or
                            // invalid JSON throws into the catch below, which also gives
                            // dataError.
                            if ( status == 200) {
                                if (code == 0) {
                                    put(url, json);
                                } else if (code == 1) {
                                    update(url, json);
                                }
                                if (cutCacheCallback != null) {
                                    cutCacheCallback.jsonDown(json);
                                }
                            } else {
                                if (cutCacheCallback != null) {
                                    cutCacheCallback.dataError();
                                }
                            }
                        } catch (Exception e) {
                            if (cutCacheCallback != null) {
                                cutCacheCallback.dataError();
                            }
                        }
                    }
                }
            });
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preference file for freshness data; each URL uses two keys, url + "_now" and url +
     * "_max_age".
     */
    private static final String SP_NET_API_MAX_AGE = "net_api_max_age";
    /**
     * Expired when no max age is saved, or when saved time plus max age is at or before the
     * current time. Saved at T with 86,400,000 ms, the URL stays fresh until T + 86,400,000.
     */
    public boolean isExpires(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences(SP_NET_API_MAX_AGE, Context.MODE_PRIVATE);
        long now = sp.getLong(url + "_now", -1);
        long max_age = sp.getLong(url + "_max_age", -1);
        if (max_age == -1) {
            return true;
        }
        if ((now + max_age) <= System.currentTimeMillis()) {
            return true;
        }
        return false;
    }
    /**
     * True once any max age has been saved for the URL; the manager uses it to choose update (1)
     * over put (0).
     */
    public boolean isMaxSet(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences(SP_NET_API_MAX_AGE, Context.MODE_PRIVATE);
        long max_age = sp.getLong(url + "_max_age", -1);
        return !(max_age == -1);
    }

    /**
     * MD5 of the URL's bytes in the default charset, as 32 hex characters, which fits
     * DiskLruCache's key rules; if MD5 is unavailable, the decimal String.hashCode is used
     * instead.
     */
    public String key(String url) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(url.getBytes());
            return bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * Overwrites any existing entry; errors are only printed, so a failed write leaves the
     * previous value in place.
     */
    public void put(String url, String json) {
        if (cache != null) {
            try {
                DiskLruCache.Editor editor = cache.edit(key(url));
                editor.set(0, json);
                editor.commit();
                cache.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void remove(String url) {
        if (cache != null) {
            try {
                cache.remove(key(url));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * commit() writes synchronously, so isExpires sees the new timestamp and max age at once.
     */
    public void setNetApiMaxAge(Context context, String url, long max_age) {
        SharedPreferences sp = context.getSharedPreferences(SP_NET_API_MAX_AGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        long now = System.currentTimeMillis();
        editor.putLong(url + "_now", now);
        editor.putLong(url + "_max_age", max_age);
        editor.commit();
    }

    /**
     * One callback per instance; a later call replaces the earlier one.
     */
    public void setNetCacheCallback(NetCacheCallback cutCacheCallback) {
        this.cutCacheCallback = cutCacheCallback;
    }

    /**
     * Writes only when an entry already exists; if the key is absent, nothing is stored, though
     * the caller still hands the JSON to jsonDown.
     */
    public void update(String url, String json) {
        if (cache != null) {
            try {
                DiskLruCache.Snapshot snapshot = cache.get(key(url));
                if (snapshot != null) {
                    snapshot.close();
                    DiskLruCache.Editor editor = snapshot.edit();
                    editor.set(0, json);
                    editor.commit();
                    cache.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * jsonDown receives either a fresh 200 response or a cached copy after a failed request;
     * dataError covers every other outcome.
     */
    public interface NetCacheCallback {
        void jsonDown(String json);
        void dataError();
    }
}
