/*
 * Owns a sticker controller and a transform panel, both created lazily by initCanvas, which each
 * entry point that needs them calls first. Adding a sticker builds its matrix from flip, scale and
 * move, appends a holder and selects it. Drawing paints the holders and then the selection frame,
 * and touches go to the controller only while there is at least one sticker. The view also answers
 * the controller's size queries, and a canvas size set through setWidth/setHeight takes precedence
 * over the view's own size.
 */
package org.obvivex.instasticker.drawonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.obvivex.instasticker.core.Sticker;
import org.obvivex.instasticker.core.StickerHolder;
import org.obvivex.instasticker.util.ImageTransformPanel;
import org.obvivex.instasticker.util.StickerListener;
import org.obvivex.instasticker.util.StickerStateCallback;

import prireto.StickerController;

/**
 * The layer the stickers are drawn on and touched through, above the edited picture.
 */
public class StickerCanvasView extends View implements StickerListener {
    private CanvasController controller;
    private ImageTransformPanel panel;
    private StickerStateCallback callback;
    private int canvasWidth;
    private int canvasHeight;

    public StickerCanvasView(Context context) {
        super(context);
    }

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initCanvas() {
        // Guarded so that repeated calls keep the same controller, panel and selection. A callback
        // stored earlier is handed over here.
        if (controller == null) {
            controller = new CanvasController();
            panel = new ImageTransformPanel(getContext(), this);
            controller.setPanel(panel);
            controller.setListener(this);
            controller.setEventListener(callback);
        }
    }

    public void showCanvas() {
        initCanvas();
        setVisibility(VISIBLE);
    }

    public void prepareStickers() {
        initCanvas();
        controller.onAttached();
    }

    public void setStickerCallBack(StickerStateCallback callback) {
        // The callback may arrive before or after the controller exists, so it is kept in the
        // field for initCanvas and also passed on at once if the controller is already there.
        this.callback = callback;
        if (controller != null) {
            controller.setEventListener(callback);
        }
    }

    public void addSticker(Sticker sticker, Matrix move, Matrix scale, Matrix flip) {
        initCanvas();
        // Order matters: postConcat applies each matrix after the previous one, so points are
        // flipped, then scaled, then moved. With scale 2 and move (10,0), the local point (5,0)
        // lands at (20,0), not at (30,0).
        Matrix m = new Matrix(flip);
        m.postConcat(scale);
        m.postConcat(move);
        sticker.transform.set(m);
        StickerHolder holder = new StickerHolder(sticker);
        // Locks the list as drawStickers does, so a draw never iterates over it while a holder is
        // being added.
        synchronized (controller.getStickers()) {
            controller.getStickers().add(holder);
        }
        controller.setSelectedSticker(holder);
        invalidate();
    }

    public int getStickersCount() {
        return controller == null ? 0 : controller.getStickerCount();
    }

    public void clearStickers() {
        if (controller != null) {
            controller.releaseStickers();
            // A null holder also sets the panel's selected flag to false, so no frame is drawn
            // afterwards.
            panel.setStickerHolder(null);
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        if (controller != null) {
            controller.deleteSelectedSticker();
        }
        invalidate();
    }

    public Bitmap getResultBitmap() {
        initCanvas();
        return controller.renderToBitmap();
    }

    public void refreshStickers() {
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initCanvas();
        controller.notifySizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (controller != null) {
            controller.drawStickers(canvas);
            // The panel is drawn after the stickers, so the frame and handles sit on top of them.
            panel.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no sticker the event is declined, and this layer does not consume the gesture.
        if (controller == null || controller.getStickerCount() == 0) {
            return false;
        }
        boolean handled = controller.onTouchEvent(event);
        // Redraws after every event, so any change of matrix or selection made while handling it
        // becomes visible.
        invalidate();
        return handled;
    }

    @Override
    public int getCanvasWidth() {
        // Zero or less means no canvas size was set, and the view's own width is used instead.
        return canvasWidth > 0 ? canvasWidth : getWidth();
    }

    @Override
    public int getCanvasHeight() {
        return canvasHeight > 0 ? canvasHeight : getHeight();
    }

    @Override
    public int getViewWidth() {
        return getWidth();
    }

    @Override
    public int getViewHeight() {
        return getHeight();
    }

    @Override
    public void setWidth(int width) {
        canvasWidth = width;
    }

    @Override
    public void setHeight(int height) {
        canvasHeight = height;
    }

    /** Draws the holders in list order (the last one on top) and keeps the selection. */
    private class CanvasController extends StickerController {
        @Override
        public void notifyStickerTapped(StickerHolder holder) {
            invalidate();
        }

        @Override
        public void drawStickers(Canvas canvas) {
            // Takes the same lock as addSticker. List order is painting order, so later holders
            // cover earlier ones.
            synchronized (stickers) {
                for (Object o : stickers) {
                    ((StickerHolder) o).draw(canvas);
                }
            }
        }

        @Override
        public void onAttached() {
            invalidate();
        }

        @Override
        public void onDetached() {
            deactivatePanel();
        }

        @Override
        public void setSelectedSticker(StickerHolder holder) {
            selectedSticker = holder;
            panel.setStickerHolder(holder);
            // Keeping selected in step with the holder means a null selection hides the frame and
            // handles.
            panel.selected = holder != null;
        }

        @Override
        public void setEditable(boolean editable) {
            locked = !editable;
        }

        @Override
        public void setStickerVisibility(boolean visible, int index) {
            // An index outside the list is ignored rather than throwing.
            if (index >= 0 && index < stickers.size()) {
                ((StickerHolder) stickers.get(index)).visible = visible;
            }
        }
    }
}
