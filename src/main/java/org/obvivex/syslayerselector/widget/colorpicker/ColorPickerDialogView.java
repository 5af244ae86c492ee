/*
 * Keeps one ARGB colour in step across the sliders, the hex field and the swatch. A slider move,
 * or a hex entry that parses, goes through changeColor, which stores and shows the colour via
 * setColor and then tells the listener. Calling setColor directly updates the widgets without a
 * report. The updating flag stops the widgets' own change callbacks from feeding the colour back
 * while setColor writes to them.
 */
package org.obvivex.syslayerselector.widget.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import colorpicker.ColorChangeListener;

/**
 * Colour picker for a dialog: a swatch over red, green, blue (and optionally alpha) sliders, with
 * an optional hex field. Each change is reported to the listener at once.
 */
public class ColorPickerDialogView extends LinearLayout {
    private final View swatch;
    /**
     * Indices 0 to 2 hold red, green and blue, and index 3 holds alpha, each ranging from 0 to
     * 255.
     */
    private final SeekBar[] bars = new SeekBar[4];
    private final EditText hexField;
    private ColorChangeListener listener;
    private int color;
    private boolean updating;
    private boolean editingHex;

    public ColorPickerDialogView(Context context, int color) {
        super(context);
        setOrientation(VERTICAL);
        swatch = new View(context);
        addView(swatch, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        for (int i = 0; i < bars.length; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // Rebuilds the colour from all four bars. Bars at 255, 0 and 0 with alpha 128
                    // give 0x80FF0000.
                    if (!updating) {
                        changeColor(Color.argb(bars[3].getProgress(), bars[0].getProgress(),
                                bars[1].getProgress(), bars[2].getProgress()));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            addView(bars[i]);
        }
        hexField = new EditText(context);
        hexField.setSingleLine(true);
        hexField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!updating) {
                    try {
                        // editingHex stops setColor from rewriting the field under the user's
                        // cursor. The finally block clears it even when parsing fails.
                        editingHex = true;
                        // parseColor takes RRGGBB or AARRGGBB after the '#'. Partial text typed
                        // along the way throws and is ignored.
                        changeColor(Color.parseColor("#" + s));
                    } catch (IllegalArgumentException e) {
                        // not a colour yet while typing
                    } finally {
                        editingHex = false;
                    }
                }
            }
        });
        addView(hexField);
        setColor(color);
    }

    private void changeColor(int newColor) {
        setColor(newColor);
        if (listener != null) {
            listener.onColorChanged(color);
        }
    }

    public void setColor(int newColor) {
        color = newColor;
        // Set before the bars and field are written, because their callbacks fire during these
        // calls and must skip changeColor.
        updating = true;
        bars[0].setProgress(Color.red(color));
        bars[1].setProgress(Color.green(color));
        bars[2].setProgress(Color.blue(color));
        bars[3].setProgress(Color.alpha(color));
        if (!editingHex) {
            // %08X writes all eight digits with alpha first, so 0x80FF0000 shows as 80FF0000 and
            // parses back unchanged.
            hexField.setText(String.format("%08X", color));
        }
        updating = false;
        swatch.setBackgroundColor(color);
    }

    public int getColor() {
        return color;
    }

    /**
     * Reports the colour now shown, as the dialog's OK does.
     */
    public void applyColor() {
        // Reports the colour even if nothing has changed since the last report.
        if (listener != null) {
            listener.onColorChanged(color);
        }
    }

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Hidden, the alpha slider stays at its value (opaque for an opaque start colour).
     */
    public void setAlphaSliderVisible(boolean visible) {
        // Only the view is hidden, so bar 3 keeps its progress and that alpha still goes into
        // every colour built from the bars.
        bars[3].setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHexValueEnabled(boolean enabled) {
        hexField.setVisibility(enabled ? VISIBLE : GONE);
    }
}
