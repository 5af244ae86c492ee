/*
 * Inflates the tools row, finds its buttons and seek bar, and turns clicks into ToolsBoxListener
 * calls. Local button state changes even when no listener is set. Button and callback names are
 * crossed: undo calls onBrushCleared, redo calls onBrushDoubleTapped, and clear calls
 * onBrushTapped. The eraser and size buttons are toggles whose selected state is flipped before
 * the listener is told, so the listener sees the new state. setBoxVisible and setBoxEnabled only
 * enable or disable buttons and never change visibility.
 */
package com.miribex.doodle.view.bottomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.doodle.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

/**
 * Row of brush tools over the pen pages: undo, redo, clear, eraser toggle and a size button that
 * opens the size seek bar. Each control reports to the ToolsBoxListener.
 */
public class ToolsBoxView extends LinearLayout {

    public interface ToolsBoxListener {
        void onBrushTapped();

        void onBrushDoubleTapped();

        void onBrushCleared();

        void onSizeChanged(IndicatorSeekBar seekBar, int progress);

        void onMenuStart();

        void onMenuStop();

        void onErase();

        void onCancelErase();

        void onColorPickStart();

        void onColorClose();
    }

    private ToolsBoxListener listener;
    private View undoButton, redoButton, clearButton, eraserButton, sizeButton;
    private IndicatorSeekBar sizeSeekBar;

    public ToolsBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated row to this view; the layout must contain every id looked up
        // below.
        LayoutInflater.from(context).inflate(R.layout.doodle_tools_box, this, true);
        undoButton = findViewById(R.id.doodle_btn_undo);
        redoButton = findViewById(R.id.doodle_btn_redo);
        clearButton = findViewById(R.id.doodle_btn_clear);
        eraserButton = findViewById(R.id.doodle_btn_eraser);
        sizeButton = findViewById(R.id.doodle_btn_size);
        sizeSeekBar = findViewById(R.id.doodle_seek_bar_size);

        // Undo is reported as onBrushCleared, which MyDoodleView maps to undo.
        undoButton.setOnClickListener(v -> {
            if (listener != null) listener.onBrushCleared();
        });
        redoButton.setOnClickListener(v -> {
            if (listener != null) listener.onBrushDoubleTapped();
        });
        clearButton.setOnClickListener(v -> {
            if (listener != null) listener.onBrushTapped();
        });
        eraserButton.setOnClickListener(v -> {
            // Flipped before the null check, so the button toggles even with no listener.
            eraserButton.setSelected(!eraserButton.isSelected());
            if (listener == null) return;
            if (eraserButton.isSelected()) {
                listener.onErase();
            } else {
                listener.onCancelErase();
            }
        });
        sizeButton.setOnClickListener(v -> {
            // Any state other than VISIBLE counts as closed, so the first tap on a hidden bar
            // opens it.
            boolean open = sizeSeekBar.getVisibility() != VISIBLE;
            sizeSeekBar.setVisibility(open ? VISIBLE : GONE);
            sizeButton.setSelected(open);
            if (listener == null) return;
            if (open) {
                listener.onMenuStart();
            } else {
                listener.onMenuStop();
            }
        });
        sizeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only drags by the user are forwarded, so progress set through
                // setSelectedResDefaultSize does not echo back as a size change.
                if (listener != null && seekParams.fromUser) {
                    listener.onSizeChanged(sizeSeekBar, seekParams.progress);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
    }

    public void setOnToolsBoxListener(ToolsBoxListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves the eraser without telling the listener, which picks the next pen itself.
     */
    public void reset() {
        // Leaves the eraser without calling onCancelErase.
        eraserButton.setSelected(false);
    }

    /**
     * Redo is offered only while undone strokes wait.
     */
    public void setBoxEnabled(boolean enabled) {
        // Only enables or disables the redo button; it stays visible either way.
        redoButton.setEnabled(enabled);
    }

    /**
     * Undo and clear are offered only while strokes exist.
     */
    public void setBoxVisible(boolean visible) {
        // Despite the name, this only enables or disables undo and clear; both stay visible.
        undoButton.setEnabled(visible);
        clearButton.setEnabled(visible);
    }

    public void setSelectedResDefaultSize(float progress) {
        // The bar moves without notifying the listener, since fromUser is false for this change.
        sizeSeekBar.setProgress(progress);
    }

    public void setSelectedResDefaultSize(int progress) {
        // Same as the float overload, for integer progress.
        sizeSeekBar.setProgress(progress);
    }
}
