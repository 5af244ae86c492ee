/*
 * Decides whether the manager's config must be requested or can come from the cache. With no
 * config URL it does nothing. Otherwise it builds a ConfigStore wired to a ConfigFetchCallback,
 * then either stores an encrypted request record for the URL or parses the cached JSON. Both
 * branches end by notifying the manager's observers.
 */
package app.frame2;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import config.ConfigStore;
import util.RsaEncryptor;

class ConfigFetchTask implements Runnable {
    final StickerConfigManager manager;
    final Context context;

    ConfigFetchTask(StickerConfigManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    public void run() {
        // An empty or null URL returns without notifying observers.
        if (TextUtils.isEmpty(this.manager.configUrl)) {
            return;
        }

        ConfigStore configStore = new ConfigStore(context);
        configStore.setCallback(new ConfigFetchCallback(this, configStore));
        if (configStore.needsUpdate(context, this.manager.configUrl)) {

            try {
                JSONObject body = new JSONObject();
                body.put("statue", 2);
                body.put("package", context.getPackageName());
                // The timestamp is in seconds, not milliseconds.
                body.put("ts", System.currentTimeMillis() / 1000);
                body.put("gtype", "square");  //type

                String bodyContent = RsaEncryptor.encrypt(body.toString(),
                        this.manager.cryptKey);
                // The last argument is 1 when a record already exists for this URL and 0
                // otherwise.
                if (configStore.hasStoredRecord(context,
                        this.manager.configUrl)) {
                    configStore.storeRecord(context, this.manager.configUrl, bodyContent,
                            1);
                } else {
                    configStore.storeRecord(context, this.manager.configUrl, bodyContent,
                            0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Observers are notified here, even after a caught exception and before any response.
            // The callback notifies again if ConfigStore invokes it.
            this.manager.setChanged();
            this.manager.notifyObservers();
        } else {
            String cacheJson = configStore.getCachedJson(this.manager.configUrl);
            this.manager.parseResponse(cacheJson, context);
            this.manager.setChanged();
            this.manager.notifyObservers();
        }
    }


}
