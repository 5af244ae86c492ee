/*
 * Runs one sync attempt for a StickerOnlineManager on the calling thread. It registers a
 * SyncCallback on a new ConfigStore. If ConfigStore reports that a sync is due, it builds a small
 * JSON request holding a status field, the app package name and the current Unix time in seconds.
 * It encrypts the request with RsaEncryptor using the manager's key and passes it to sendData,
 * with mode 1 when already synced and 0 otherwise. Either way it reloads from the cache at once,
 * and SyncCallback reloads again when ConfigStore reports an error or downloaded JSON.
 */
package com.bramerel.suit.square.widget.sticker_online;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import config.ConfigStore;
import util.RsaEncryptor;

class SyncTask implements Runnable {
    final StickerOnlineManager manager;
    final Context context;

    SyncTask(StickerOnlineManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        ConfigStore configStore = new ConfigStore(this.context);
        configStore.setCallback(new SyncCallback(this, configStore));

        if (configStore.shouldSync(this.context, this.manager.url)) {
            try {
                // 构造加密数据并发送初始请求
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("statue", 2);
                jsonObject.put("package", context.getPackageName());
                jsonObject.put("ts", System.currentTimeMillis() / 1000);
                String encrypted = RsaEncryptor.encrypt(jsonObject.toString(), this.manager.key);
                Map params = new HashMap();
                params.put("data", encrypted);

                // 根据同步状态发送不同类型的请求
                if (configStore.isSynced(this.context, this.manager.url)) {
                    configStore.sendData(this.context, this.manager.url, encrypted, 1);
                } else {
                    configStore.sendData(this.context, this.manager.url, encrypted, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.manager.reload();
        } else {
            this.manager.reload();
        }
    }
}
