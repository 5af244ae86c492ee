/*
 * Text view that keeps its text and background colors in fields. The constructor applies them on
 * screen, and DragSnapView.drawTexts reads them back to paint the same strip onto another canvas.
 */
package com.miribex.styleshape.view;

import android.content.Context;
import android.widget.TextView;

public class DragSnapTextView extends TextView {

    private int textColor;
    private int textBackgroundColor;

    public DragSnapTextView(Context context, int textColor, int textBackgroundColor) {
        super(context);
        this.textColor = textColor;
        this.textBackgroundColor = textBackgroundColor;
        setTextColor(this.textColor);
        setBackgroundColor(this.textBackgroundColor);
    }

    public int getDragSnapTextViewTextBackgroundColor() {
        return textBackgroundColor;
    }

    public int getDragSnapTextViewTextColor() {
        return textColor;
    }

    /**
     * Only updates the stored value that drawTexts reads. The color already applied to the view
     * stays as it was set in the constructor.
     */
    public void setDragSnapTextViewTextBackgroundColor(int textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
    }

    public void setDragSnapTextViewTextColor(int textColor) {
        this.textColor = textColor;

    }

}
