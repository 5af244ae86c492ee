/*
 * Builds MainView at 300×300 in a bare activity and checks the pictures composeBitmap returns. The
 * first test covers the photo masked by a shape with a colour, a blur or nothing outside it; the
 * second covers where a sticker lands in the snap strip. Each test idles the main looper after
 * setting the content or the photo, so that posted work has run before composing.
 */
package com.miribex.styleshape.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.sysresource.resource.ColorBgRes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.shape.ShapeAdapter;
import config.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class MainViewTest {

    /**
     * Loose colour checks, since scaled and masked pixels are not exact: one channel above 150 and
     * the other two below 100.
     */
    private static boolean reddish(int c) {
        return Color.red(c) > 150 && Color.green(c) < 100 && Color.blue(c) < 100;
    }

    private static boolean bluish(int c) {
        return Color.blue(c) > 150 && Color.red(c) < 100 && Color.green(c) < 100;
    }

    /** The saved picture is the photo inside the shape, the chosen colour (or blur) outside it, at the stored quality. */
    @Test
    public void composedPictureMasksThePhotoWithTheShape() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Stores 612 as the image quality; the picture is then composed at that size and comes out
        // 612 wide.
        ConfigStore.putString(activity, "Setting", "ImgQuality", "612");
        MainView view = new MainView(activity, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));
        shadowOf(Looper.getMainLooper()).idle();

        // The photo's left half is red and its right half blue, so samples taken left and right of
        // centre tell the halves apart.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        view.setPictureImageBitmap(photo);
        shadowOf(Looper.getMainLooper()).idle();
        // Shape 1 of the shape adapter masks the photo, and green fills the area outside it.
        view.setShape(new ShapeAdapter(activity).getResource(1), "ShapeRes");
        ColorBgRes green = new ColorBgRes();
        green.setColor(Color.GREEN);
        view.setForeground(green, "ColorRes");

        Bitmap out = view.composeBitmap(612);
        assertEquals(612, out.getWidth());
        // Row 306 is the middle of the 612-pixel output; x 250 lies left of centre in the red
        // half, x 362 lies right of it in the blue half, and the corner (5, 5) is outside the
        // shape.
        assertTrue(reddish(out.getPixel(250, 306)));
        assertTrue(bluish(out.getPixel(362, 306)));
        assertEquals(Color.GREEN, out.getPixel(5, 5));

        // A blurred picture replaces the colour outside the shape.
        Bitmap blur = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        blur.eraseColor(Color.YELLOW);
        // The blur picture is solid yellow, so the corner reads exactly yellow.
        view.setBlurBitmap(blur);
        assertEquals(Color.YELLOW, view.composeBitmap(612).getPixel(5, 5));

        // With the shape fully transparent the photo shows everywhere.
        view.setShapeAlpha(0);
        // (5, 306) is at the left edge, in the photo's red half.
        assertTrue(reddish(view.composeBitmap(612).getPixel(5, 306)));
    }

    /** A snap strip holding only a sticker saves the sticker in the middle of the strip. */
    @Test
    public void aStickerAloneInASnapStripIsSavedCentred() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainView view = new MainView(activity, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        view.setPictureImageBitmap(photo);
        // Adds a text sticker to the drag snap view; the photo is blue, so any reddish pixel in
        // the output belongs to the sticker.
        view.getDragSnapView().addTextView("[cyvirix_001_cyvirix]", Color.BLACK, Color.WHITE);
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap out = view.composeBitmap(600);
        // left starts past the last column and right before the first, so right > left holds only
        // if reddish pixels were found in the top 60 rows.
        int left = out.getWidth();
        int right = -1;
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < out.getWidth(); x++) {
                if (reddish(out.getPixel(x, y))) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        assertTrue(right > left);
        // The midpoint of the reddish span must be within 2 of 300, the middle of the 600-wide
        // output; for example, left 280 and right 319 give (280 + 319 + 1) / 2 = 300.
        assertEquals(300, (left + right + 1) / 2, 2);
    }
}
