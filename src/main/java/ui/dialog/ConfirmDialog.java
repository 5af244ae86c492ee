/*
 * Shows a centered modal confirmation dialog with a message and two text buttons, and reports the
 * user's choice through DialogCallback. The preset show methods pass fixed texts to showConfirm.
 * showConfirm first inflates and wires the layout into the shared view field, then builds the
 * dialog into the shared dialog field. The button listeners read that field when clicked, so
 * content setup must come before the dialog is created. Nothing is shown when the activity is null
 * or finishing.
 */
package ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miribex.styleinstashape.R;

import config.DisplayUtils;

public class ConfirmDialog {
    /**
     * Replaced on each show, so the button listeners dismiss whichever dialog this field holds at
     * click time.
     */
    private Dialog dialog;
    private View view;

    /**
     * One method runs per closing action: onBack for the back key, and onCancel or onConfirm for
     * the two buttons.
     */
    public interface DialogCallback {
        void onBack();

        void onCancel();

        void onConfirm();
    }

    public void showDownloadError(Activity app, final DialogCallback callback) {
        showConfirm(app, callback, "Download failed. Please check your network and try again ", "Cancel", "Try again");
    }

    public void showMessage(Activity app, String message, final DialogCallback callback) {
        showConfirm(app, callback, message, "Cancel", "Exit");
    }

    public void showExitWarning(Activity app, final DialogCallback callback) {
        showConfirm(app, callback, "Just wait a minute, An amazing video will be presented soon. Are you sure return？", "Cancel", "Exit");
    }

    public void showUnsavedWarning(Activity app, final DialogCallback callback) {
        showConfirm(app, callback, "The video has not been saved. Your video is wonderful. Are you sure you want to return？", "Cancel", "Exit");
    }

    /**
     * setupContent must fill this.view and attach its listeners before showDialog attaches that
     * view to a new dialog.
     */
    public void showConfirm(final Activity app, final DialogCallback callback, String msg, String cancel, String confirm) {
        setupContent(app, callback, msg, cancel, confirm);
        
        showDialog(app, callback);
    }

    private void setupContent(final Activity app, final DialogCallback callback, String msg, String cancel, String confirm) {
        try {
            // Returns without inflating, and showDialog repeats the same check, so no dialog is
            // built either.
            if (app == null || app.isFinishing()) {
                return;
            }
            this.view = View.inflate(app, R.layout.dialog_power_back, null);
            TextView message = (TextView) this.view.findViewById(R.id.dialog_tips_info);
            TextView cancelBtn = (TextView) this.view.findViewById(R.id.cancel);
            TextView confirmBtn = (TextView) this.view.findViewById(R.id.confirm);
            
            message.setText(msg);
            cancelBtn.setText(cancel);
            confirmBtn.setText(confirm);
            
            // Dismisses before calling onConfirm, so the callback runs with the dialog already
            // closed. If dismissing or the callback throws, the stack trace is printed and dismiss
            // is attempted again.
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ConfirmDialog.this.dialog.dismiss();
                        callback.onConfirm();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ConfirmDialog.this.dialog.dismiss();
                    }
                }
            });
            
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses only when a dialog exists, and a null callback is allowed here.
                    if (ConfirmDialog.this.dialog != null) {
                        ConfirmDialog.this.dialog.dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Failures while inflating or wiring are printed and swallowed rather than passed to
            // the caller.
            e.printStackTrace();
        }
    }

    private void showDialog(final Activity app, final DialogCallback callback) {
        if (app == null || app.isFinishing()) {
            return;
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(app);
        // If the view already has a parent, that parent's children are cleared so that setView can
        // attach the view again.
        ViewGroup vg = (ViewGroup) this.view.getParent();
        if (vg != null) {
            vg.removeAllViews();
        }
        builder.setView(this.view);
        this.dialog = builder.create();
        // Touches outside do not close the dialog, so it ends only through the buttons or the back
        // key.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        
        Window window = this.dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.power_dialog_bg);
        // For example, if the screen is 1080px wide and dpToPx(60) returns 180, the dialog width
        // becomes 900px.
        WindowManager.LayoutParams lp = window.getAttributes();
        // Screen width minus a 60dp margin
        lp.width = DisplayUtils.getScreenWidth(app) - DisplayUtils.dpToPx(app, 60.0f);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // Returns true for a back-key release whether or not a callback is set, which consumes the
        // key. Every other key event returns false and keeps its default handling.
        this.dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                event.getRepeatCount();
                // Back key released: close the dialog and notify the callback
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    ConfirmDialog.this.dialog.dismiss();
                    if (callback != null) {
                        callback.onBack();
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
