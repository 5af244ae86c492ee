/*
 * Callback for an integer value change and for a separate none action.
 */
package com.miribex.styleshape.activity.part;

public interface OnLinearChangedListener {
    void linearChanged(int value);

    void noneClicked();
}
