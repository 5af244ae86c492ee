/*
 * Builds a preview strip over two rows of the same eight swatches. A tap in row 0 sets the start
 * colour and a tap in row 1 the end colour, and the preview is redrawn as a left-to-right
 * gradient. colors holds the current pair, while initialColors keeps a copy of the constructor's
 * array for resetGradient.
 */
package org.obvivex.syslayerselector.widget.colorgradient;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Gradient picker for a dialog: a preview over two rows of swatches, the first row choosing the
 * start colour and the second the end colour.
 */
public class ColorGradientDialogView extends LinearLayout {
    private static final int[] SWATCHES = {0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFB8C00,
            0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};

    private final int[] initialColors;
    private final int[] colors = new int[2];
    private final View preview;

    public ColorGradientDialogView(Context context, int[] startEndColors) {
        super(context);
        setOrientation(VERTICAL);
        initialColors = startEndColors.clone();
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        preview = new View(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        for (int row = 0; row < 2; row++) {
            LinearLayout line = new LinearLayout(context);
            for (final int swatchColor : SWATCHES) {
                // row is copied into a final local so that each listener keeps its own row.
                final int index = row;
                View swatch = new View(context);
                swatch.setBackgroundColor(swatchColor);
                swatch.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        colors[index] = swatchColor;
                        showPreview();
                    }
                });
                line.addView(swatch, new LayoutParams(0, size, 1f));
            }
            addView(line);
        }
        resetGradient();
    }

    /**
     * Back to the colours given at construction.
     */
    public void resetGradient() {
        // Only the first and last given colours are used, so {red, green, blue} resets to
        // red-to-blue. A single colour gives a flat gradient, and an empty array throws.
        colors[0] = initialColors[0];
        colors[1] = initialColors[initialColors.length - 1];
        showPreview();
    }

    private void showPreview() {
        preview.setBackground(getGradientDrawable());
    }

    public GradientDrawable getGradientDrawable() {
        // A copy is passed, so later taps do not touch the array behind a drawable already handed
        // out.
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors.clone());
    }
}
