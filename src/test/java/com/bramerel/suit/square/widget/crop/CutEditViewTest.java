/*
 * Runs CutEditView at 720×1000 on a 600×400 picture that is red on the left half and blue on the
 * right. Each test picks a ratio button, presses OK and decodes the file behind the URI that
 * onCropped delivers. Square mode is expected to give about 400×400 with both colours kept. Free
 * mode is expected to keep the picture's 3:2 ratio within a two-pixel margin.
 */
package com.bramerel.suit.square.widget.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.bramerel.suit.square.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The crop tool of the square editor: the chosen ratio gives the crop rectangle that is saved. */
@RunWith(RobolectricTestRunner.class)
public class CutEditViewTest {

    private static Bitmap twoHalves() {
        Bitmap b = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.RED);
        // The clip limits the second fill to x from 300 to 599, so only the right half turns blue.
        c.clipRect(300, 0, 600, 400);
        c.drawColor(Color.BLUE);
        return b;
    }

    private Uri crop(int modeId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CutEditView view = new CutEditView(activity);
        activity.setContentView(view);
        // Measuring and laying out at a fixed 720×1000 gives the crop frame a known view size
        // before the bitmap is set.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1000);
        view.setCropBitmap(twoHalves());
        // The ratio button is clicked before the listener is set; only OK needs the listener in
        // place.
        view.findViewById(modeId).performClick();
        final Uri[] result = new Uri[1];
        view.setOnCutViewListener(new CutEditView.OnCutViewListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onCropped(Uri uri) {
                result[0] = uri;
            }
        });
        view.findViewById(R.id.iv_ok).performClick();
        // Runs what the OK click queued on the main looper. If onCropped has not run by then, null
        // is returned and the caller fails on it.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void squareCropKeepsTheMiddleOfBothHalves() {
        Uri uri = crop(R.id.rb_cut_oneone);
        assertNotNull(uri);
        Bitmap out = BitmapFactory.decodeFile(uri.getPath());
        assertEquals(out.getWidth(), out.getHeight());
        // The largest square in 600×400 is 400 on a side, with up to 2 px allowed for rounding.
        assertEquals(400, out.getHeight(), 2);
        // Sampling 10 px in from each side at mid-height shows the square is centred across the
        // red/blue split.
        assertEquals(Color.RED, out.getPixel(10, out.getHeight() / 2));
        assertEquals(Color.BLUE, out.getPixel(out.getWidth() - 10, out.getHeight() / 2));
    }

    @Test
    public void freeCropKeepsThePictureRatio() {
        Bitmap out = BitmapFactory.decodeFile(crop(R.id.rb_cut_free).getPath());
        // Cross-multiplies so that a 3:2 result gives w × 400 = h × 600. The allowed 1200 is 2 px
        // of height (600 each) or 3 px of width (400 each).
        assertTrue(Math.abs(out.getWidth() * 400 - out.getHeight() * 600) <= 600 * 2);
    }
}
