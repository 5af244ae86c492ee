/*
 * Sends one POST to a group-stickers endpoint and returns the body through ResponseCallback on the
 * main thread. requestGroups picks one of five URLs at random and passes it through
 * ServerHost.url. It adds a single form field, "data", which holds the RSA-encrypted JSON from
 * addSignedData. Each create call makes a new client and handler, so instances share no state.
 * Network errors and non-2xx statuses both end in onResponseFail; only a 2xx body reaches
 * onResponseSuccess.
 */
package app.stickers;

import com.miribex.network.ServerHost;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import sticker.RsaCipherHelper;

public class StickerHttpClient {
    private Handler mainHandler;
    private OkHttpClient httpClient;
    private Context context;

    private StickerHttpClient(Context context) {
        this.context = context;
        httpClient = new OkHttpClient();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Encrypts a small JSON object ("statue", "package" and "ts") with the embedded constant and
     * adds the result as "data". If building or encrypting throws, the field is left out and the
     * request is sent without it.
     */
    private FormBody.Builder addSignedData(FormBody.Builder formBuilder) {
        try {
            JSONObject data = new JSONObject();
            data.put("statue", 2);
            data.put("package", "com.miribex.styleinstashape");
            // The timestamp is in seconds, not milliseconds: 5,999 ms since the epoch becomes 5.
            data.put("ts", System.currentTimeMillis() / 1000);
            String signature = RsaCipherHelper.encryptRsa(data.toString(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48p6N+rzz26tGHOQ645\nsRbonoEcMRtUX8OYWEa2iCvo5yqFTsQ7/2s5qJReiLA3Lq3U/pj7ghm6KCofJRT4\nu+hdxEmg8uzOdsQch6XJTwsQZimDo4T9e9Eye5uP8wtL7CgolvWvSwkfWywSip58\nPgz4EEFry1ZLMNizc2tD4cbhrbjT0B41+7hEGoNEf/VjyyNIyF6GqMllZ0hQA9PC\negreqTl3BoGDXP3fb/dlqwoSne3zvTyeB+AZ8Mt2rHALYje1VEQfHFZGDBgdwHjo\nktco/LnJPdJxSrUz51OMlTtfpSJKTBpiMT+c0sZU8/KauC4zRgnjBgzkt6AIbNuD\n7QIDAQAB");

            formBuilder.add("data", signature);
        } catch (Exception e) {
        }
        return formBuilder;
    }

    public static StickerHttpClient create(Context context) {
        return new StickerHttpClient(context);
    }

    private String pickRandomUrl() {
        List list = new ArrayList<>();
        list.add("https://s1.material-server.example/Material_library/public/V2/InstaShape/getGroupStickers");
        list.add("https://s2.material-server.example/Material_library/public/V2/InstaShape/getGroupStickers");
        list.add("https://s3.material-server.example/Material_library/public/V2/InstaShape/getGroupStickers");
        list.add("https://s4.material-server.example/Material_library/public/V2/InstaShape/getGroupStickers");
        list.add("https://s5.material-server.example/Material_library/public/V2/InstaShape/getGroupStickers");
        // nextInt(5) yields 0 through 4, so each of the five hosts has an equal chance on every
        // call.
        Random random = new Random();
        int randomIndex = random.nextInt(list.size());
        if (randomIndex >= list.size())
            randomIndex = 0;
        String randomUrl = (String) list.get(randomIndex);
        return randomUrl;
    }

    public void requestGroups(ResponseCallback callback) {
        String url = ServerHost.url(pickRandomUrl());
        FormBody.Builder formBuilder = new FormBody.Builder();
        addSignedData(formBuilder);
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        // enqueue runs the call on OkHttp's worker threads. Both outcomes are posted to the main
        // looper, so callbacks may touch views.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Handle network failure
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponseFail(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread because string() blocks and can be
                // consumed only once. Non-2xx responses are reported through onResponseFail.
                if (!response.isSuccessful()) {
                    // Closing releases the connection, since the body is not read on this path.
                    response.close();
                    // Reuses onFailure so that HTTP errors reach callers through the same
                    // main-thread onResponseFail. For example, status 503 gives "Unexpected HTTP
                    // status 503".
                    onFailure(call, new IOException("Unexpected HTTP status " + response.code()));
                    return;
                }
                String responseText = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponseSuccess(responseText);
                        }
                    }
                });
            }
        });
    }

    /**
     * Both methods run on the main thread, and at most one is called per requestGroups call. A
     * null callback is tolerated and simply receives nothing.
     */
    public interface ResponseCallback {
        public void onResponseFail(IOException exception);
        public void onResponseSuccess(String response);
    }
}
