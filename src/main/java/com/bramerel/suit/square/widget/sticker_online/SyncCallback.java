/*
 * Handles ConfigStore's sync outcome for a SyncTask. On an error it reloads from the existing
 * cache and posts the network toast to the main thread; on downloaded JSON it sets the cache
 * expiry for the manager's url and then reloads.
 */
package com.bramerel.suit.square.widget.sticker_online;

import config.ConfigStore;

class SyncCallback implements ConfigStore.Callback2 {
    final SyncTask task;
    final ConfigStore configStore;

    public SyncCallback(SyncTask task, ConfigStore configStore) {
        this.task = task;
        this.configStore = configStore;
    }

    @Override
    public void dataError() {
        task.manager.reload();
        task.manager.handler.post(new NetworkErrorToast(this));
    }

    @Override
    public void jsonDown(String json) {
        configStore.setCacheExpiry(task.context, task.manager.url, 86400000L);  // 24小时
        task.manager.reload();
    }
}
