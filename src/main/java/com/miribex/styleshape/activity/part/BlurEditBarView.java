/*
 * Blur panel view that inflates its layout and sends every slider position to the public
 * selectionListener while the slider moves. It calls onFinished when the finger lifts, and reports
 * the close button to a separate listener. Either listener may be null, and its events are then
 * dropped. The bitmap passed in is only stored.
 */
package com.miribex.styleshape.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.miribex.styleinstashape.R;

import app.sticker.callback.SelectionListener;

/**
 * The blur panel: a 0..100 strength slider reported to selectionListener, and a close button.
 */
public class BlurEditBarView extends FrameLayout {

    public interface BlurEditBarViewListener {
        void onClose();
    }

    public SelectionListener selectionListener;
    private BlurEditBarViewListener listener;
    private final SeekBar seekBar;
    protected Bitmap srcBitmap;

    public BlurEditBarView(Context context, Bitmap srcBitmap) {
        super(context);
        this.srcBitmap = srcBitmap;
        LayoutInflater.from(context).inflate(R.layout.view_blur_edit_bar, this, true);
        seekBar = (SeekBar) findViewById(R.id.seekBarBlur);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser is not checked, so setInitTrans also reaches selectionListener when it
                // changes the position.
                if (selectionListener != null) {
                    selectionListener.onSelected(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // onFinished comes once per drag, after the last onSelected of that drag.
                if (selectionListener != null) {
                    selectionListener.onFinished();
                }
            }
        });
        findViewById(R.id.blur_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public void setInitTrans(int value) {
        // SeekBar reports only changes, so setting the value it already holds sends nothing to
        // selectionListener.
        seekBar.setProgress(value);
    }

    public void setOnShapeEditBarViewListener(BlurEditBarViewListener listener) {
        this.listener = listener;
    }
}
