/*
 * Builds a full-screen doodle editor: a DoodleView over the given bitmap and a PensView panel,
 * placed in the inflated layout. Panel callbacks drive the doodle's clear, undo, redo and pen,
 * shape, colour and size. The inner UndoRedoDoodleView calls updateTools after each add, undo,
 * redo and clear, so the panel's buttons follow the item counts. The cancel button, the back key
 * and the apply button report through DoodleListener. If no listener has been set with
 * setOnMyDoodleViewListener, discard and apply do nothing. DoodleParams supplies the starting
 * colour, the enabled flag, the panel visibility and the starting size.
 */
package com.miribex.doodle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miribex.doodle.DoodleParams;
import com.miribex.doodle.DoodleView;
import com.miribex.doodle.R;
import com.miribex.doodle.data.DoodleDataManager;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.doodleitem.pen.DoodlePen;
import com.miribex.doodle.doodleitem.shape.DoodleShape;
import com.miribex.doodle.view.bottomview.PensView;

import app.doodle.DoodleHost;
import app.doodle.DoodleItem;
import doodle.DoodleOutput;

/**
 * Full-screen doodle overlay for an editor: the image to draw on, the pens panel and a bar with
 * discard and apply. Apply hands the strokes to the listener as a DoodleOutput.
 */
public class MyDoodleView extends FrameLayout {

    /**
     * Each apply ends in exactly one of onOutput, onError or onDisCard.
     */
    public interface DoodleListener {
        void onOutput(DoodleOutput output);

        void onError(int code, String message);

        void onDisCard();
    }

    /** Asset with the built-in pens, read when the pen data has no other source. */
    public static final String LOCAL_PENS = "doodle/doodle_pen_local.json";

    private DoodleListener listener;
    private final DoodleView doodleView;
    private final PensView pensView;

    public MyDoodleView(Context context, Bitmap bitmap, final DoodleParams params) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.doodle_my_view, this, true);
        DoodleDataManager dataManager = DoodleDataManager.getInstance(context.getApplicationContext());
        // The local asset is set only when no asset name exists yet, so a source chosen earlier
        // wins.
        if (dataManager.getAssetName() == null) {
            dataManager.setAssetName(LOCAL_PENS);
        }

        // The subclass is used instead of a plain DoodleView so that undo, redo and clear buttons
        // are refreshed on every change.
        doodleView = new UndoRedoDoodleView(context, bitmap, new touch.DoodleListener() {
            @Override
            public void onDoodleReady(DoodleHost doodle) {
                // offsetY is the starting pen size in screen units.
                if (params.offsetY > 0) {
                    // With offsetY 4 and a unit size of 2.5, the starting size is 10; zero or
                    // negative keeps the doodle's own size.
                    doodle.setSize(params.offsetY * doodle.getUnitSize());
                }
            }

            @Override
            public void onDoodleCommit(DoodleHost doodle, Bitmap bitmap, Runnable done) {
                // Commits complete at once; nothing is done with the bitmap here.
                done.run();
            }
        });
        doodleView.setColor(new DoodleColor(params.color));
        doodleView.setEnabled(params.enabled);
        ((FrameLayout) findViewById(R.id.doodle_container)).addView(doodleView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The callback names do not match their actions: onBrushTapped clears, onBrushDoubleTapped
        // redoes and onBrushCleared undoes. This is the same mapping that ToolsBoxView uses for
        // its clear, redo and undo buttons.
        pensView = new PensView(context, -1, new PensView.PensViewListener() {
            @Override
            public void onBrushTapped() {
                // Goes through UndoRedoDoodleView.clear, which also refreshes the tool buttons.
                doodleView.clear();
            }

            @Override
            public void onBrushDoubleTapped() {
                doodleView.redo();
            }

            @Override
            public void onBrushCleared() {
                doodleView.undo();
            }

            @Override
            public void onBrushChanged(DoodlePen pen, DoodleShape shape, DoodleColor color, float size) {
                // Each argument is applied on its own; null, or -1 for size, means keep the
                // current value, so a colour-only change leaves pen, shape and size alone.
                if (pen != null) {
                    doodleView.setPen(pen);
                }
                if (shape != null) {
                    doodleView.setShape(shape);
                }
                if (color != null) {
                    doodleView.setColor(color);
                }
                // Because -1 means "unchanged", a size of exactly -1 can never be set through this
                // path.
                if (size != -1) {
                    doodleView.setSize(size);
                }
            }

            @Override
            public void onPenSizeChanged() {
            }

            @Override
            public void onSelectionChanged(boolean selected) {
            }

            @Override
            public void onEditEnd() {
            }
        });
        FrameLayout panel = findViewById(R.id.doodle_panel);
        panel.addView(pensView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With extraEnabled false the whole pens panel is removed from layout, not just hidden.
        panel.setVisibility(params.extraEnabled ? VISIBLE : GONE);
        // Sets the initial button state once both views exist.
        updateTools();

        findViewById(R.id.doodle_btn_cancel).setOnClickListener(v -> discard());
        findViewById(R.id.doodle_btn_ok).setOnClickListener(v -> apply());
    }

    public void setOnMyDoodleViewListener(DoodleListener listener) {
        this.listener = listener;
    }

    public DoodleView getDoodleView() {
        return doodleView;
    }

    /**
     * With no stroke drawn the doodle is discarded; otherwise the strokes go out as one layer.
     */
    private void apply() {
        if (listener == null) {
            return;
        }
        DoodleOutput output;
        try {
            // Building the output can run out of memory on large images, so both that error and
            // runtime failures are turned into onError.
            output = doodleView.getOutput();
        } catch (OutOfMemoryError | RuntimeException e) {
            // String.valueOf turns a null message into the text "null" instead of passing null on.
            listener.onError(-1, String.valueOf(e.getMessage()));
            return;
        }
        // A null output is treated as "nothing drawn" and reported as a discard.
        if (output == null) {
            listener.onDisCard();
        } else {
            listener.onOutput(output);
        }
    }

    private void discard() {
        if (listener != null) {
            listener.onDisCard();
        }
    }

    /**
     * Strokes that are drawn and not yet applied.
     */
    public boolean isEditing() {
        return doodleView.getItemCount() > 0;
    }

    /**
     * Back discards the doodle while it is shown.
     */
    public boolean handleBack() {
        // Only consumes the back press while the overlay is shown, so the host can handle it
        // otherwise.
        if (getVisibility() != VISIBLE) {
            return false;
        }
        discard();
        return true;
    }

    public boolean onBackKey() {
        return handleBack();
    }

    public void release() {
        // The panel is disposed before the clear; clear then refreshes the buttons through the
        // override.
        pensView.dispose();
        doodleView.clear();
    }

    private void updateTools() {
        // The "visible" flag follows whether strokes exist, and the "enabled" flag follows whether
        // undone strokes wait.
        pensView.setToolsBoxVisible(doodleView.getItemCount() > 0);
        pensView.setToolsBoxEnabled(doodleView.getRedoItemCount() > 0);
    }

    /**
     * Keeps the undo and redo buttons in step with the strokes.
     */
    private class UndoRedoDoodleView extends DoodleView {
        UndoRedoDoodleView(Context context, Bitmap bitmap, touch.DoodleListener listener) {
            super(context, bitmap, listener);
        }

        @Override
        public void addItem(DoodleItem item) {
            // The super call comes first so that the counts read by updateTools already include
            // the change.
            super.addItem(item);
            updateTools();
        }

        @Override
        public boolean undo() {
            boolean done = super.undo();
            updateTools();
            return done;
        }

        @Override
        public boolean redo() {
            boolean done = super.redo();
            updateTools();
            return done;
        }

        @Override
        public void clear() {
            super.clear();
            // DoodleView's constructor may call clear before the pensView field is assigned, and
            // updateTools would then dereference null.
            if (pensView != null) {
                updateTools();
            }
        }
    }
}
