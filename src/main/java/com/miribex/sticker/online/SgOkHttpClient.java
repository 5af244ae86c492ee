/*
 * Sends requests to the sticker configuration server with OkHttp and reports the body or the
 * failure through ResponseListener. The POST variants send one form field, "data", holding JSON
 * with package name, version code and a Unix-seconds timestamp, encrypted by RsaUtils under the
 * configured public key. asyncStickersGet and asyncStickersPost run on OkHttp's dispatcher and
 * hand results to the main thread through mDelivery. threadStickersPost runs the blocking
 * syncStickersPost on a new thread and calls the listener on that thread.
 */
package com.miribex.sticker.online;

import com.miribex.network.ServerHost;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miribex.sticker.StickerParamConfig;
import com.miribex.sticker.util.RsaUtils;
import com.blankj.utilcode.util.AppUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SgOkHttpClient {

    private OkHttpClient mOkHttpClient = new OkHttpClient();

    private Handler mDelivery;
    private Context mContext;


    private SgOkHttpClient(Context context) {
        // Bound to the main looper, so async results reach listeners on the UI thread whichever
        // thread created the client.
        mDelivery = new Handler(Looper.getMainLooper());
        mContext = context;
    }


    public static SgOkHttpClient getInstance(Context context) {
        // Returns a new instance, with its own OkHttpClient, on every call.
        return new SgOkHttpClient(context);
    }


    private FormBody.Builder addParams(FormBody.Builder builder) {
        try {
            JSONObject jsonEncrypt = new JSONObject();
            jsonEncrypt.put("statue", 2);
            String pkg = StickerParamConfig.getPackageName();
            // An unset or empty configured package falls back to the running app's package.
            // Likewise, version code 0 falls back to the app's own version code.
            if (pkg == null || pkg.isEmpty()) {
                pkg = AppUtils.getAppPackageName();
            }
            jsonEncrypt.put("package", pkg);
            int verCode = StickerParamConfig.getVersionCode();
            if (verCode == 0) {
                verCode = AppUtils.getAppVersionCode();
            }
            jsonEncrypt.put("version", verCode);
            // The timestamp is in seconds: milliseconds divided by 1000.
            jsonEncrypt.put("ts", System.currentTimeMillis() / 1000);

            String encryptData = RsaUtils.encrypt(jsonEncrypt.toString(), StickerParamConfig.getPublicKey());

            builder.add("data", encryptData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }

    private void syncStickersPost(ResponseListener responseListener) {
        String url = ServerHost.url(StickerParamConfig.getNetUrl());
        // When the resolved URL is null or does not start with "http", the method returns without
        // calling either listener method.
        if (url == null || !url.startsWith("http")) {
            return;
        }

        FormBody.Builder builder = new FormBody.Builder();
        addParams(builder);
        final Request request = new Request.Builder().url(url).post(builder.build()).build();
        final Call call = mOkHttpClient.newCall(request);
        try {
            // Blocks the calling thread until the whole exchange finishes, so it runs only inside
            // StickersPostTask's own thread.
            Response response = call.execute();
            if (!response.isSuccessful()) {
                response.close();
                // A non-2xx status becomes an IOException, so it reaches onResponseFail through
                // the same catch as a network error.
                throw new IOException("Unexpected HTTP status " + response.code());
            }
            if (responseListener != null) {
                // Only a 2xx body counts as success; a failed call or another status reaches
                // onResponseFail.
                responseListener.onResponseSuccess(response.body().string());
            }
        } catch (IOException e) {
            if (responseListener != null) {
                responseListener.onResponseFail(e);
            }
        }
    }

    public void asyncStickersGet(String url, final ResponseListener responseListener) {
        // The GET sends no form data and uses the caller's URL as given.
        final Request request = new Request.Builder().url(url).build();
        Call call = mOkHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseListener != null) {
                            responseListener.onResponseFail(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // The body is read on OkHttp's worker thread before posting. Any status, including
                // an error status, goes to onResponseSuccess here.
                final String str = response.body().string();

                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseListener != null) {
                            responseListener.onResponseSuccess(str);
                        }
                    }
                });
            }
        });
    }


    public void asyncStickersPost(final ResponseListener responseListener) {
        String url = ServerHost.url(StickerParamConfig.getNetUrl());

        FormBody.Builder builder = new FormBody.Builder();
        addParams(builder);
        // Builds the same encrypted form as syncStickersPost, but sends it asynchronously.
        final Request request = new Request.Builder().url(url).post(builder.build()).build();
        Call call = mOkHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseListener != null) {
                            responseListener.onResponseFail(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    // Reuses onFailure, so a non-2xx status reaches onResponseFail on the main
                    // thread just like a network error.
                    onFailure(call, new IOException("Unexpected HTTP status " + response.code()));
                    return;
                }
                // Reads the body off the main thread, then posts only the resulting string.
                final String str = response.body().string();

                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseListener != null) {
                            responseListener.onResponseSuccess(str);
                        }
                    }
                });
            }
        });

    }

    /**
     * Carries the listener into the worker thread, where run performs the blocking POST.
     */
    class StickersPostTask implements Runnable {
        ResponseListener mListener;

        public void setResponseListener(ResponseListener listener) {
            mListener = listener;
        }

        @Override
        public void run() {
            syncStickersPost(mListener);
        }
    }

    public void threadStickersPost(ResponseListener listener) {
        StickersPostTask task = new StickersPostTask();
        task.setResponseListener(listener);
        // Starts a new thread for each call, and the listener's methods are invoked on that
        // thread, not on the main thread.
        new Thread(task).start();
    }

    public interface ResponseListener {
        public void onResponseFail(IOException e);

        public void onResponseSuccess(String str);
    }
}
