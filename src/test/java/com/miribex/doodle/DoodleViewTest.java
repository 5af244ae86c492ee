/*
 * Checks DoodleView's drawing, undo/redo and eraser behaviour by feeding synthetic touch events to
 * a laid-out view and inspecting the DoodleOutput it builds. setUp lays out a fresh view over a
 * gray photo before every test. stroke() turns image coordinates into view coordinates, so each
 * assertion can be written in image pixels.
 */
package com.miribex.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.miribex.doodle.doodleitem.pen.DoodlePen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.doodle.ColorStyle;
import app.doodle.DoodleItem;
import doodle.DoodleOutput;

/** Stroke, undo and eraser rules of the doodle engine, on a 200x100 image in a 400x400 view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoodleViewTest {
    private DoodleView view;

    /**
     * A colour style with no state of its own, so copy() can return the same instance; config only
     * sets the paint colour.
     */
    private static ColorStyle solid(int color) {
        return new ColorStyle() {
            @Override
            public void config(DoodleItem item, android.graphics.Paint paint) {
                paint.setColor(color);
            }

            @Override
            public ColorStyle copy() {
                return this;
            }
        };
    }

    @Before
    public void setUp() {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        view = new DoodleView(RuntimeEnvironment.getApplication(), photo, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // Pen size 10, which is why the bounds checks below allow a few pixels beyond a stroke's
        // end points.
        view.setSize(10);
    }

    /** Draws a horizontal stroke along image row y from x0 to x1, given in image pixels. */
    private void stroke(float x0, float x1, float y) {
        // The image is fitted at scale 2 and sits 100 px down in the view.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0 * 2, y * 2 + 100, 0));
        // One MOVE every 10 image pixels, and x1 itself when the span is a multiple of 10:
        // stroke(20, 80, y) sends moves at 20, 30, ..., 80, seven in all, between DOWN and UP.
        for (float x = x0; x <= x1; x += 10) {
            view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x * 2, y * 2 + 100, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1 * 2, y * 2 + 100, 0));
    }

    @Test
    public void touchesMapToImagePixelsAndOutputCropsToTheStrokes() {
        view.setColor(solid(Color.RED));
        stroke(20, 80, 50);
        DoodleOutput out = view.getOutput();
        // The clip covers the whole 200x100 image, while the real bounds crop to the ink, and the
        // output bitmap is exactly as wide as the real bounds.
        assertEquals(new Rect(0, 0, 200, 100), out.getClipBounds());
        Rect real = out.getRealBounds();
        assertTrue(real.left <= 15 && real.left >= 10 && real.right >= 85 && real.right <= 90);
        assertEquals(real.width(), out.getBitmap().getWidth());
        // Image point (50, 50) lies on the stroke; subtracting real.left and real.top turns it
        // into output-bitmap coordinates. The corner stays transparent because the gray photo is
        // not part of the output.
        assertEquals(Color.RED, out.getBitmap().getPixel(50 - real.left, 50 - real.top));
        assertEquals(Color.TRANSPARENT, out.getBitmap().getPixel(0, 0));
    }

    @Test
    public void undoMovesTheLastStrokeToRedoAndANewStrokeDropsRedo() {
        view.setColor(solid(Color.RED));
        stroke(20, 80, 20);
        view.setColor(solid(Color.BLUE));
        stroke(20, 80, 80);
        assertTrue(view.undo());
        assertEquals(1, view.getItemCount());
        assertEquals(1, view.getRedoItemCount());
        Rect real = view.getOutput().getRealBounds();
        // With the row-80 stroke undone, only ink around row 20 remains, so the bottom edge stays
        // above 40.
        assertTrue(real.bottom < 40);
        assertTrue(view.redo());
        assertEquals(2, view.getItemCount());
        view.undo();
        // A new stroke after an undo empties the redo stack, so redo then returns false.
        stroke(100, 120, 50);
        assertEquals(0, view.getRedoItemCount());
        assertFalse(view.redo());
    }

    @Test
    public void eraserClearsEarlierStrokesButDoesNotGrowTheOutput() {
        view.setColor(solid(Color.GREEN));
        stroke(20, 180, 50);
        view.setPen(DoodlePen.ERASER);
        stroke(90, 110, 50);
        // This eraser pass at row 90 crosses no ink; a bottom edge below 70 shows that it does not
        // extend the real bounds.
        stroke(100, 190, 90);
        DoodleOutput out = view.getOutput();
        Rect real = out.getRealBounds();
        assertTrue(real.bottom < 70);
        // The first eraser pass cut the green line around x 100, while the ends at x 40 and x 160
        // stay green.
        assertEquals(Color.TRANSPARENT, out.getBitmap().getPixel(100 - real.left, 50 - real.top));
        assertEquals(Color.GREEN, out.getBitmap().getPixel(40 - real.left, 50 - real.top));
        assertEquals(Color.GREEN, out.getBitmap().getPixel(160 - real.left, 50 - real.top));
    }

    @Test
    public void nothingDrawnGivesNoOutput() {
        assertNull(view.getOutput());
        view.setPen(DoodlePen.ERASER);
        // An eraser stroke on its own still yields null.
        stroke(20, 80, 50);
        assertNull(view.getOutput());
    }
}
