/*
 * Declares one key-down callback that takes the key code and event and returns a boolean.
 */
package com.miribex.styleshape.activity;

import android.view.KeyEvent;

public interface OnKeyDownViewAction {

	public boolean onMyKeyDown(int keyCode, KeyEvent event);
}
