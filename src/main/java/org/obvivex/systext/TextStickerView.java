package org.obvivex.systext;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.sticker.text.TextSticker;

import org.obvivex.instasticker.core.Sticker;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.instasticker.util.StickerStateCallback;
import org.obvivex.systext.draw.TextDrawer;

/**
 * Text layer of an editor. Its stickers live on the editor's sticker canvas (surfaceView), whose
 * events it receives: a tap selects, the edit button removes the selected sticker, and a double
 * tap on a text sticker asks the listener to edit that text again.
 */
public class TextStickerView extends FrameLayout implements StickerStateCallback {

    public interface OnTextStickerListener {
        void onStickerSelected(Sticker sticker);

        void onEditText(TextSticker sticker);
    }

    protected StickerCanvasView surfaceView;
    protected Sticker selectedSticker;
    private OnTextStickerListener listener;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickerCanvasView(StickerCanvasView view) {
        surfaceView = view;
    }

    public void setOnTextStickerListener(OnTextStickerListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the drawer's text on the canvas as a new sticker, centred in this view.
     */
    public TextSticker addText(TextDrawer drawer) {
        TextSticker sticker = new TextSticker(drawer, getWidth());
        sticker.renderText();
        Matrix move = new Matrix();
        move.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        surfaceView.addSticker(sticker, move, new Matrix(), new Matrix());
        selectedSticker = sticker;
        if (surfaceView.getVisibility() != View.VISIBLE) {
            surfaceView.setVisibility(View.VISIBLE);
        }
        surfaceView.refreshStickers();
        return sticker;
    }

    /**
     * Renders an edited text sticker again in place.
     */
    public void updateText(TextSticker sticker) {
        sticker.renderText();
        surfaceView.refreshStickers();
    }

    public int getStickerCount() {
        return surfaceView == null ? 0 : surfaceView.getStickersCount();
    }

    @Override
    public void editButtonClicked() {
        if (surfaceView != null && selectedSticker != null) {
            surfaceView.removeCurrentSticker();
            if (selectedSticker instanceof TextSticker) {
                ((TextSticker) selectedSticker).release();
            }
        }
    }

    @Override
    public void noStickerSelected() {
        selectedSticker = null;
    }

    @Override
    public void onDoubleClicked() {
        if (listener != null && selectedSticker instanceof TextSticker) {
            listener.onEditText((TextSticker) selectedSticker);
        }
    }

    @Override
    public void onImageDown(Sticker sticker) {
    }

    @Override
    public void onStickerChanged() {
    }

    @Override
    public void stickerSelected(Sticker sticker) {
        selectedSticker = sticker;
        if (listener != null) {
            listener.onStickerSelected(sticker);
        }
    }
}
