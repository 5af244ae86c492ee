/*
 * Builds a bar of item buttons over one slider for an enum of adjustments. Subclasses supply each
 * item's stored progress and receive slider changes. The constructor adds one equal-width button
 * per item, labelled by titles in the same order, and then selects the first item. select shows
 * the chosen button in white and the rest in grey, and moves the slider to progressOf. The slider
 * listener forwards only user moves, tagged with the current item.
 */
package com.miribex.stylefx;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * An adjust menu: one button per item above one slider (0..100). Choosing an item puts the
 * slider at that item's stored progress; moving the slider reports the item and the progress.
 */
abstract class AdjustMenuBar<T extends Enum<T>> extends FrameLayout {
    private final T[] items;
    private final TextView[] buttons;
    private final SeekBar seekBar;
    private T selected;

    AdjustMenuBar(Context context, T[] items, int[] titles) {
        super(context);
        this.items = items;
        LayoutInflater.from(context).inflate(R.layout.fx_bar_adjust_menu, this, true);
        LinearLayout row = (LinearLayout) findViewById(R.id.fx_menu_items);
        seekBar = (SeekBar) findViewById(R.id.fx_menu_seek);
        seekBar.setMax(100);
        buttons = new TextView[items.length];
        // titles needs at least items.length entries, and items must not be empty because items[0]
        // is selected below.
        for (int i = 0; i < items.length; i++) {
            final T item = items[i];
            TextView button = new TextView(context);
            button.setText(titles[i]);
            button.setPadding(24, 16, 24, 16);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(item);
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            buttons[i] = button;
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser filters out the setProgress call in select, so choosing an item never
                // reports its own stored value back as a change.
                if (fromUser && selected != null) {
                    onMenuClick(selected, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // This runs inside the superclass constructor, so progressOf must not depend on subclass
        // instance fields; the subclasses here read only static values.
        select(items[0]);
    }

    void select(T item) {
        selected = item;
        for (int i = 0; i < items.length; i++) {
            buttons[i].setTextColor(items[i] == item ? Color.WHITE : Color.GRAY);
        }
        seekBar.setProgress(progressOf(item));
    }

    T getSelected() {
        return selected;
    }

    /** The slider's position for the item, as stored in AdjustFilterFactory. */
    abstract int progressOf(T item);

    abstract void onMenuClick(T item, int progress);
}
