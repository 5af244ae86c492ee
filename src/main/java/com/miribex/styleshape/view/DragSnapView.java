/*
 * Holds full-width, single-line text strips that the user drags up and down, and renders them onto
 * another canvas with inline sticker images. Every touch goes through DragSnapTouchListener, which
 * forwards it to a GestureDetector. SnapGestureListener remembers the strip hit on the down event
 * and then moves it, reports a double tap through OnSnapListener, or asks to delete it on a long
 * press. A strip's position lives only in its layout margins, which findTextViewAt uses for hit
 * tests and drawTexts maps through a scale matrix to place each strip on the output canvas.
 */
package com.miribex.styleshape.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shape.ShapeStickerLoader;
import config.DisplayUtils;
import sticker.StickerBitmap;
import com.miribex.styleinstashape.R;

public class DragSnapView extends RelativeLayout {

    /**
     * Font size in sp. It is used both for each strip's TextView and, converted to pixels and
     * scaled, for the text drawn in drawTexts, so both keep the same size relative to the strip.
     */
    private int textSize = 19;
    private OnSnapListener onSnapListener;
    private Context context;
    private GestureDetector gestureDetector;
    /**
     * Height in pixels of every strip (30 dp), and also the limit that keeps a dragged strip
     * inside the view's bottom edge.
     */
    private int viewHeight;

    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new DragSnapTouchListener());
        this.context = context;
        gestureDetector = new GestureDetector(this.getContext(), new SnapGestureListener());
        final int spacing = DisplayUtils.dip2px(context, 30.0f);
        viewHeight = spacing;

    }

    /**
     * Adds a new strip pinned at the top, so several strips start stacked at the same place until
     * dragged apart. The colors are kept on the view for drawTexts.
     */
    public void addTextView(CharSequence text, int textColor, int textBackgroundColor) {
        TextView tv = new DragSnapTextView(context, textColor, textBackgroundColor);
        tv.setText(text);
        tv.setTextSize(textSize);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                viewHeight);
        // With the strip aligned to the parent's top, topMargin is its distance from the top edge,
        // which onScroll changes and findTextViewAt and drawTexts read.
        params.addRule(ALIGN_PARENT_TOP);
        params.topMargin = 0;
        addView(tv, params);
    }

    /**
     * Compares by identity against DragSnapTextView children only, so null or a view held by
     * another parent gives false.
     */
    public boolean isChildView(DragSnapTextView v) {
        if (v != null) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child instanceof DragSnapTextView) {
                    if (v == child)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks for confirmation before deleting. Only the positive button removes the strip, notifies
     * the listener and redraws.
     */
    protected void showDeleteDialog(final DragSnapTextView v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.dialog_snap_message);
        builder.setTitle(R.string.tips);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DragSnapView.this.removeView(v);
                if (onSnapListener != null) {
                    onSnapListener.onSnapRemoved();
                }
                dialog.dismiss();
                invalidate();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Paints every strip onto a canvas whose size may differ from this view, such as a full-size
     * output image. Each strip's margins and size are scaled into canvas coordinates and its
     * background is filled. The whole line is measured first so it can be centred, then its text
     * is drawn piece by piece with sticker markers replaced by bitmaps.
     */
    public void drawTexts(Canvas canvas) {
        // Sticker edge in pixels for 25 dp at view scale. It is scaled by the strip's
        // canvas-to-view width ratio before each bitmap is loaded.
        float density = DisplayUtils.dip2px(context, 25.0f);

        Matrix matrix = new Matrix();
        // Maps view coordinates to canvas coordinates. For example, a 540-pixel-wide view drawn on
        // a 1080-pixel canvas gives an x scale of 2, so a strip at leftMargin 0 with width 540
        // spans 0 to 1080.
        matrix.setScale((canvas.getWidth() + 0f) / getWidth(), (canvas.getHeight() + 0f) / getHeight());
        ShapeStickerLoader loader = new ShapeStickerLoader(context);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof DragSnapTextView) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                float src[] = new float[4];
                src[0] = params.leftMargin;
                src[1] = params.topMargin;
                src[2] = params.leftMargin + child.getWidth();
                src[3] = params.topMargin + child.getHeight();
                matrix.mapPoints(src);
                Paint textPainter = new Paint();
                DragSnapTextView tappedView = (DragSnapTextView) child;
                textPainter.setColor(tappedView.getDragSnapTextViewTextColor());
                textPainter.setAntiAlias(true);
                float newTextSize = DisplayUtils.sp2px(getContext(), textSize);
                // Scales the pixel text size by the matrix so the text keeps its size relative to
                // the scaled strip.
                newTextSize = matrix.mapRadius(newTextSize);
                textPainter.setTextSize(newTextSize);
                textPainter.setTextAlign(Paint.Align.CENTER);

                Paint backgroundPaint = new Paint();
                backgroundPaint.setStyle(Paint.Style.FILL);
                backgroundPaint.setColor(tappedView.getDragSnapTextViewTextBackgroundColor());
                backgroundPaint.setAntiAlias(true);

                Rect r = new Rect((int) src[0], (int) src[1], (int) src[2], (int) src[3]);
                canvas.drawRect(r, backgroundPaint);

                Paint.FontMetricsInt fontMetrics = textPainter.getFontMetricsInt();
                // Centres the font box vertically in r. For example, r.top 100, height 60, font
                // top -40 and bottom 10 give 100 + (60 - 40 - 10) / 2 + 40 = 145.
                int baseline = r.top + (r.height() + fontMetrics.top - fontMetrics.bottom) / 2 - fontMetrics.top;

                String sText = "" + tappedView.getText();
                int textWidth = 0;
                // Splitting on the closing tag leaves each sticker as a 12-character tail
                // "[cyvirix_" plus a 3-digit id, preceded by any plain text.
                String[] texts = sText.split("_cyvirix]");
                // First pass measures the whole line for centring. Each marker piece contributes
                // its leading text plus one sticker width.
                if (texts != null && texts.length > 0) {
                    for (int j = 0; j < texts.length; j++) {
                        String text = texts[j];
                        if (text.contains("[cyvirix_")) {
                            // A marker piece of 12 or more characters is measured without its last
                            // 12. For example, "ab[cyvirix_001" measures "ab" and then adds one
                            // sticker width.
                            if (text.length() > 11) {
                                textWidth = (int) (textWidth + textPainter.measureText(text.substring(0, text.length() - 12)));
                                textWidth += DisplayUtils.dip2px(getContext(), (int) (r.width() * 25.0f / child.getWidth()));
                            } else {
                                // A shorter marker piece counts as a sticker alone, with no text
                                // measured.
                                textWidth += DisplayUtils.dip2px(getContext(), (int) (r.width() * 25.0f / child.getWidth()));
                            }
                        } else {
                            textWidth = (int) (textWidth + textPainter.measureText(text));
                        }
                    }
                }

                // Starts x so the measured line is centred within r's width; for example, width
                // 1080 and textWidth 400 give x = 340. Each draw below advances x by the width it
                // drew.
                float x = (float) ((r.width() - textWidth) / 2.0f);
                if (texts != null && texts.length > 0) {
                    for (int j = 0; j < texts.length; j++) {
                        String text = texts[j];

                        if (text.contains("[cyvirix_")) {
                            // sticker marker: the last three characters hold the sticker id
                            try {
                                // Text before the marker is drawn first. With Align.CENTER,
                                // drawing at x + tw/2 puts the text's left edge at x.
                                int loc = text.indexOf("[cyvirix_");
                                if (loc > 0) {
                                    String textPart = text.substring(0, loc);
                                    float tw = textPainter.measureText(textPart);
                                    canvas.drawText(textPart, x + (tw / 2.0f), baseline, textPainter);
                                    x += tw;
                                }

                                String after = text.substring(text.length() - 3, text.length());
                                // A non-numeric id makes parseInt throw. The catch below then
                                // skips the rest of this piece without advancing x.
                                StickerBitmap sticker = loader.getSticker(Integer.parseInt(after));

                                // Sticker edge for this strip is the 25 dp size times r.width() /
                                // child.getWidth(); for example, 75 pixels at a scale of 2 becomes
                                // 150.
                                int width = (int) (r.width() * density / child.getWidth());
                                Bitmap bitmap = sticker.getBitmap(width, width);
                                int top = r.top + (int) ((r.height() - bitmap.getHeight()) / 2.0f);

                                // The bitmap is drawn only if it is not recycled, and it is
                                // recycled once drawn. x moves past it so any following text
                                // starts after the sticker.
                                if (bitmap.isRecycled() == false) {
                                    canvas.drawBitmap(bitmap, x, top, null);
                                    x += bitmap.getWidth();
                                    if (bitmap.isRecycled() == false) {
                                        bitmap.recycle();
                                    }
                                }

                                // Skips 11 characters from the marker start and draws what remains
                                // before the last character. For "ab[cyvirix_001", loc 2 becomes
                                // 13, and substring(13, 13) is empty.
                                loc += 11;
                                if (loc < text.length()) {
                                    String textPart = text.substring(loc, text.length() - 1);
                                    float tw = textPainter.measureText(textPart);
                                    canvas.drawText(textPart, x + (tw / 2.0f), baseline, textPainter);
                                    x += tw;
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            // A plain piece with no marker is drawn with its left edge at x.
                            float tw = textPainter.measureText(text);

                            canvas.drawText(text, x + (tw / 2.0f), baseline, textPainter);
                            x += tw;
                        }
                    }
                }
            }
        }
    }

    public OnSnapListener getOnSnapListener() {
        return onSnapListener;
    }

    /**
     * Hit test against each strip in layout coordinates. Returns the first strip whose box
     * contains the point, or null.
     */
    public DragSnapTextView findTextViewAt(float x, float y) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof DragSnapTextView) {
                DragSnapTextView tv = (DragSnapTextView) child;
                LayoutParams params = (LayoutParams) tv
                        .getLayoutParams();
                // The box loses 10 dp on the right and gains 10 dp below. For example, at 3 px/dp
                // a 1080x90 strip at topMargin 200 accepts x below 1050 and y up to 320.
                int bottomRange = DisplayUtils.dip2px(getContext(), 10.0f);
                RectF rect = new RectF(params.leftMargin, params.topMargin, params.leftMargin
                        + tv.getWidth() - bottomRange, params.topMargin + tv.getHeight() + bottomRange);
                if (rect.contains(x, y)) {
                    return tv;
                }
            }
        }
        return null;
    }

    /**
     * Removes v only if it is one of this view's strips. Unlike the delete dialog, it does not
     * notify the listener.
     */
    public boolean removeTextView(DragSnapTextView v) {
        if (v != null) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child instanceof DragSnapTextView) {
                    if (v == child) {
                        removeView(v);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setOnSnapListener(OnSnapListener onSnapListener) {
        this.onSnapListener = onSnapListener;
    }

    /**
     * Callbacks to the owner: a double tap on a strip, and the removal of a strip confirmed in the
     * delete dialog.
     */
    public interface OnSnapListener {
        void onSnapDoubleTap(DragSnapTextView v);

        void onSnapRemoved();
    }

    /**
     * Turns gestures into strip actions. pressedView is set on every down event and shared by the
     * later callbacks of that gesture.
     */
    private class SnapGestureListener extends GestureDetector.SimpleOnGestureListener {
        private DragSnapTextView pressedView;

        @Override
        public boolean onDown(MotionEvent e) {
            // Records the strip under the first touch, or null, so a gesture that starts outside
            // every strip moves or deletes nothing.
            pressedView = findTextViewAt(e.getX(), e.getY());
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (pressedView != null)
                onSnapListener.onSnapDoubleTap(pressedView);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (pressedView != null) {
                LayoutParams lp = (LayoutParams) pressedView.getLayoutParams();
                // distanceY is the previous y minus the current y, so subtracting it moves the
                // strip with the finger. The float result is truncated back to int.
                lp.topMargin -= distanceY;
                if (lp.topMargin < 0) {
                    lp.topMargin = 0;
                }
                // Clamps topMargin to 0..getHeight() - viewHeight; for example, a 600-pixel view
                // with 90-pixel strips keeps it between 0 and 510.
                if (lp.topMargin > getHeight() - viewHeight) {
                    lp.topMargin = getHeight() - viewHeight;
                }
                pressedView.setLayoutParams(lp);
                invalidate();
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press on a strip opens the confirmation dialog.
            if (pressedView != null) {
                showDeleteDialog(pressedView);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

    /**
     * Forwards every event to the gesture detector but consumes it only when a strip lies under
     * the touch point, leaving other touches to the rest of the view hierarchy.
     */
    private class DragSnapTouchListener implements OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            DragSnapTextView dragTextView = findTextViewAt(event.getX(), event.getY());
            boolean isAction = dragTextView != null;
            gestureDetector.onTouchEvent(event);
            if (isAction)
                return true;
            else
                return false;
        }
    }

}
