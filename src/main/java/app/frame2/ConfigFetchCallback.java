/*
 * Takes ConfigStore's result for a fetch that ConfigFetchTask started and updates the shared
 * StickerConfigManager. An error only notifies its observers. A JSON response is cached, parsed
 * into groups and then announced.
 */
package app.frame2;

import config.ConfigStore;

class ConfigFetchCallback implements ConfigStore.Callback2 {
    final ConfigFetchTask task;
    final ConfigStore configStore;

    ConfigFetchCallback(ConfigFetchTask task, ConfigStore configStore) {
        this.task = task;
        this.configStore = configStore;
    }

    public void dataError() {
        this.task.manager.setChanged();
        this.task.manager.notifyObservers();
    }

    public void jsonDown(String response) {

        // 86400 * 1000L is one day in milliseconds.
        configStore.cacheConfig(this.task.context, task.manager.configUrl, 86400 * 1000L);

        this.task.manager.parseResponse(response, this.task.context);

        this.task.manager.setChanged();
        this.task.manager.notifyObservers();
    }
}
