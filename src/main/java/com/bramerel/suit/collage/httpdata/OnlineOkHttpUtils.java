/*
 * Sends a form-encoded POST on one shared OkHttp client and reports the outcome through
 * ResponseCallback on the main thread. postAsync returns at once. OkHttp runs the call on its own
 * threads, where the body is read into a string before a Handler on the main looper posts the
 * result.
 */
package com.bramerel.suit.collage.httpdata;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts form fields to the material server and hands the answer's body, or the failure, to the
 * callback on the main thread.
 */
public class OnlineOkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface ResponseCallback {
        void onFailure(Request request, Exception e);

        void onResponse(String response);
    }

    public static void postAsync(String url, Map<String, String> params, final ResponseCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        // Fields are added in the map's iteration order. An empty map sends an empty form.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        final Request request = new Request.Builder().url(url).post(body.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any HTTP status, error codes included, reaches onResponse with its body.
                // onFailure only hears of a network error or a failed body read.
                try {
                    final String text = response.body().string();
                    MAIN.post(() -> callback.onResponse(text));
                } catch (IOException e) {
                    MAIN.post(() -> callback.onFailure(request, e));
                } finally {
                    // Closing in finally releases the response on both the success path and the
                    // read-failure path.
                    response.close();
                }
            }
        });
    }
}
