/*
 * Abstract base for managing stickers on an image. It keeps an ordered list of StickerHolders, an
 * ImageTransformPanel that shows the current selection, and listeners for canvas size and sticker
 * events. onTouchEvent hit-tests on a down press and updates the selection, then feeds the event
 * to a GestureDetector and the panel. The detector's callbacks report taps, scrolls and double
 * taps through the same hit tests. Subclasses supply drawing, tap handling and visibility.
 * setPanel must run before touch or selection calls that read the panel, and setListener must run
 * before renderToBitmap.
 */
package prireto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.List;

import org.obvivex.instasticker.core.Sticker;
import org.obvivex.instasticker.core.StickerHolder;
import org.obvivex.instasticker.util.ImageTransformPanel;
import org.obvivex.instasticker.util.StickerStateCallback;
import org.obvivex.instasticker.util.StickerListener;

/**
 * 贴堡管理
 */
public abstract class StickerController {
    protected GestureDetector gestureDetector;
    protected ImageTransformPanel panel;

    /**
     * Kept alongside the panel's holder. onTouchEvent and selectStickerById set both.
     */
    protected StickerHolder selectedSticker;
    /**
     * Hit tests walk this list from the end, so later entries win where stickers overlap.
     */
    protected List stickers = new LinkedList();

    protected boolean locked;
    protected BitmapDrawable background;
    protected StickerListener listener;
    protected StickerStateCallback eventListener;

    public abstract void notifyStickerTapped(StickerHolder e);

    public void deactivatePanel() {
        if (this.panel != null)
            this.panel.selected = false;
    }

    /**
     * dispos is called only for holders whose sticker reports getIsFreePuzzleBitmap. The list is
     * then cleared under its own lock, while the disposal loop runs outside it.
     */
    public void releaseStickers() {
        if (this.stickers != null) {
            if (this.stickers.size() > 0) {
                for (int i = 0; i < this.stickers.size(); i++) {
                    StickerHolder holder = (StickerHolder) this.stickers.get(i);
                    if (holder.getSticker().getIsFreePuzzleBitmap()) {
                        holder.getSticker().dispos();
                    }
                }
            }

            synchronized (stickers) {
                this.stickers.clear();
            }
        }
    }

    /**
     * Sizes the bitmap to the listener's canvas and scales by canvas size over view size on each
     * axis, so stickers placed in view coordinates fill it. For a 1080-wide canvas shown in a
     * 540-wide view, txd is 2.0. The panel's selected flag is cleared first and stays cleared.
     */
    public Bitmap renderToBitmap() {
        if (this.panel != null && this.panel.selected) {
            this.panel.selected = false;
        }

        int canvas_width = listener.getCanvasWidth();
        int canvas_height = listener.getCanvasHeight();

        // The float cast keeps the ratio from being truncated by integer division.
        float txd = (float) canvas_width / this.listener.getViewWidth();
        float tyd = (float) canvas_height / this.listener.getViewHeight();

        Bitmap bitmap = Bitmap.createBitmap(canvas_width, canvas_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(txd, tyd);

        drawStickers(canvas);

        return bitmap;
    }

    public abstract void drawStickers(Canvas canvas);

    /**
     * Reads the selection from the panel, not from selectedSticker, so a panel is required.
     */
    public Sticker getSelectedItem() {
        StickerHolder takespray = this.panel.getStickerHolder();
        return takespray == null ? null : takespray.getSticker();
    }

    public StickerHolder getSelectedSticker() {
        return this.selectedSticker;
    }

    public List getStickers() {
        return this.stickers;
    }

    public int getStickerCount() {
        return this.stickers.size();
    }

    /**
     * Counts stickers that are not free-puzzle bitmaps. Returns 0 for a null or empty list.
     */
    public int getEditableCount() {
        if (stickers != null && stickers.size() > 0) {
            int result = 0;
            for (int i = 0; i < this.stickers.size(); i++) {
                StickerHolder holder = (StickerHolder) this.stickers.get(i);
                if (!holder.getSticker().getIsFreePuzzleBitmap()) {
                    result++;
                }
            }
            return result;
        }
        return 0;
    }

    public StickerHolder findStickerAt(float x, float y) {
        // Searches from the last entry down and skips invisible holders. With three overlapping
        // stickers at indices 0 to 2, index 2 is returned.
        for (int i = (-1 + getStickerCount()); i >= 0; i--) {
            StickerHolder holder = (StickerHolder) this.stickers.get(i);
            if ((holder.visible) && (holder.contains(x, y))) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Same search as findStickerAt, but it reports stickerSelected for the hit even when that
     * holder is already selected.
     */
    public StickerHolder selectStickerAt(float x, float y) {
        for (int i = (-1 + getStickerCount()); i >= 0; i--) {
            StickerHolder holder = (StickerHolder) this.stickers.get(i);
            if ((holder.visible) && (holder.contains(x, y))) {
                if (eventListener != null) {
                    this.eventListener.stickerSelected(holder.getSticker());
                }
                return holder;
            }
        }
        return null;
    }

    public abstract void onAttached();

    public abstract void onDetached();

    public boolean onTouchEvent(MotionEvent event) {
        // Only a down press changes the selection. The transform and edit buttons are tested
        // first, in that order, and return the panel's result at once, so the gesture detector
        // never sees that press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.panel.isInTransformButton((int) event.getX(), (int) event.getY())) {
                if (this.eventListener != null) {
                    this.eventListener.onStickerChanged();
                }
                return this.panel.onTouchEvent(event);
            }

            if (this.panel.isInEditButton((int) event.getX(), (int) event.getY())) {
                if (eventListener != null)
                    eventListener.editButtonClicked();
                return this.panel.onTouchEvent(event);
            }

            StickerHolder holder = findStickerAt(event.getX(), event.getY());

            // A hit marks the panel selected, but stickerSelected fires only when the hit differs
            // from the current selection.
            if (holder != null) {
                this.panel.selected = true;
                if (this.selectedSticker != holder) {
                    this.selectedSticker = holder;
                    if (this.eventListener != null) {
                        this.eventListener.stickerSelected(holder.getSticker());
                    }
                }

                this.panel.setStickerHolder(holder);
            } else {
                this.panel.setStickerHolder(null);
                this.selectedSticker = null;
                if (this.eventListener != null) {
                    this.eventListener.noStickerSelected();
                }
            }
        }

        // All other events, including moves and ups, reach the detector and then the panel.
        if (this.gestureDetector != null)
            this.gestureDetector.onTouchEvent(event);
        return this.panel.onTouchEvent(event);
    }

    public void deleteSelectedSticker() {
        // Removes the panel's holder from the list without disposing its sticker.
        StickerHolder takespray = this.panel.getStickerHolder();
        if (takespray != null) {
            this.stickers.remove(takespray);
            this.panel.setStickerHolder(null);
        }
    }

    public abstract void setSelectedSticker(StickerHolder holder);

    public void moveSelectedSticker(int x, int y) {
        StickerHolder takespray = this.panel.getStickerHolder();
        // No-drag stickers ignore the move. Otherwise the holder's position is set directly.
        if ((takespray != null) && (!takespray.getSticker().getisNoDrag())) {
            takespray.x = x;
            takespray.y = y;
        }
    }

    public void setListener(StickerListener l) {
        this.listener = l;
    }

    public void setEventListener(StickerStateCallback el) {
        this.eventListener = el;
    }

    public void selectStickerById(int stickerId) {
        if (this.stickers != null) {
            synchronized (this.stickers) {
                int size = this.stickers.size();
                StickerHolder holder = null;
                if (size > 0) {
                    // If no id matches, the loop leaves holder at the last entry, so the id is
                    // checked again below. For ids 4 and 7 and a search for 9, holder ends at 7
                    // and nothing is selected.
                    for (int i = 0; i < this.stickers.size(); i++) {
                        holder = (StickerHolder) this.stickers.get(i);
                        if ((holder != null) && (holder.getSticker().stickerId == stickerId))
                            break;
                    }
                }
                if ((holder != null) && (holder.getSticker().stickerId == stickerId)) {
                    // Without a panel the method returns and nothing is selected.
                    if (this.panel == null)
                        return;
                    this.panel.setStickerHolder(holder);
                    this.panel.selected = true;
                    this.selectedSticker = holder;
                }
                return;
            }
        }
    }

    public void setBackground(BitmapDrawable drawable) {
        this.background = drawable;
    }

    public abstract void setEditable(boolean b);

    public abstract void setStickerVisibility(boolean b, int index);

    public void setPanel(ImageTransformPanel p) {
        this.panel = p;

        // The detector is built only once, with the first panel's context. A later setPanel keeps
        // it.
        if (this.gestureDetector == null) {
            this.gestureDetector = new GestureDetector(this.panel.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        public boolean onDoubleTap(MotionEvent event) {
                            if (eventListener != null)
                                eventListener.onDoubleClicked();
                            return false;
                        }

                        public boolean onDown(MotionEvent event) {
                            // Reports onImageDown for a hit and noStickerSelected for a miss,
                            // without changing the selection.
                            StickerHolder holder = findStickerAt(event.getX(), event.getY());
                            if (holder != null) {
                                if (eventListener != null)
                                    eventListener.onImageDown(holder.getSticker());
                            } else {

                                if (eventListener != null)
                                    eventListener.noStickerSelected();
                            }
                            return false;
                        }

                        public boolean onFling(MotionEvent event1,
                                               MotionEvent event2, float velocityX, float velocityY) {
                            return false;
                        }

                        public void onLongPress(MotionEvent event) {
                        }

                        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                                float distanceX, float distanceY) {
                            // Every scroll is reported as a sticker change.
                            if (eventListener != null)
                                eventListener.onStickerChanged();
                            return true;
                        }

                        public void onShowPress(MotionEvent event) {
                        }

                        public boolean onSingleTapUp(MotionEvent event) {
                            // selectStickerAt already fires stickerSelected. Then the subclass
                            // selects the holder and handles the tap.
                            StickerHolder holder = selectStickerAt(
                                    event.getX(), event.getY());
                            if (holder != null) {
                                setSelectedSticker(holder);
                                notifyStickerTapped(holder);
                            }
                            return true;
                        }
                    });
        }
    }

    public void notifySizeChanged(int width, int height) {
        // Size changes are dropped when no listener is set.
        if (this.listener != null) {
            this.listener.setWidth(width);
            this.listener.setHeight(height);
        }
    }
}
