package org.obvivex.instasticker.drawonview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import imagesticker.ImageSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instasticker.core.Sticker;
import org.obvivex.instasticker.util.StickerStateCallback;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sticker layer both editors draw on: place, move, delete, render. */
@RunWith(RobolectricTestRunner.class)
public class StickerCanvasViewTest {

    private static ImageSticker sticker(int color) {
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ImageSticker s = new ImageSticker(400);
        s.setBitmap(b);
        return s;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void movedStickerIsDrawnWhereItWasDraggedAndDeletedOneIsGone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StickerCanvasView canvas = new StickerCanvasView(activity);
        activity.setContentView(canvas);
        canvas.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 400, 400);
        canvas.initCanvas();
        canvas.setStickerCallBack(new StickerStateCallback() {
            public void editButtonClicked() {
                canvas.removeCurrentSticker();
            }

            public void noStickerSelected() {
            }

            public void onDoubleClicked() {
            }

            public void onImageDown(Sticker sticker) {
            }

            public void onStickerChanged() {
            }

            public void stickerSelected(Sticker sticker) {
            }
        });
        Matrix at200 = new Matrix();
        at200.postTranslate(200, 200);
        canvas.addSticker(sticker(Color.RED), new Matrix(), new Matrix(), new Matrix());
        canvas.addSticker(sticker(Color.BLUE), new Matrix(), at200, new Matrix());
        assertEquals(2, canvas.getStickersCount());

        // drag the blue one 50 px to the right
        touch(canvas, MotionEvent.ACTION_DOWN, 250, 250);
        touch(canvas, MotionEvent.ACTION_MOVE, 300, 250);
        touch(canvas, MotionEvent.ACTION_UP, 300, 250);
        // select the red one, then press its edit (delete) handle at its top-left corner
        touch(canvas, MotionEvent.ACTION_DOWN, 50, 50);
        touch(canvas, MotionEvent.ACTION_UP, 50, 50);
        touch(canvas, MotionEvent.ACTION_DOWN, 2, 2);
        touch(canvas, MotionEvent.ACTION_UP, 2, 2);
        assertEquals(1, canvas.getStickersCount());

        Bitmap out = canvas.getResultBitmap();
        assertEquals(0, Color.alpha(out.getPixel(50, 50)));
        assertEquals(0, Color.alpha(out.getPixel(220, 250)));
        assertEquals(Color.BLUE, out.getPixel(320, 250));
    }
}
