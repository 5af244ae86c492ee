/*
 * Renders a FrameCollageView on its own, without the collage activity, and checks its 960-pixel
 * result bitmap: two solid photos go into a two-photo template, then three frames are applied in
 * turn. The view is laid out at 300x300, and the main looper is idled after sizing and again after
 * setting the template. This lets queued layout work finish before borders are set and pixels are
 * read.
 */
package com.miribex.frame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.border.FrameBorderList;
import app.border.FrameCollageManager;
import app.frame.model.ImageResGroup;

@RunWith(RobolectricTestRunner.class)
public class FrameCollageViewTest {

    /**
     * A plain bitmap of one colour, so each region check only needs to look at a single pixel's
     * colour.
     */
    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    /** Each photo fills its region of the template; the chosen frame lies over the edges, and a new frame replaces it. */
    @Test
    public void photosFillTheTemplateUnderTheFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameCollageView view = new FrameCollageView(activity, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));
        view.setViewSize(300, 300);
        shadowOf(Looper.getMainLooper()).idle();

        List<Bitmap> photos = new ArrayList<>();
        // The red photo is expected in the upper region and the blue one in the lower region, as
        // the pixel checks below read them.
        photos.add(solid(120, 80, Color.RED));
        photos.add(solid(80, 120, Color.BLUE));
        view.setCollageBitmaps(photos);
        // Two-photo template item_2_02: one region over the other.
        view.setCollageStyle((ImageResGroup) new FrameCollageManager(activity, 2).getResource(1));
        shadowOf(Looper.getMainLooper()).idle();

        FrameBorderList borders = new FrameBorderList(activity);
        view.setBorderStyle((CollageFrameBorderRes) borders.getResource(2));
        Bitmap out = view.getResultBitmap();
        // The result is 960 pixels wide although the view is 300, so every pixel coordinate here
        // is in output space.
        assertEquals(960, out.getWidth());
        assertTrue(near(out.getPixel(450, 250), Color.RED));
        assertTrue(near(out.getPixel(500, 700), Color.BLUE));
        assertTrue(near(out.getPixel(5, 480), 0xFF8D6E63));

        // Frame 1 replaces frame 2, and the edge pixel at x 5 now takes frame 1's colour.
        view.setBorderStyle((CollageFrameBorderRes) borders.getResource(1));
        assertTrue(near(view.getResultBitmap().getPixel(5, 480), 0xFFEF5350));

        // "ori" takes the frame away: the edge shows the photo again.
        view.setBorderStyle((CollageFrameBorderRes) borders.getResource(0));
        assertTrue(near(view.getResultBitmap().getPixel(5, 250), Color.RED));
    }
}
