/*
 * Span for confirm-dialog text; on each draw it only sets the paint color from a hex string.
 */
package com.valvatec.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class PrivacyDialogConfirm$3 extends UnderlineSpan {
    PrivacyDialogConfirm$3() {
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(Color.parseColor("#44D7B6"));
    }
}
