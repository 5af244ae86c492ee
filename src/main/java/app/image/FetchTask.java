/*
 * One fetch pass for ConfigManager. When the store reports the url needs an update, it builds a
 * JSON request, encrypts it with the manager's key, and sends it through ConfigStore with a
 * FetchCallback attached. Otherwise it parses the cached JSON directly. Both paths end by
 * notifying the manager's observers.
 */
package app.image;

import android.content.Context;

import org.json.JSONObject;

import config.ConfigStore;
import util.RsaEncryptor;

class FetchTask implements Runnable {
    final ConfigManager configManager;
    final Context context;

    FetchTask(ConfigManager configManager, Context context){
        this.configManager = configManager;
        this.context = context;
    }

    @Override
    public void run() {
        ConfigStore configStore = new ConfigStore(context);
        configStore.setCallback(new FetchCallback(this, configStore));

        // request fresh data, otherwise parse what is stored
        if (configStore.needsUpdate(context, configManager.url)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("statue", 2);
                jsonObject.put("package", context.getPackageName());
                // The timestamp is in whole seconds: for example, 1500 ms since the epoch becomes
                // 1.
                jsonObject.put("ts", (System.currentTimeMillis() / 1000));

                String data = RsaEncryptor.encrypt(jsonObject.toString(), configManager.key);
                // The last request argument is 1 when a cached copy exists for the url and 0
                // otherwise.
                if (configStore.hasCache(context, configManager.url)) {
                    configStore.request(context, configManager.url, data, 1);
                } else {
                    configStore.request(context, configManager.url, data, 0);
                }
            } catch (Exception e) {
                // A failure while building, encrypting or sending is only printed, and observers
                // are still notified below.
                e.printStackTrace();
            }

            // Observers are notified here as soon as request returns, and FetchCallback notifies
            // them again whenever it is invoked.
            configManager.setChanged();
            configManager.notifyObservers();

            return;
        }

        // Cached JSON that is empty or null is ignored by parseConfig, so observers are notified
        // with the existing configs.
        String jsonData = configStore.getCachedJson(configManager.url);
        configManager.parseConfig(jsonData, context);
        configManager.setChanged();
        configManager.notifyObservers();
    }
}
