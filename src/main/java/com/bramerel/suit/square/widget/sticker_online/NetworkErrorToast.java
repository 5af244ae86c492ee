/*
 * Shows a short toast asking the user to check their network, using the context held by the
 * callback's sync task.
 */
package com.bramerel.suit.square.widget.sticker_online;

import android.widget.Toast;

class NetworkErrorToast implements Runnable {  
    final SyncCallback callback;
    
    NetworkErrorToast(SyncCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        Toast.makeText(this.callback.task.context, "Please check your network", Toast.LENGTH_SHORT).show();
    }
}
