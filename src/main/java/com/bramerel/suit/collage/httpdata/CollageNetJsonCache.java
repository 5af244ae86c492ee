/*
 * Fetches JSON from the server and keeps the last good response per URL in a disk LRU cache under
 * filesDir/json, falling back to that copy when a request fails. getJsonFromNet posts the params
 * as a form field and stores a response whose "status" is 200 with put or update. It reports the
 * outcome through the single NetCacheCallback, which must be set before the request to receive
 * anything. Entries are keyed by the MD5 hex of the URL. setNetApiMaxAge, isExpires and isMaxSet
 * separately keep a per-URL save time and max age in SharedPreferences so callers can decide when
 * to refetch.
 */
package com.bramerel.suit.collage.httpdata;

import com.jakewharton.disklrucache.DiskLruCache;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.network.HttpUtil;
import com.miribex.network.ServerHost;

import com.jakewharton.disklrucache.DiskLruCache;

import util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class CollageNetJsonCache {
    /**
     * DiskLruCache discards existing entries when opened with a different app version, so changing
     * this clears the stored JSON.
     */
    private static final int VERSION = 202201;
    /**
     * Each entry holds one value, at index 0.
     */
    private static final int VALUE_COUNT = 1;
    private DiskLruCache cache;
    /**
     * Only one callback is held; setting a new one replaces the old one.
     */
    NetCacheCallback cutCacheCallback;
    private static final String SP_NET_API_MAX_AGE = "net_api_max_age";

    public interface NetCacheCallback {
        void dataError();

        void jsonDown(String json);
    }

    public void setNetCacheCallback(NetCacheCallback cut) {
        cutCacheCallback = cut;
    }

    public CollageNetJsonCache(Context context) {
        try {
            // The cache is capped at 52428800 bytes (50 MiB). If opening fails, cache stays null
            // and every cache method does nothing, with get returning null.
            cache = DiskLruCache.open(new File(context.getFilesDir().getAbsolutePath() + "/json/"), VERSION, VALUE_COUNT, 52428800L);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 扩展方法
     */
    //将MAX_AGE时间缓存在sharesps里面
    public void setNetApiMaxAge(Context context, String url, long age) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NET_API_MAX_AGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Saving the current time next to the age lets isExpires compute the expiry moment later.
        long now = System.currentTimeMillis();
        edit.putLong(url + "_now", now);
        edit.putLong(url + "_max_age", age);
        edit.apply();
    }

    //判断是否缓存过期
    public boolean isExpires(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NET_API_MAX_AGE, Context.MODE_PRIVATE);
        long now = sharedPreferences.getLong(url + "_now", -1);
        long age = sharedPreferences.getLong(url + "_max_age", -1);
        boolean result;
        // No stored age counts as expired. Otherwise, with a save time of 1000 ms and an age of
        // 500 ms, the entry counts as expired from 1500 ms on.
        if (age == -1) {
            result = true;//没有设置缓存时间默认就是过期的
        } else {
            //过期条件
            result = now + age <= System.currentTimeMillis();
        }
        return result;
    }

    //有没有设置缓存的时间，有的话url能取得到，没有为-1.
    public boolean isMaxSet(Context context, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NET_API_MAX_AGE, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(url + "_max_age", -1) != -1;
    }

    /**
     * DiskLruCache.delete closes the cache and removes its directory; the cache field is not reset
     * afterwards.
     */
    public void delete() {
        try {
            if (cache != null) {
                cache.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getJsonFromNet(final Context context, final String url, String params,
                        final int method) {
        try {
            // When offline, the callback gets dataError straight away and the cache is not
            // consulted.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                if (cutCacheCallback != null) {
                    cutCacheCallback.dataError();
                }
                return;
            }
            Map<String, String> maps = new HashMap<>();
            maps.put("data", params);
            // The params string travels as the single form field "data". The cache key uses url as
            // passed in, not the address built by ServerHost.
            HttpUtil.postForm(ServerHost.url(url), maps, new HttpUtil.ResponseListener() {
                @Override
                public void onFailure(Request request, Exception e) {
                    try {
                        // A failed request falls back to the cached response; any exception inside
                        // this fallback is swallowed without a callback.
                        String json_string = get(url);//可以从本地获取
                        if (TextUtils.isEmpty(json_string)) {
                            if (cutCacheCallback != null) {
                                cutCacheCallback.dataError();
                            }
                        } else {
                            if (cutCacheCallback != null) {
                                cutCacheCallback.jsonDown(json_string);
                            }
                        }


                    } catch (Exception e1) {
                    }
                }

                @Override
                public void onResponse(String json_string) {
                    try {
                        if (!TextUtils.isEmpty(json_string)) {
                            JSONObject jsonObject = new JSONObject(json_string);
                            //status==200 代表服务器返回的数据没问题
                            int status = jsonObject.getInt("status");
                            // Only status 200 is cached. Method 0 writes with put, method 1
                            // rewrites only an existing entry through update, and any other value
                            // caches nothing; jsonDown still receives the response in all three
                            // cases.
                            if (status == 200) {

                                if (method == 0) {
                                    put(url, json_string);
                                } else if (method == 1) {
                                    update(url, json_string);
                                }
                                if (cutCacheCallback != null) {
                                    cutCacheCallback.jsonDown(json_string);
                                }

                            } else {
                                if (cutCacheCallback != null) {
                                    cutCacheCallback.dataError();
                                }

                            }

                        } else {
                            if (cutCacheCallback != null) {
                                cutCacheCallback.dataError();
                            }

                        }

                    } catch (Exception e) {
                        // Malformed JSON or a missing "status" field lands here and is reported as
                        // dataError.
                        if (cutCacheCallback != null) {
                            cutCacheCallback.dataError();
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 在缓存中添加json
     *
     * @param url
     * @param json
     */
    public void put(String url, String json) {
        try {
            if (cache != null) {
                // put creates or overwrites the entry, and the flush then writes the journal so
                // the entry is recorded on disk.
                DiskLruCache.Editor editor = cache.edit(key(url));//url是key
                editor.set(0, json);//json是value
                editor.commit();

                cache.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 从缓存中获取json 如果获取不到，json就为null
     *
     * @param url
     * @return
     */
    public String get(String url) {
        String json = null;
        if (cache != null) {
            DiskLruCache.Snapshot snapshot = null;
            try {
                snapshot = cache.get(key(url));
                if (snapshot != null) {
                    // The value is read through an editor opened on the snapshot, which is
                    // committed and then closed in finally; a missing entry or any failure returns
                    // null.
                    DiskLruCache.Editor edit = snapshot.edit();
                    json = edit.getString(0);
                    edit.commit();

                    cache.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (snapshot != null) {
                    snapshot.close();
                }
            }


        }

        return json;

    }

    public void update(String url, String json) {
        try {
            if (cache != null) {
                // Unlike put, update changes nothing when no entry exists yet for the url.
                DiskLruCache.Snapshot snapshot = cache.get(key(url));
                if (snapshot != null) {
                    try {
                        DiskLruCache.Editor editor = snapshot.edit();
                        editor.set(0, json);
                        editor.commit();
                        cache.flush();
                    } finally {
                        snapshot.close();
                    }
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void remove(String url) {
        try {
            if (cache != null) {
                cache.remove(key(url));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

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
     * Normally the key is 32 lowercase hex characters from MD5. If MD5 is unavailable, the key
     * falls back to the decimal hashCode of the url.
     */
    public String key(String url) {
        String key = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(url.getBytes());
            key = bytesToHexString(messageDigest.digest());

        } catch (NoSuchAlgorithmException e) {
            key = String.valueOf(url.hashCode());
        }


        return key;
    }

    private String bytesToHexString(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xff turns a negative byte such as -1 into 255 ("ff"); values below 16,
            // such as 5, give one digit and are padded to "05".
            int value = digest[i] & 0xff;
            String hex = Integer.toHexString(value);
            // pad single-digit values with a leading zero
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
