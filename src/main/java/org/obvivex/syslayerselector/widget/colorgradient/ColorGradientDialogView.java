package org.obvivex.syslayerselector.widget.colorgradient;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import org.obvivex.syslayerselector.widget.colorpicker.ColorPickerDialogView;

/**
 * Gradient picker shown in a dialog: a preview of the gradient over a picker for its start colour
 * and one for its end colour.
 */
public class ColorGradientDialogView extends LinearLayout {

    private final int[] initialColors;
    private final int[] colors;
    private final View preview;
    private final ColorPickerDialogView startPicker;
    private final ColorPickerDialogView endPicker;

    public ColorGradientDialogView(Context context, int[] colors) {
        super(context);
        setOrientation(VERTICAL);
        this.initialColors = colors.clone();
        this.colors = colors.clone();
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        preview = new View(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        startPicker = newPicker(context, 0);
        endPicker = newPicker(context, colors.length - 1);
        updatePreview();
    }

    private ColorPickerDialogView newPicker(Context context, final int index) {
        ColorPickerDialogView picker = new ColorPickerDialogView(context, colors[index]);
        picker.setAlphaSliderVisible(false);
        picker.setHexValueEnabled(false);
        picker.setOnColorChangedListener(color -> {
            colors[index] = color;
            updatePreview();
        });
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return picker;
    }

    private void updatePreview() {
        preview.setBackground(getGradientDrawable());
    }

    /** The gradient now shown, left to right. */
    public GradientDrawable getGradientDrawable() {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors.clone());
    }

    /** Back to the colours the view was made with. */
    public void resetGradient() {
        System.arraycopy(initialColors, 0, colors, 0, colors.length);
        startPicker.setColor(colors[0]);
        endPicker.setColor(colors[colors.length - 1]);
        updatePreview();
    }
}
