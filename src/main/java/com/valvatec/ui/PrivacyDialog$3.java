/*
 * Span that, when drawn, only sets the paint color parsed from a fixed hex string.
 */
package com.valvatec.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class PrivacyDialog$3 extends UnderlineSpan {
    PrivacyDialog$3() {
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(Color.parseColor("#44D7B6"));
    }
}
