/*
 * Receives ConfigStore results for a FrameLoadTask and passes them to the task's
 * SquareFrameManager. On success it sets a 24-hour check interval, rebuilds groups from the JSON
 * and notifies observers. On error it only marks the manager loaded and notifies.
 */
package app.frame;

import config.ConfigStore;

class FrameLoadCallback implements ConfigStore.Callback2 {
    final ConfigStore store;
    final FrameLoadTask task;

    FrameLoadCallback(FrameLoadTask task, ConfigStore configStore) {
        this.task = task;
        this.store = configStore;
    }

    @Override
    public void dataError() {
        task.manager.loaded = true;
        task.manager.setChanged();
        task.manager.notifyObservers();
    }

    @Override
    public void jsonDown(String json) {
        store.setCheckInterval(task.context, task.manager.requestUrl, 86400000L);
        task.manager.groups.clear();
        task.manager.parseGroups(json, task.context);
        task.manager.setChanged();
        task.manager.notifyObservers();
    }
}
