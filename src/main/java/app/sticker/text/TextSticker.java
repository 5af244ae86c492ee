/*
 * Text sticker that renders a TextDrawer's layers once into a padded bitmap, then draws it through
 * the sticker's transform. renderText must run before drawInCanvas shows anything; until then
 * getWidth and getHeight return 0. On each draw the on-screen scale, rounded to tenths, is
 * compared with lastScale. When it changes, the text is re-rendered into scaledBitmap at that
 * scale, clamped to 0.1 to 3, and the matrix is pre-scaled back by the inverse so output size is
 * unchanged. release frees the drawer and both bitmaps.
 */
package app.sticker.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import org.obvivex.instasticker.core.Sticker;
import org.obvivex.systext.R;
import org.obvivex.systext.draw.TextDrawer;

/**
 * 文字贴图
 */
public class TextSticker extends Sticker {
    //文字渲染类
    private TextDrawer textDrawer;
    //文字渲染的bitmap
    private Bitmap textBitmap;
    private float[] corners;

    private int padding = 50;

    private int offsetX;

    private int offsetY;

    public TextSticker(TextDrawer textDrawer, int stickerMaxSize) {
        super(stickerMaxSize);
        this.textDrawer = textDrawer;
        // The resource dimension replaces the default of 50 and is added on every side of the text
        // bitmap.
        padding = (int) textDrawer.getContext().getResources().getDimension(R.dimen.show_text_padding);
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    /**
     * 释放资源操作
     */
    public void release() {
        // textBitmap is recycled only when a drawer exists, while scaledBitmap is freed in every
        // case.
        if (textDrawer != null) {
            textDrawer.release();
            if (textBitmap != null) {
                if (!textBitmap.isRecycled()) {
                    textBitmap.recycle();
                }
            }
            textBitmap = null;
        }
        if (scaledBitmap != null) {
            if (!scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
        }
        scaledBitmap = null;
    }

    /**
     * 渲染文字
     */
    public void renderText() {
        float wh = textDrawer.getClipBounds().width();
        float hh = textDrawer.getClipBounds().height();
        float ww = textDrawer.getTextBounds().width();
        float hw = textDrawer.getTextBounds().height();
        // E.g. clip bounds 200x80, text bounds 180x60 and padding 50 give a 300x180 bitmap with
        // the text at offset 60, 60.
        int bw = (int) (wh + 2 * padding);
        int bh = (int) (hh + 2 * padding);
        int halfDiffx = (bw - (int) ww) / 2;
        int halfDiffy = (bh - (int) hw) / 2;
        offsetX = halfDiffx;
        offsetY = halfDiffy;
        // Two points on the top edge bw apart; after mapping, their distance is the bitmap's
        // on-screen width.
        corners = new float[]{halfDiffx, halfDiffy,
                halfDiffx + bw, halfDiffy,
        };
        lastScale = 1.0f;
        // Non-positive sizes create no bitmap, and any earlier textBitmap stays in place.
        if (bw > 0 && bh > 0) {
            textBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(textBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            textDrawer.drawLayers(canvas, offsetX, offsetY, 1.0f);
        }
    }

    @Override
    public void drawInCanvas(Canvas canvas) {
        super.drawInCanvas(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (textBitmap != null) {
            // m is the same Matrix object as transform, so the scales applied below change
            // transform itself.
            Matrix m = transform;
            Bitmap bg = getBitmap();
            if (bg != null) {
                float scale = 0.0f;
                // The smaller ratio fits the text inside bg with its aspect kept, e.g. bg 400x300
                // and text 200x100 give ratios 2 and 3, so 2.
                if (((float) bg.getWidth() / (float) textBitmap.getWidth()) < ((float) bg.getHeight() / (float) textBitmap.getHeight())) {
                    scale = ((float) bg.getWidth() / (float) textBitmap.getWidth());
                } else {
                    scale = ((float) bg.getHeight() / (float) textBitmap.getHeight());
                }
                m.postScale(scale, scale);
            }
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setDither(true);
            p.setFilterBitmap(true);
            //計算縮放的尺寸
            float[] dst = corners.clone();
            m.mapPoints(dst);
            double wh = Math.sqrt(Math.pow(dst[2] - dst[0], 2.0) + Math.pow(dst[3] - dst[1], 2.0));
            //計算縮放系數
            float scale = Math.round(wh / getWidth() * 10.0) / 10.0f;
            //如果縮放相同,則不用重新繪製bitmap;
            if (scale == lastScale) {
                //判斷縮放的bitmap是否為空
                if (scaledBitmap == null) {
                    canvas.drawBitmap(textBitmap, m, p);
                } else {
                    if (scale == 1.0f) {
                        canvas.drawBitmap(textBitmap, m, p);
                    } else if (scale <= 0.1f) {
                        // At 0.1 or below the cached bitmap was rendered at 0.1, so scaling by 10
                        // restores its size.
                        m.preScale(10f, 10f);
                        canvas.drawBitmap(scaledBitmap, m, p);
                    } else if (scale < 3.0f) {
                        m.preScale(1f / scale, 1f / scale);
                        canvas.drawBitmap(scaledBitmap, m, p);
                    } else {
                        // Scales of 3 and above are cached at 3x.
                        m.preScale(1f / 3.0f, 1f / 3.0f);
                        canvas.drawBitmap(scaledBitmap, m, p);
                    }
                }
            } else {
                // Both scales are above 4, so the cached bitmap is already at the 3x cap and is
                // reused without re-rendering.
                if (scale > 4.0f && lastScale > 4.0f) {
                    lastScale = scale;
                    m.preScale(1f / 3.0f, 1f / 3.0f);
                    canvas.drawBitmap(scaledBitmap, m, p);
                } else {
                    lastScale = scale;
                    //重新渲染scaledBitmap
                    if (scaledBitmap != null) {
                        if (!scaledBitmap.isRecycled()) {
                            scaledBitmap.recycle();
                        }
                        scaledBitmap = null;
                    }
                    // Scale 0 renders at 0.1 and scales from 3 up render at 3; e.g. 1.3 on a
                    // 300-wide bitmap gives a 390-wide cache.
                    float renderScale = lastScale == 0.0f ? 0.1f : lastScale;
                    if (lastScale >= 3.0f) {
                        renderScale = 3.0f;
                    }
                    int bw = (int) (getWidth() * renderScale);
                    int bh = (int) (getHeight() * renderScale);
                    scaledBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
                    Canvas scaledCanvas = new Canvas(scaledBitmap);
                    scaledCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    // Scaling the canvas lets drawLayers use the same offsets as renderText.
                    scaledCanvas.scale(renderScale, renderScale);
                    textDrawer.drawLayers(scaledCanvas, offsetX, offsetY, renderScale);
                    // The inverse scale makes the enlarged cache cover the same on-screen area as
                    // textBitmap.
                    m.preScale(1f / renderScale, 1f / renderScale);
                    canvas.drawBitmap(scaledBitmap, m, p);
                }
            }
        }
    }

    /**
     * lastScale is the rounded scale of the current cache, and scaledBitmap is that cache.
     */
    private float lastScale = 1.0f;
    private Bitmap scaledBitmap = null;

    @Override
    public int getHeight() {
        if (textBitmap != null) {
            return textBitmap.getHeight();
        }
        return 0;
    }

    @Override
    public int getWidth() {
        if (textBitmap != null) {
            return textBitmap.getWidth();
        }
        return 0;
    }
}
