/*
 * Runnable that asks ConfigStore for frame configuration at the manager's requestUrl, with results
 * delivered to a FrameLoadCallback. run does nothing when requestUrl is empty. Otherwise it builds
 * a JSON payload of the package name and a timestamp in seconds, passes it through
 * RsaEncryptor.encrypt with the manager's cipherKey, and requests data with mode 1 if the URL has
 * a cache and 0 otherwise. Any failure is printed.
 */
package app.frame;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import config.ConfigStore;
import util.RsaEncryptor;

class FrameLoadTask implements Runnable {

    final SquareFrameManager manager;
    final Context context;

    FrameLoadTask(SquareFrameManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(manager.requestUrl)) {
            return;
        }

        final ConfigStore configStore = new ConfigStore(context);
        configStore.setCallback(new FrameLoadCallback(this, configStore));

        try {
            JSONObject jo = new JSONObject();
            jo.put("statue", 1);
            jo.put("package", context.getPackageName());
            jo.put("ts", System.currentTimeMillis() / 1000);
            String desRes = RsaEncryptor.encrypt(jo.toString(), manager.cipherKey);
            if (configStore.hasCache(context, manager.requestUrl)) {
                configStore.requestData(context, manager.requestUrl, desRes, 1);
            } else {
                configStore.requestData(context, manager.requestUrl, desRes, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
