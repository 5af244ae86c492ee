/*
 * Gives subclassed activities one lazily made, non-cancelable progress dialog that can be shown
 * and dismissed repeatedly and is dismissed with the activity.
 */
package org.obvivex.sysutillib.activity;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's screens: a modal "working" dialog shown around long tasks. */
public class FragmentActivityTemplate extends AppCompatActivity {

    private ProgressDialog processDialog;

    public void showProcessDialog() {
        // A finishing activity gets no dialog, so show() is not attempted on a window that is
        // going away.
        if (isFinishing()) {
            return;
        }
        // Created once and reused; later calls only show it again.
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setCancelable(false);
            processDialog.setMessage("Loading...");
        }
        if (!processDialog.isShowing()) {
            processDialog.show();
        }
    }

    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is destroyed, then the reference is dropped.
        dismissProcessDialog();
        processDialog = null;
        super.onDestroy();
    }
}
