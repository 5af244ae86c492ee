/*
 * Shows a modal progress dialog and reports to a listener when its bar passes 100. showSaveDialog
 * starts a Timer that adds one to the bar every 50 ms from its current value and updates the
 * percent text on the UI thread. Past 100 it stops the timer, calls complete(false) and dismisses
 * the dialog. The view is inflated once in the constructor and reused for every show, so
 * resetProgress is needed between runs. cancel stops the timer, dismisses and calls the listener's
 * cancel instead.
 */
package com.bramerel.suit.collage.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramerel.suit.collage.R;

import java.util.Timer;
import java.util.TimerTask;

public class SaveAdUtils {
    private View view;
    private ProgressBar pb_save;
    private TextView tv_progress;
    private FrameLayout ly_save_nativead;
    private FrameLayout fl_cancle_save;
    private Timer timer;
    private Activity mContext;
    private AlertDialog dialog;

    private OnSavedCompleteListener listener;

    public SaveAdUtils(Activity context) {
        mContext = context;
        createDialog();
    }

    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        view = View.inflate(mContext, R.layout.collage_save_dialog, null);
        pb_save = (ProgressBar) view.findViewById(R.id.pb_save);
        tv_progress = (TextView) view.findViewById(R.id.tv_save_progress);
        ly_save_nativead = (FrameLayout) view.findViewById(R.id.ly_save_nativead);
        fl_cancle_save = (FrameLayout) view.findViewById(R.id.fl_cancle_save);
        // Invisible views receive no clicks, so cancel runs from here only while a caller has made
        // this frame visible.
        fl_cancle_save.setVisibility(View.INVISIBLE);
        fl_cancle_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        dialog = builder.create();
    }

    /**
     * Dismissal is skipped when the activity is finishing, and exceptions from it are swallowed;
     * the listener is still notified either way.
     */
    private void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        try {
            if (mContext != null && !mContext.isFinishing()) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
        }

        if (listener != null) {
            listener.cancel();
        }
    }

    /**
     * Clears previously added views so the caller gets an empty container each time.
     */
    public FrameLayout getNativeContainer() {
        ly_save_nativead.removeAllViews();
        return ly_save_nativead;
    }


    public void onResume() {
        resetProgress();
    }

    public void resetProgress() {
        if (pb_save != null) {
            pb_save.setProgress(0);
        }
    }

    public void setListener(OnSavedCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * finish decides whether the ad container is shown; any earlier timer is cancelled first so
     * two tasks never advance the same bar.
     */
    public void showSaveDialog(final OnSavedCompleteListener listener, boolean finish) {
        try {
            this.listener = listener;
            fl_cancle_save.setVisibility(View.INVISIBLE);
            ly_save_nativead.setVisibility(finish ? View.VISIBLE : View.GONE);
            if (timer != null) {
                timer.cancel();
            }
            // Kept in a local so the task cancels its own timer even after a later call replaces
            // the field.
            final Timer currentTimer = new Timer();
            timer = currentTimer;

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Starts from the bar's current value: a bar left at 100 completes on the
                    // first tick, one at 0 takes 100 ticks, about 5 seconds, before the 101st
                    // completes.
                    final int progress = pb_save.getProgress() + 1;

                    if (progress > 100 || progress <= 0) {
                        currentTimer.cancel();
                        // With a null listener the timer stops but the dialog stays open.
                        if (listener != null) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.complete(false);
                                    try {
                                        if (mContext != null && !mContext.isFinishing()) {
                                            dialog.dismiss();
                                        }
                                        fl_cancle_save.setVisibility(View.INVISIBLE);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } else {
                        pb_save.setProgress(progress);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_progress.setText(progress + "%");
                            }
                        });
                    }
                }
            }, 5, 50);

            // Showing a dialog for a finishing activity fails, so it is skipped then.
            if (mContext != null && !mContext.isFinishing()) {
                // Back presses and outside touches cannot close it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the inflated layout's own shape show.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // Set after show() because AlertDialog installs its own layout on first show, which
            // would replace content set earlier.
            dialog.setContentView(view);
        } catch (Exception e) {
        }
    }

    /**
     * complete is called with false from the timer path; cancel from the cancel path.
     */
    public interface OnSavedCompleteListener {
        void complete(boolean 是否取消);

        void cancel();
    }
}
