/*
 * ConfigStore callback that updates the shared ConfigManager when a request finishes. On an error,
 * observers are only notified; on success the cache time is set, the JSON is parsed, and then
 * observers are notified.
 */
package app.image;

import config.ConfigStore;

class FetchCallback implements ConfigStore.Callback2 {
    final FetchTask task;
    final ConfigStore store;

    FetchCallback(FetchTask task, ConfigStore store){
        this.task = task;
        this.store = store;
    }

    @Override
    public void dataError() {
        task.configManager.setChanged();
        task.configManager.notifyObservers();
    }

    @Override
    public void jsonDown(String jsonStr) {
        // The cache time is recorded before parsing, so it is stored even if the JSON fails to
        // parse.
        store.setCacheTime(task.context, task.configManager.url, 86400000);
        task.configManager.parseConfig(jsonStr, task.context);
        task.configManager.setChanged();
        task.configManager.notifyObservers();
    }
}
