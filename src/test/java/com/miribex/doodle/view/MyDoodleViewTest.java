package com.miribex.doodle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.widget.label.ISShowTextStickerView;
import com.miribex.doodle.DoodleParams;
import com.miribex.doodle.DoodleView;
import com.miribex.doodle.R;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import doodle.DoodleOutput;

/**
 * The doodle job as the square editor wires it: the overlay over a 300x300 render, two strokes in
 * two colours, undo, eraser, apply; the strokes become a sticker of the text layer and are saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MyDoodleViewTest {
    private DoodleView doodle;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A horizontal stroke along image row y, from x0 to x1 in image pixels. */
    private void stroke(float x0, float x1, float y) {
        float s = doodle.getDoodleScale();
        float tx = (doodle.getWidth() - 300 * s) / 2;
        float ty = (doodle.getHeight() - 300 * s) / 2;
        long t = SystemClock.uptimeMillis();
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, tx + x0 * s, ty + y * s, 0));
        for (float x = x0; x <= x1; x += 10) {
            doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, tx + x * s, ty + y * s, 0));
        }
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, tx + x1 * s, ty + y * s, 0));
    }

    private void pickColor(MyDoodleView view, int position) {
        RecyclerView colors = view.findViewById(R.id.rcv_colors);
        colors.scrollToPosition(position);
        idle();
        colors.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_paint_item).performClick();
        idle();
    }

    @Test
    public void strokesUndoneAndErasedAreSavedAsTheRemainingStroke() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        StickerCanvasView canvasView = new StickerCanvasView(activity);
        ISShowTextStickerView textView = new ISShowTextStickerView(activity, null);
        root.addView(canvasView, new FrameLayout.LayoutParams(300, 300));
        root.addView(textView, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        canvasView.initCanvas();
        canvasView.prepareStickers();
        textView.setStickerCanvasView(canvasView);
        idle();

        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 120, 40));
        DoodleParams params = new DoodleParams();
        params.enabled = true;
        params.offsetY = 40;
        params.color = Color.WHITE;
        params.extraEnabled = true;
        MyDoodleView view = new MyDoodleView(activity, photo.copy(Bitmap.Config.ARGB_8888, false), params);
        view.setOnMyDoodleViewListener(new MyDoodleView.DoodleListener() {
            @Override
            public void onOutput(DoodleOutput output) {
                textView.addPaintSticker(output, "doodle_sticker", 1f);
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onDisCard() {
            }
        });
        root.addView(view, new FrameLayout.LayoutParams(-1, -1));
        idle();
        doodle = view.getDoodleView();

        pickColor(view, 2);
        stroke(40, 260, 100);
        pickColor(view, 6);
        stroke(40, 260, 200);
        view.findViewById(R.id.doodle_btn_undo).performClick();
        view.findViewById(R.id.doodle_btn_eraser).performClick();
        stroke(140, 160, 100);
        view.findViewById(R.id.doodle_btn_ok).performClick();
        idle();
        assertEquals(1, textView.getStickerCount());

        new Canvas(photo).drawBitmap(canvasView.getResultBitmap(), null, new Rect(0, 0, 300, 300), null);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        for (int x : new int[]{60, 100, 200, 240}) {
            int p = saved.getPixel(x, 100);
            assertTrue("x=" + x, Color.red(p) > 200 && Color.green(p) < 110 && Color.blue(p) < 100);
        }
        int erased = saved.getPixel(150, 100);
        assertTrue(Color.red(erased) < 90 && Color.green(erased) > 90);
        int undone = saved.getPixel(150, 200);
        assertTrue(Color.blue(undone) < 90 && Color.green(undone) > 90);
    }
}
