/*
 * Keeps a TextDrawer in step with the field's editable text and paints that drawer in place of the
 * EditText's own rendering. Each edit flows through the text watcher into the drawer, then into
 * the cursor position, then into a redraw. Selection changes, typeface changes and the first draw
 * also move the cursor. Drawing places the drawer's layers at the proper rect, and the cursor's
 * vertical offset comes from getOffsetY, measured with the same drawer paint. Touches go to the
 * TouchSelector instead of the EditText, and the blinker starts whenever the view gains focus and
 * stops when it is detached.
 */
package org.obvivex.systext.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import app.textedit.CursorBlinker;
import app.textedit.TouchSelector;

import org.obvivex.systext.draw.TextDrawer;
import org.obvivex.systext.draw.TextLayers;

/**
 * Edit field of the text editor. It takes the typed text like an EditText but draws it itself
 * through its TextDrawer, centred in the view (the proper rect), with its own blinking cursor; a
 * touch places the cursor at the nearest glyph.
 */
public class TextFixedView extends AppCompatEditText {
    /**
     * Replaced wholesale by setTextDrawer; every styling setter below writes into whichever drawer
     * is current at the time.
     */
    private TextDrawer textDrawer;
    private CursorBlinker cursorBlinker;
    private TouchSelector touchSelector;
    private boolean showTextGradient;
    /**
     * True until the next onDraw, which then refreshes the drawer once and clears it;
     * setOnDraw(true) asks for another refresh.
     */
    private boolean onDraw = true;
    private int[] gradientColors;
    /**
     * Reused by each getProperRect call, so a caller holding the returned rect sees it change on
     * the next call.
     */
    private final RectF properRect = new RectF();

    public TextFixedView(Context context) {
        this(context, null);
    }

    public TextFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The drawer starts empty and takes size and colour from the EditText's attributes so both
        // render alike.
        textDrawer = new TextDrawer(context, "");
        textDrawer.setTextSize(getTextSize());
        textDrawer.setTextColor(getCurrentTextColor());
        cursorBlinker = new CursorBlinker(this);
        touchSelector = new TouchSelector(this);
        // Removes the EditText's default background drawable; only the drawer's layers are
        // painted.
        setBackground(null);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The drawer must hold the new text before the cursor is placed, since
                // updateCursor reads its lines.
                textDrawer.setText(s.toString());
                updateCursor();
                invalidate();
            }
        });
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    /**
     * Edits another drawer, e.g. the one of a text sticker that is edited again.
     */
    public void setTextDrawer(TextDrawer drawer) {
        textDrawer = drawer;
        // setText goes through the watcher, which writes the same text back into the new drawer
        // and places the cursor.
        setText(drawer.getText());
        // Puts the caret after the last character, e.g. index 5 for "hello".
        setSelection(drawer.getText().length());
        invalidate();
    }

    private void updateCursor() {
        // Skips calls made before the blinker exists or while the drawer has no lines to measure
        // against.
        if (cursorBlinker != null && textDrawer.getLines() != null) {
            cursorBlinker.updateCursorPosition(getSelectionStart(), (float) getOffsetY());
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Acts only when the drawer already holds text of the field's length; selection indices
        // from an edit not yet passed through the watcher are left to afterTextChanged. The null
        // check covers calls made while the view is still being built.
        if (textDrawer != null && textDrawer.getText().length() == length()) {
            updateCursor();
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Guards calls that arrive before the drawer is created.
        if (textDrawer != null) {
            textDrawer.setTextColor(color);
        }
    }

    public void setTextTypeface(Typeface typeface) {
        textDrawer.setTypeface(typeface);
        // A new typeface changes glyph widths, so the caret is placed again.
        updateCursor();
        invalidate();
    }

    public void setTextAlpha(int alpha) {
        textDrawer.setAlpha(alpha);
    }

    public void setOnDraw(boolean onDraw) {
        this.onDraw = onDraw;
    }

    public boolean isShowShadow() {
        return textDrawer.shadowStyle.isEnabled();
    }

    public void setShowShadow(boolean show) {
        textDrawer.shadowStyle.setEnabled(show);
    }

    public void setPaintShadowColor(Integer color) {
        textDrawer.shadowStyle.setColor(color);
    }

    public void setPaintShadowAlpha(int alpha) {
        textDrawer.shadowStyle.setAlpha(alpha);
    }

    public void setPaintShadowAngle(int progress) {
        textDrawer.shadowStyle.setAngle(progress);
    }

    public void setPaintShadowBlur(int progress) {
        textDrawer.shadowStyle.setBlur(progress);
    }

    public boolean isShowTextGradient() {
        return showTextGradient;
    }

    /**
     * The gradient colours reach the drawer only while the gradient is shown.
     */
    public void setShowTextGradient(boolean show) {
        showTextGradient = show;
        textDrawer.setGradientColors(show ? gradientColors : null);
    }

    public void setGradientColor(int[] colors) {
        // Colours are kept while the gradient is hidden so a later setShowTextGradient(true) can
        // apply them.
        gradientColors = colors;
        if (showTextGradient) {
            textDrawer.setGradientColors(colors);
        }
    }

    public void setBgImage(TextLayers.BackgroundLayer background, TextLayers.LeadingLayer leading,
                           TextLayers.FrameLayer frame, TextLayers.TrailingLayer trailing,
                           TextLayers.OutlineLayer outline) {
        textDrawer.setLayers(background, leading, frame, trailing, outline);
    }

    public void clearBgImage() {
        textDrawer.clearLayers();
    }

    public String[] getTextLines() {
        return textDrawer.getLines();
    }

    public Paint getTextPaint() {
        return textDrawer.getPaint();
    }

    public TextDrawer.TEXTALIGN getTextAlign() {
        return textDrawer.getTextAlign();
    }

    public int getLineSpaceOffset() {
        return textDrawer.getLineSpacing();
    }

    public Rect getContentRects() {
        return textDrawer.getTextBounds();
    }

    public Rect[] getDrawTextRects() {
        return textDrawer.getAlignedRects();
    }

    public Rect[] getBoundsTextRects() {
        return textDrawer.getGlyphRects();
    }

    /**
     * The text bounds centred in the view.
     */
    public RectF getProperRect() {
        Rect bounds = textDrawer.getTextBounds();
        // Centres the text bounds: a 400x200 view with 100x40 bounds gives left 150, top 80 and
        // the rect (150, 80, 250, 120).
        float left = (getWidth() - bounds.width()) / 2f;
        float top = (getHeight() - bounds.height()) / 2f;
        properRect.set(left, top, left + bounds.width(), top + bounds.height());
        return properRect;
    }

    /**
     * From the top of the ink, where the proper rect starts, up to the top of the first line
     * (the font's ascent); negative.
     */
    public double getOffsetY() {
        Rect ink = new Rect();
        String text = textDrawer.getText();
        getTextPaint().getTextBounds(text, 0, text.length(), ink);
        // With an ascent of -30 and an ink top of -22 the result is -8, the gap above the ink that
        // the cursor needs to reach the line's top.
        return getTextPaint().getFontMetrics().ascent - ink.top;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled field reports the touch as unhandled.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Focus and the soft keyboard come on the first finger down.
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, 0);
            }
        }
        // The EditText's own touch handling is bypassed; the selector decides the caret and
        // whether the event is consumed.
        return touchSelector.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // Blinking is not stopped on focus loss here; onDraw simply stops drawing the caret
            // while unfocused.
            cursorBlinker.startBlink();
        }
    }

    /**
     * The blink stops with the view; a later focus starts it again on a new timer.
     */
    @Override
    protected void onDetachedFromWindow() {
        cursorBlinker.stopBlink();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The deferred refresh runs on a draw, and only then is the caret placed from the
        // refreshed lines.
        if (onDraw) {
            textDrawer.refresh();
            onDraw = false;
            updateCursor();
        }
        // super.onDraw is not called, so the EditText never paints its text; the drawer paints
        // everything at scale 1 from the proper rect's rounded-down corner.
        RectF rect = getProperRect();
        textDrawer.drawLayers(canvas, (int) rect.left, (int) rect.top, 1f);
        if (isFocused()) {
            cursorBlinker.draw(canvas);
        }
    }
}
