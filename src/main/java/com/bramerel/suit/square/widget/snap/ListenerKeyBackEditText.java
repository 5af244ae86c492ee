package com.bramerel.suit.square.widget.snap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * The snap text input; a back key while the keyboard is up goes to its key listener first.
 */
public class ListenerKeyBackEditText extends androidx.appcompat.widget.AppCompatEditText {

    public ListenerKeyBackEditText(Context context) {
        super(context);
    }

    public ListenerKeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return dispatchKeyEvent(event);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
