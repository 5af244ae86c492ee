/*
 * Stores string values on disk in a DiskLruCache under pj_cache in the app's files directory, and
 * keeps a write time for each entry in a separate SharedPreferences file. Every public method
 * first turns the caller's key into an MD5 hex digest with key(), and both the disk entry and its
 * time are stored under that digest. put and update record the time, remove clears both, and get
 * ignores expiry, so callers check isExpiredTime first. If the cache cannot be opened, mCache
 * stays null and the disk methods do nothing.
 */
package com.miribex.network;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PJCache {
  /**
   * Name of the SharedPreferences file that holds the write times, kept apart from the disk
   * directory.
   */
  private static final String SP_CACHE_EXPIRED_TIME = "cache_expired_time";
  // 最大缓存值
  private static final int MAX_SIZE = 50 * 1024 * 1024;
  // 版本
  private static final int VERSION = 202301;
  /**
   * Each DiskLruCache entry holds one value, which get, put and update all read or write at index
   * 0.
   */
  private static final int VALUE_COUNT = 1;
  // sp key
  private static final String KEY_CACHE_TIME = "%s_cache_time";

  private final WeakReference<Context> mContext;
  private long mExpiredTime;
  private static PJCache _instance;
  private DiskLruCache mCache;

  private PJCache(@NonNull Context context) {
    this.mContext = new WeakReference<>(context.getApplicationContext());
    try {
      // 文件存储路径
      File cache = new File(getContext().getFilesDir().getAbsolutePath() + "/pj_cache/");
      // DiskLruCache keeps the directory under MAX_SIZE bytes (50 MiB = 52428800) by evicting
      // least recently used entries, and it discards a cache that was written with a different
      // VERSION.
      mCache = DiskLruCache.open(cache, VERSION, VALUE_COUNT, MAX_SIZE);
    } catch (IOException e) {
      e.printStackTrace();
    }
    // 默认过期时间
    // 12 * 60 * 60 * 1000
    this.mExpiredTime = 43200L * 1000L;
  }

  private String bytesToHexString(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte aByte : bytes) {
      // Masking with 0xFF turns a negative byte into 0 to 255, so -1 gives "ff", and a single
      // digit such as "a" is padded to "0a", so each byte yields two characters.
      String hex = Integer.toHexString(0xFF & aByte);
      if (hex.length() == 1)
        sb.append('0');
      sb.append(hex);
    }
    return sb.toString();
  }

  private Context getContext() {
    return this.mContext.get();
  }

  public static PJCache getInstance(@NonNull Context context) {
    synchronized (PJCache.class) {
      if (_instance == null) {
        _instance = new PJCache(context);
      }
    }

    return _instance;
  }

  /**
   * 存储过期时间
   */
  private SharedPreferences getSharedPreference() {
    return getContext().getSharedPreferences(SP_CACHE_EXPIRED_TIME, Context.MODE_PRIVATE);
  }

  private String key(String key) {
    String cacheKey;
    try {
      final MessageDigest mDigest = MessageDigest.getInstance("MD5");
      mDigest.update(key.getBytes());
      cacheKey = bytesToHexString(mDigest.digest());
    } catch (NoSuchAlgorithmException e) {
      cacheKey = String.valueOf(key.hashCode());
    }
    return cacheKey;
  }

  private void removeCacheTime(String key) {
    getSharedPreference().edit().remove(String.format(KEY_CACHE_TIME, key)).apply();
  }

  private void setCacheTime(String key) {
    getSharedPreference().edit().putLong(String.format(KEY_CACHE_TIME, key), System.currentTimeMillis()).apply();
  }

  public void close() {
    if (mCache != null) {
      try {
        mCache.close();
      } catch (IOException e) {
        e.printStackTrace();
      }

    }
  }

  public void delete() {
    if (mCache != null) {
      try {
        mCache.delete();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns null when the cache is unavailable, the entry is missing or the read fails; the value
   * is read through an editor that is then committed and flushed.
   */
  public String get(String key) {
    String value = null;
    if (mCache != null) {
      try {
        DiskLruCache.Snapshot snapshot = mCache.get(key(key));
        if (snapshot != null) {
          try {
            DiskLruCache.Editor editor = snapshot.edit();
            value = editor.getString(0);
            editor.commit();
            mCache.flush();
          } finally {
            snapshot.close();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return value;
  }

  /**
   * 是否过期
   */
  public boolean isExpiredTime(String key) {
    String pKey = key(key);
    // Times are stored under the hashed key, so this method hashes too; a key that was never
    // written reads -1 and counts as expired.
    long time = getSharedPreference().getLong(String.format(KEY_CACHE_TIME, pKey), -1);
    if (time == -1)
      return true;

    long diff = time + mExpiredTime;
    // With a write at time T and the default 43200000 ms, the entry is expired from T + 43200000
    // onward.
    return diff <= System.currentTimeMillis();
  }

  public void put(String key, String value) {
    if (mCache != null) {
      try {
        String pKey = key(key);
        DiskLruCache.Editor editor = mCache.edit(pKey);
        editor.set(0, value);
        editor.commit();
        mCache.flush();
        // The time is recorded only after the commit and flush succeed, because an exception skips
        // this line.
        setCacheTime(pKey);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void remove(String key) {
    if (mCache != null) {
      String pKey = key(key);
      try {
        mCache.remove(pKey);
        removeCacheTime(pKey);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public void setExpiredTime(long time) {
    this.mExpiredTime = time;
  }

  public void update(String key, String value) {
    if (mCache != null) {
      try {
        String pkey = key(key);
        DiskLruCache.Snapshot snapshot = mCache.get(pkey);
        // Only an existing entry is rewritten; a missing key stays absent and gets no time.
        if (snapshot != null) {
          try {
            DiskLruCache.Editor editor = snapshot.edit();
            editor.set(0, value);
            editor.commit();
            mCache.flush();
            setCacheTime(pkey);
          } finally {
            snapshot.close();
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
