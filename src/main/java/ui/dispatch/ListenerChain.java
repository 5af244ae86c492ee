/*
 * Combines several ClickListener handlers into one and tries them in insertion order until one
 * reports the click as handled. The context, i and j constructor builds its own Storage and a
 * ViewHelper over it. The other constructor uses the supplied helper and leaves store unset.
 * dispatchClick passes this helper and null args to handle.
 */
package ui.dispatch;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerChain implements ClickListener {
    private ViewHelper helper;
    /**
     * Copy-on-write lets listeners be added while a dispatch iterates over a snapshot.
     */
    private CopyOnWriteArrayList<ClickListener> listeners;
    private Storage store;

    public ListenerChain(Context context, int i, long j) {
        this(context, null);
        this.store = new Storage(context, i, j);
        this.helper = new ViewHelper(this.store);
    }

    public ListenerChain(Context context, ViewHelper viewHelper) {
        this.listeners = new CopyOnWriteArrayList<>();
        this.helper = viewHelper;
    }

    @Override
    public boolean handle(View view, String pos, ViewHelper helper, ClickArgs args) {
        // A null view or a null or empty position is rejected before any listener runs.
        if (view == null || TextUtils.isEmpty(pos)) {
            return false;
        }

        // The first listener that handles the event stops the chain
        for (ClickListener next : listeners) {
            if (next.handle(view, pos, helper, args)) {
                return true;
            }
        }
        return false;
    }

    public void addListener(ClickListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    public ViewHelper getHelper() {
        return this.helper;
    }

    public boolean dispatchClick(View view, String clickIndex) {
        return handle(view, clickIndex, this.helper, null);
    }
}
