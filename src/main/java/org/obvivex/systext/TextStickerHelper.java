/*
 * Runs a text editor over a root layout. The editor view is inflated into the root on first use.
 * It is then shown either for a new text with a fresh white drawer, or for a double-tapped text
 * sticker, whose own drawer it edits in place. Done and cancel both go through finishEditing. For
 * a new text it adds the text to the TextStickerView if it is not empty; for a sticker it restores
 * the text on cancel and renders the sticker again. It then hides the keyboard and the editor. The
 * listener hears of the start and end of each edit and of sticker taps.
 */
package org.obvivex.systext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.sticker.text.TextSticker;
import app.text.ui.ToolPagerAdapter;

import org.obvivex.instasticker.core.Sticker;
import org.obvivex.systext.data.TypefaceDataManager;
import org.obvivex.systext.draw.TextDrawer;
import org.obvivex.systext.edit.TextFixedView;

/**
 * Text tool of an editor: opens the text editor in the given root layout, for a new text or for a
 * text sticker that is double tapped, and puts the finished text on the editor's text layer. The
 * editor holds the edit field and the style pages (colour, font, shadow, background, alignment).
 * An empty text adds no sticker.
 */
public class TextStickerHelper {

    public interface TextStickerListener {
        void startEditing();

        void findshEditing();

        void clickSticker();
    }

    private final FrameLayout rootView;
    private final TextStickerView textStickerView;
    private View editorView;
    private TextFixedView fixedView;
    private TextStickerListener listener;
    /**
     * The sticker being edited, or null while editing a new text. finishEditing uses it to choose
     * between updating and adding, then clears it.
     */
    private TextSticker editingSticker;
    /**
     * Text of the edited sticker when its editor opened; it is only read on cancel for that same
     * sticker.
     */
    private String textBeforeEdit;

    public TextStickerHelper(FrameLayout rootView, TextStickerView textStickerView, String module) {
        this.rootView = rootView;
        this.textStickerView = textStickerView;
        // Routes the sticker view's taps and double taps here; a double tap on a text sticker
        // reopens the editor on it.
        textStickerView.setOnTextStickerListener(new TextStickerView.OnTextStickerListener() {
            @Override
            public void onStickerSelected(Sticker sticker) {
                if (listener != null) {
                    listener.clickSticker();
                }
            }

            @Override
            public void onEditText(TextSticker sticker) {
                openEditor(sticker);
            }
        });
    }

    public void setListener(TextStickerListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the same field as setListener, so whichever is called last is used.
     */
    public void setTextStickerListener(TextStickerListener listener) {
        this.listener = listener;
    }

    public TextStickerView getStickerCallBack() {
        return textStickerView;
    }

    public TextStickerView getTextStickerCanvas() {
        return textStickerView;
    }

    public boolean isEditing() {
        // True only once the editor exists and is showing; closeEditor hides it with GONE.
        return editorView != null && editorView.getVisibility() == View.VISIBLE;
    }

    /** Opens the editor for a new text. */
    public void addSticker() {
        openEditor(null);
    }

    public void showTextEditor() {
        openEditor(null);
    }

    private void ensureEditor() {
        // The editor is built once and reused, so the font reload below runs only on the first
        // open.
        if (editorView != null) {
            return;
        }
        Context context = rootView.getContext();
        // The font page lists the online fonts that this request brings.
        TypefaceDataManager.getInstance(context).reload();
        editorView = LayoutInflater.from(context).inflate(R.layout.systext_text_editor, rootView, false);
        rootView.addView(editorView);
        fixedView = editorView.findViewById(R.id.text_fixed_view);
        editorView.findViewById(R.id.text_editor_done).setOnClickListener(v -> finishEditing(true));
        editorView.findViewById(R.id.text_editor_cancel).setOnClickListener(v -> finishEditing(false));

        String[] titles = context.getResources().getStringArray(R.array.systext_tool_titles);
        ViewPager2 pager = editorView.findViewById(R.id.text_tool_pager);
        // Requires the root's context to be a FragmentActivity; any other context throws
        // ClassCastException here.
        pager.setAdapter(new ToolPagerAdapter((FragmentActivity) context, titles, fixedView));
        // Each tab's text is taken from titles by pager position.
        new TabLayoutMediator((TabLayout) editorView.findViewById(R.id.text_tool_tabs), pager,
                (tab, position) -> tab.setText(titles[position])).attach();
    }

    private void openEditor(TextSticker sticker) {
        ensureEditor();
        editingSticker = sticker;
        if (sticker != null) {
            textBeforeEdit = sticker.getTextDrawer().getText();
            // The editor works on the sticker's own drawer, so typed changes reach the sticker
            // directly. The text saved above is what lets cancel undo them.
            fixedView.setTextDrawer(sticker.getTextDrawer());
        } else {
            TextDrawer drawer = new TextDrawer(rootView.getContext(), "");
            // A new text starts with the editor's current text size and a white colour.
            drawer.setTextSize(fixedView.getTextSize());
            drawer.setTextColor(Color.WHITE);
            fixedView.setTextDrawer(drawer);
        }
        rootView.setVisibility(View.VISIBLE);
        editorView.setVisibility(View.VISIBLE);
        // Focus is put on the field before showSoftInput so the keyboard attaches to it.
        fixedView.requestFocus();
        InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(fixedView, 0);
        }
        if (listener != null) {
            listener.startEditing();
        }
    }

    private void finishEditing(boolean apply) {
        TextDrawer drawer = fixedView.getTextDrawer();
        if (editingSticker != null) {
            if (!apply) {
                // Only the text is put back on cancel. The sticker is rendered again in both
                // cases, so it shows the drawer's current state.
                drawer.setText(textBeforeEdit);
            }
            textStickerView.updateText(editingSticker);
        } else if (apply && drawer.getText().length() > 0) {
            textStickerView.addText(drawer);
        }
        editingSticker = null;
        closeEditor();
    }

    private void closeEditor() {
        InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(fixedView.getWindowToken(), 0);
        }
        fixedView.clearFocus();
        // Only the editor is hidden; the root layout made visible in openEditor stays visible.
        editorView.setVisibility(View.GONE);
        if (listener != null) {
            listener.findshEditing();
        }
    }

    /**
     * Back closes an open editor as a cancel.
     */
    public boolean handleBack() {
        // Returns false so the caller handles back itself when no editor is showing.
        if (!isEditing()) {
            return false;
        }
        finishEditing(false);
        return true;
    }

    /**
     * All stickers of the editor's canvas, at the canvas size, or null when there is none.
     */
    public Bitmap renderBitmap() {
        // Reads the sticker canvas directly, and returns null when no canvas was set or the canvas
        // holds no stickers.
        if (textStickerView.surfaceView == null || textStickerView.getStickerCount() == 0) {
            return null;
        }
        return textStickerView.surfaceView.getResultBitmap();
    }

    public void onResume() {
    }

    public void onPause() {
        // Only the keyboard is hidden; the editor stays open and isEditing stays true across the
        // pause.
        if (isEditing()) {
            InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(fixedView.getWindowToken(), 0);
            }
        }
    }
}
