/*
 * Decides whether to refresh the sticker group configuration from the network, and then has
 * StickerManager2 load stickers in either case. loadStickers first clears the stored config and
 * last-request time once, keyed on the "sticker_newhttp" marker. isRequestDue and
 * recordRequestTime share the "last_time_dy" timestamp, which StickersLibFragment also writes. A
 * failed fetch still loads from whatever "stickerconfig" already holds.
 */
package app.stickers;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Date;

import com.miribex.styleshape.online_stickers.StickerManager2;
import config.ConfigStore;

public abstract class StickerConfigHelper {
    static void recordRequest(Context context) {
        recordRequestTime(context);
    }
    public static void loadStickers(Context context,String tag){
        //是否 初始化更新瞬时存
        if(ConfigStore.getValue(context, "config", "sticker_newhttp")==null){
            ConfigStore.setValue(context, "config", "stickerconfig", "");
            ConfigStore.setValue(context,"rec_apps_onsticker","last_time_dy","");
            ConfigStore.setValue(context, "config", "sticker_newhttp", "1");

        }
        // A null tag skips both the fetch and the local load.
        if (tag != null) {
            if (isRequestDue(context)) {
                StickerHttpClient.create(context).requestGroups(new StickerHttpClient.ResponseCallback() {
                    @Override
                    public void onResponseFail(IOException error) {
                        StickerManager2.getInstance(context).loadStickers();
                    }
                    @Override
                    public void onResponseSuccess(String response) {
                        recordRequest(context);
                        ConfigStore.setValue(context, "config", "stickerconfig", response);
                        Log.e("hhh", "sticker data=" + response);
                        StickerManager2.getInstance(context);
                        StickerManager2.getInstance(context).loadStickers();
                    }
                });
            } else {
                StickerManager2.getInstance(context).loadStickers();
            }

        }
    }

    private static boolean isRequestDue(Context context) {
        String lastTimeStr = ConfigStore.getValue(context, "rec_apps_onsticker", "last_time_dy");
        if (lastTimeStr == null || lastTimeStr.length() == 0) {
            // First time, record the time and allow the request
            recordRequestTime(context);
            return true;
        }
        // Example: a stored 1,000,000 with the clock at 43,300,000 gives 42,300,000 elapsed, which
        // is below 43,200,000 ms, so no request is made. A non-numeric stored value makes
        // parseLong throw out of loadStickers.
        long lastTime = Long.parseLong(lastTimeStr);
        long currentTime = new Date().getTime();
        long elapsedTime = currentTime - lastTime;
        // Check if at least 12 hours have passed since the last request
        return elapsedTime >= 1000 * 60 * 60 * 12; // 12 hours in milliseconds
    }

    private static void recordRequestTime(Context context) {
        // Record the current time when the request is made
        ConfigStore.setValue(context, "rec_apps_onsticker", "last_time_dy", String.valueOf(new Date().getTime()));
    }
}
