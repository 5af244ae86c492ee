/*
 * Holds the image layers placed around a TextDrawer's text, lays them out from the drawer's paint
 * and text bounds, and draws them in the order they were added. computeBounds has each layer
 * rebuild its layoutRect and then takes the union as bounds, which the drawer reads for its clip
 * size; it must run after the drawer's text bounds change. A shared paint carries the layer alpha,
 * and setAlpha also sets it on each drawable. Each layer keeps its own drawer reference, and the
 * constructor's argument is not stored.
 */
package org.obvivex.systext.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import config.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextLayers {

    /**
     * Raw list of TextLayer objects in add order, which is also drawing order, so earlier layers
     * end up underneath.
     */
    private List layers;
    private Rect bounds;
    private Paint paint;

    public TextLayers(TextDrawer textDrawer) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        bounds = new Rect();
        layers = new ArrayList();
    }

    // only the background, leading and trailing layers are kept
    public void addLayers(BackgroundLayer backgroundLayer,
                          LeadingLayer leadingLayer, FrameLayer frameLayer,
                          TrailingLayer trailingLayer, OutlineLayer outlineLayer) {
        // The background is added first so it is drawn behind the leading and trailing images.
        if (backgroundLayer != null)
            layers.add(backgroundLayer);

        if (leadingLayer != null)
            layers.add(leadingLayer);

        if (trailingLayer != null)
            layers.add(trailingLayer);
    }

    /**
     * Also recomputes each layer's layoutRect, so it must run after the drawer's text bounds are
     * current. The first layer's rect seeds the union. With no
     * layers, the bounds are all zero.
     */
    public void computeBounds() {
        if (layers != null) {
            float l = 0, r = 0, t = 0, b = 0;
            boolean first = true;
            // An exception from a layer ends the loop; bounds are still set from the layers
            // handled before it.
            try {
                for (Iterator i = layers.iterator(); i.hasNext(); ) {
                    TextLayer textLayer = (TextLayer) i.next();
                    textLayer.updateBounds();
                    if (first)
                        l = textLayer.getLayoutRect().left;
                    if (first)
                        r = textLayer.getLayoutRect().right;
                    if (first)
                        t = textLayer.getLayoutRect().top;
                    if (first)
                        b = textLayer.getLayoutRect().bottom;
                    first = false;
                    if (l > textLayer.getLayoutRect().left)
                        l = textLayer.getLayoutRect().left;
                    if (r < textLayer.getLayoutRect().right)
                        r = textLayer.getLayoutRect().right;
                    if (t > textLayer.getLayoutRect().top)
                        t = textLayer.getLayoutRect().top;
                    if (b < textLayer.getLayoutRect().bottom)
                        b = textLayer.getLayoutRect().bottom;
                }
            } catch (Exception exception2) {
                exception2.printStackTrace();
            }
            // The float union is truncated to whole pixels.
            bounds.set((int) l, (int) t, (int) r, (int) b);
        }
    }

    /**
     * Recycles each layer's bitmap; the empty list then yields zero bounds, so the drawer's clip
     * falls back to the text size.
     */
    public void release() {
        if (layers != null) {
            for (Iterator i = layers.iterator(); i.hasNext(); ) {
                TextLayer textLayer = (TextLayer) i.next();
                textLayer.release();
            }
        }
        layers.clear();
        computeBounds();
    }

    public void draw(Canvas cavans, int dx, int dy) {
        // An exception stops the remaining layers from being drawn and is only logged.
        if (layers != null)
            try {
                for (Iterator i = layers.iterator(); i.hasNext(); ) {
                    TextLayer textLayer = (TextLayer) i.next();
                    textLayer.draw(cavans, dx, dy, paint);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
    }

    public int getAlpha() {
        return paint.getAlpha();
    }

    /**
     * The paint alpha is what getAlpha reports; each drawable gets the same value directly.
     */
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);

        for (Iterator i = layers.iterator(); i.hasNext(); ) {
            TextLayer s = (TextLayer) i.next();
            s.setAlpha(alpha);
        }
    }

    public Rect getBounds() {
        return bounds;
    }

    public static class BackgroundLayer extends TextLayer {

        /**
         * All four margins arrive in dp and are converted to pixels here.
         */
        public BackgroundLayer(TextDrawer textDrawer, Drawable drawable,
                               Rect bounds) {
            this.textDrawer = textDrawer;
            this.drawable = drawable;
            this.bounds = new RectF(DisplayUtils.dpToPx(textDrawer.getContext(), bounds.left),
                    DisplayUtils.dpToPx(textDrawer.getContext(), bounds.top),
                    DisplayUtils.dpToPx(textDrawer.getContext(), bounds.right),
                    DisplayUtils.dpToPx(textDrawer.getContext(), bounds.bottom));
            layoutRect = new RectF();
        }

        @Override
        public void updateBounds() {
            // With no text the layer still takes a 15dp by 30dp rect at the origin; draw skips it,
            // so it only enlarges the bounds.
            if (this.textDrawer.getText().length() == 0) {
                int thirtyDp = DisplayUtils.dpToPx(this.textDrawer.getContext(),
                        30.0F);

                this.layoutRect.set(0, 0, thirtyDp / 2, thirtyDp);
                return;
            }

            // The layer spans from bounds.left to the text width plus bounds.right, and likewise
            // vertically: margins of -10, -8, 10 and 8 around 200x50 text give (-10, -8, 210, 58).
            float right = (-this.bounds.left) + this.textDrawer.getTextBounds().width() + this.bounds.right;
            float bottom = (-this.bounds.top) + this.textDrawer.getTextBounds().height() + this.bounds.bottom;

            this.layoutRect.set(this.bounds.left, this.bounds.top,
                    right + this.bounds.left, bottom + this.bounds.top);
        }
    }

    public abstract static class FrameLayer extends TextLayer {
    }

    public static class LeadingLayer extends TextLayer {

        /**
         * Only rect.left is converted from dp; top, right and bottom are factors of the text size
         * used by updateBounds.
         */
        public LeadingLayer(TextDrawer textDrawer, Drawable drawable,
                            RectF rect) {
            this.textDrawer = textDrawer;
            this.drawable = (Drawable) drawable;
            bounds = new RectF(DisplayUtils.dpToPx(textDrawer.getContext(),
                    rect.left), rect.top, rect.right, rect.bottom);
            layoutRect = new RectF();
        }

        @Override
        public void updateBounds() {
            Rect bounds_ = new Rect();
            String text = this.textDrawer.getText();

            // The image is right*textSize tall and bottom times that wide, ends at bounds.left,
            // and starts top*textSize below the text's ascent. Example: size 40, top -1, right
            // 0.8, bottom 1.5, left 0 and ascent 30 give (-48, -10, 0, 22).
            this.textDrawer.getPaint().getTextBounds(text, 0, text.length(), bounds_);

            int top = -bounds_.top;
            float topOffset = this.bounds.top * this.textDrawer.getPaint().getTextSize();
            float leadingOffset = this.bounds.right * this.textDrawer.getPaint().getTextSize();
            float imgWidth = this.bounds.bottom * leadingOffset;

            this.layoutRect.set((int) (this.bounds.left - imgWidth),
                    top + (int) topOffset,
                    (int) this.bounds.left, top + (int) (topOffset + leadingOffset));
        }
    }

    public abstract static class OutlineLayer extends TextLayer {
    }

    public static class TrailingLayer extends TextLayer {

        public TrailingLayer(TextDrawer textDrawer, Drawable drawable,
                             RectF rect) {
            this.textDrawer = textDrawer;
            this.drawable = (Drawable) drawable;
            bounds = new RectF(DisplayUtils.dpToPx(textDrawer.getContext(), rect.left), rect.top,
                    rect.right, rect.bottom);
            layoutRect = new RectF();
        }

        /**
         * Sized like the leading layer, but the image starts bounds.left pixels after the text
         * width. Example: width 200, left 8, size 40, right 0.8, bottom 1.5, top -1 and ascent 30
         * give (208, -10, 256, 22).
         */
        @Override
        public void updateBounds() {
            Rect bounds_ = new Rect();
            String text = this.textDrawer.getText();

            this.textDrawer.getPaint().getTextBounds(text, 0, text.length(), bounds_);
            int top = -bounds_.top;
            float topOffset = this.bounds.right * this.textDrawer.getPaint().getTextSize();
            float imgWidth = this.bounds.bottom * topOffset;
            float leadingOffset = this.bounds.top * this.textDrawer.getPaint().getTextSize();
            float textWidth = this.textDrawer.getTextBounds().width();

            this.layoutRect.set((int) (textWidth + ((float) this.bounds.left)),
                    top + (int) leadingOffset, (int) ((textWidth + ((float) this.bounds.left)) + imgWidth),
                    top + (int) (leadingOffset + topOffset));
        }
    }

    public static abstract class TextLayer {

        protected TextDrawer textDrawer;
        protected RectF bounds;
        protected RectF layoutRect;
        protected Drawable drawable;

        /**
         * Expects a drawable to be set and leaves it null, so each layer is released once; a
         * bitmap shared elsewhere becomes unusable after the recycle.
         */
        public void release() {
            this.drawable.setCallback(null);

            if(this.drawable instanceof BitmapDrawable) {
                ((BitmapDrawable) this.drawable).getBitmap().recycle();
            }

            this.drawable = null;
        }

        public void draw(Canvas canvas, int dx, int dy, Paint paint) {

            if (canvas == null || this.drawable == null || this.layoutRect == null) {
                return;
            }

            // Nothing is drawn for empty text, even though a background layer still has a
            // placeholder rect.
            if (this.textDrawer.getText().length() == 0) {
                return;
            }

            // layoutRect is relative to the text origin; dx and dy move it to its canvas position.
            int left = (int) this.layoutRect.left + dx;
            int top = (int) this.layoutRect.top + dy;
            int right = (int) this.layoutRect.right + dx;
            int bottom = (int) this.layoutRect.bottom + dy;

            this.drawable.setBounds(left, top, right, bottom);

            this.drawable.draw(canvas);
        }

        public abstract void updateBounds();

        public RectF getLayoutRect() {
            return layoutRect;
        }

        public void setAlpha(int alpha) {
            if (this.drawable != null) {
                this.drawable.setAlpha(alpha);
            }
        }
    }
}
