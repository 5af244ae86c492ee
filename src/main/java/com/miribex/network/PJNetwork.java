/*
 * Sends GET and form POST requests through one shared OkHttpClient and answers a listener with the
 * response body text, serving a fresh cached body when one exists. get and post only build the
 * Request and pass it to requestHttp. requestHttp derives a key with cacheKey, asks PJCache
 * whether that key has expired, and either returns the stored body at once or enqueues the call. A
 * successful network body is stored under the same key, which restarts its expiry time.
 */
package com.miribex.network;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Singleton wrapping one OkHttpClient, with response bodies cached through PJCache by URL (plus
 * the form params for a POST).
 */
public class PJNetwork {
  /**
   * 测试地址
   */
  public final static String BASE_TEST_URL = "https://test-server.example/services/publish/getDataSourceById";

  private static PJNetwork _instance;
  private final OkHttpClient mOkHttpClient = new OkHttpClient();

  private PJNetwork() {
  }

  /**
   * Params go into the form in the Map's iteration order, and that order also fixes their order in
   * the cache key.
   */
  private RequestBody buildRequestBody(Map<String, String> params) {
    FormBody.Builder builder = new FormBody.Builder();
    params.forEach((key, value) -> {
      builder.add(key, value);
    });

    return builder.build();
  }

  public static PJNetwork getInstance() {
    synchronized (PJNetwork.class) {
      if (_instance == null) {
        _instance = new PJNetwork();
      }
    }

    return _instance;
  }

  private void requestHttp(@NonNull Context context, @NonNull String url, @NonNull Request request,
      @NonNull OnResponseListener listener) {
    // The cache key is the URL plus any form params, so POSTs to one URL with different params
    // are cached apart.
    final String cacheKey = cacheKey(url, request);
    if (!PJCache.getInstance(context).isExpiredTime(cacheKey)) {
      String cacheBody = PJCache.getInstance(context).get(cacheKey);
      // A fresh time with no stored body, such as after a failed disk read, falls through to the
      // network.
      if (cacheBody != null) {
        listener.onSucceed(cacheBody);
        return;
      }
    } else {
      // An expired entry is dropped before the request is sent, so a failed request leaves nothing
      // cached for this key.
      PJCache.getInstance(context).remove(cacheKey);
    }

    mOkHttpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // Failures and network responses are posted to the main thread, while cache hits run on
        // the caller's thread.
        new Handler(context.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            listener.onFailed(e);
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful() && response.body() != null) {
          // string() reads the body once, and that same text goes to both the listener and the
          // cache.
          String body = response.body().string();
          // The listener is posted to the main thread and the body is stored here.
          new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              listener.onSucceed(body);
            }
          });
          PJCache.getInstance(context).put(cacheKey, body);
        } else {
          String message = response.message();
          response.close();
          new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              listener.onFailed(new Exception(message));
            }
          });
        }
      }
    });
  }

  private static String cacheKey(String url, Request request) {
    // Requests built by get have no body, so their key is the bare URL.
    if (!(request.body() instanceof FormBody)) {
      return url;
    }
    FormBody form = (FormBody) request.body();
    StringBuilder key = new StringBuilder(url).append('#');
    for (int i = 0; i < form.size(); i++) {
      key.append(i == 0 ? "" : "&").append(form.encodedName(i)).append('=').append(form.encodedValue(i));
    }
    return key.toString();
  }

  public void get(@NonNull Context context, @NonNull String url, @NonNull OnResponseListener listener) {
    Request request = new Request.Builder()
        .url(url)
        .get()
        .build();

    requestHttp(context, url, request, listener);
  }

  public void post(@NonNull Context context, @NonNull String url, @NonNull Map<String, String> params,
      @NonNull OnResponseListener listener) {
    Request request = new Request.Builder()
        .url(url)
        .post(buildRequestBody(params))
        .build();

    requestHttp(context, url, request, listener);
  }
}
