package com.miribex.styleshape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bramerel.suit.square.imagezoom.ImageViewTouch;
import com.bramerel.suit.square.widget.favarite.SquareCommonBarView;
import com.miribex.styleinstashape.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.collage.photoselector.FakeMediaStore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The blur backgrounds of the square editor (tool 2) and the shape editor (blur bar), saved. */
@RunWith(RobolectricTestRunner.class)
public class BlurBackgroundTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A photo with one sharp edge down the middle: left colour on the left half, right colour on the right. */
    private Uri photo(String name, int w, int h, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        for (int x = w / 2; x < w; x++) {
            for (int y = 0; y < h; y++) {
                bitmap.setPixel(x, y, right);
            }
        }
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps share and reads the picture that the share screen is handed. */
    private static Bitmap save(Activity activity) throws Exception {
        activity.findViewById(R.id.ly_share).performClick();
        FakeMediaStore.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri")))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** How many pixels of row y lie between the two pure colours: the width of the smoothed edge. */
    private static int mixed(Bitmap bitmap, int y, int left, int right) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            int p = bitmap.getPixel(x, y);
            if (!near(p, left) && !near(p, right)) {
                count++;
            }
        }
        return count;
    }

    private static boolean near(int p, int c) {
        return Math.abs(Color.red(p) - Color.red(c)) < 40 && Math.abs(Color.green(p) - Color.green(c)) < 40
                && Math.abs(Color.blue(p) - Color.blue(c)) < 40;
    }

    /** The square editor on the picked photo, a square canvas, tool 2: its panel opens on the blur entry. */
    private static ActivityController<EditActivity> squareEditor() throws Exception {
        FakeMediaStore.install();
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class, EditActivityTest.pickedPhoto()).setup();
        EditActivity activity = controller.get();
        ImageViewTouch picture = EditActivityTest.panel(activity.findViewById(R.id.size), ImageViewTouch.class);
        EditActivityTest.waitFor(() -> picture.getDisplayBitmap() != null);
        EditActivityTest.ratio(activity, 1);
        EditActivityTest.tool(activity, 2);
        return controller;
    }

    /** Saves at strength 10, comes back from the share page, saves at 80: row y's edge is smoothed, more at 80. */
    private static Bitmap saveAtTwoStrengths(ActivityController<? extends Activity> controller, SeekBar strength, int y) throws Exception {
        strength.setProgress(10);
        Bitmap light = save(controller.get());
        controller.pause().resume();
        strength.setProgress(80);
        Bitmap strong = save(controller.get());
        int lightEdge = mixed(light, y, Color.RED, Color.BLUE);
        int strongEdge = mixed(strong, y, Color.RED, Color.BLUE);
        assertTrue("smoothed across the edge: " + lightEdge, lightEdge > 4);
        assertTrue("more at the higher strength: " + lightEdge + " < " + strongEdge, strongEdge > 2 * lightEdge);
        assertTrue(near(strong.getPixel(0, y), Color.RED) && near(strong.getPixel(strong.getWidth() - 1, y), Color.BLUE));
        assertTrue("the photo itself stays sharp", mixed(strong, strong.getHeight() / 2, Color.RED, Color.BLUE) <= 4);
        return strong;
    }

    /** Square editor, tool 2: the photo blurred behind itself, saved at two strengths. */
    @Test
    public void squareEditorBlursThePhotoBehindItself() throws Exception {
        ActivityController<EditActivity> controller = squareEditor();
        saveAtTwoStrengths(controller, controller.get().findViewById(R.id.seekBar), 3);
    }

    /** A gallery photo (request code 3) becomes the blur source; strength 0 shows it unblurred. */
    @Test
    public void squareEditorBlursAGalleryPhoto() throws Exception {
        ActivityController<EditActivity> controller = squareEditor();
        EditActivity activity = controller.get();
        EditActivityTest.tapItem(activity.findViewById(R.id.ry_group), 1, R.id.iv_four_icon);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(photo("gallery.png", 200, 200, Color.GREEN, Color.YELLOW)));
        FakeMediaStore.waitFor(() -> false);
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(0);

        Bitmap saved = save(activity);
        assertTrue(near(saved.getPixel(0, 3), Color.GREEN) && near(saved.getPixel(saved.getWidth() - 1, 3), Color.YELLOW));
        assertTrue(mixed(saved, 3, Color.GREEN, Color.YELLOW) <= 4);
    }

    /** Popular bar (tool 20): Blur after Mosaic shows the blur bar; Blur again opens the gallery. */
    @Test
    public void blurAfterMosaicShowsTheBlurBar() throws Exception {
        EditActivity activity = EditActivityTest.open();
        EditActivityTest.tool(activity, 20);
        SquareCommonBarView bar = EditActivityTest.panel(activity.findViewById(R.id.square_root), SquareCommonBarView.class);
        bar.getChildAt(5).performClick();
        bar.getChildAt(2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        SeekBar strength = activity.findViewById(R.id.seekbar);
        assertEquals(View.VISIBLE, strength.getVisibility());
        assertEquals(100, strength.getMax());
        bar.getChildAt(2).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private ActivityController<MainActivity> shapeEditor() throws Exception {
        FakeMediaStore.install();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("uri", photo("edge.png", 200, 200, Color.RED, Color.BLUE).toString())).setup();
        MainActivity activity = controller.get();
        FakeMediaStore.waitFor(() -> ((ImageView) activity.findViewById(R.id.img_pic)).getDrawable() != null);
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.ly_bottom_blur).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Shape editor, blur bar: the background outside the shape is the photo blurred, saved at two strengths. */
    @Test
    public void shapeEditorBlurBar() throws Exception {
        ActivityController<MainActivity> controller = shapeEditor();
        saveAtTwoStrengths(controller, controller.get().findViewById(R.id.seekBarBlur), 3);
    }

    /** The bar's radius is 55 * value / 100: a value of 1 or less keeps the blur shown; 100 blurs widest. */
    @Test
    public void shapeBlurRadiusRules() throws Exception {
        MainActivity activity = shapeEditor().get();
        SeekBar strength = activity.findViewById(R.id.seekBarBlur);
        strength.setProgress(80);
        Bitmap at80 = shown(activity);
        strength.setProgress(1);
        assertTrue(at80.sameAs(shown(activity)));
        strength.setProgress(100);
        Bitmap at100 = shown(activity);
        assertTrue(mixed(at100, 1, Color.RED, Color.BLUE) > mixed(at80, 1, Color.RED, Color.BLUE));
        assertTrue(near(at100.getPixel(0, 1), Color.RED) && near(at100.getPixel(at100.getWidth() - 1, 1), Color.BLUE));
    }

    /** A copy of the preview: the editor draws every change into the same bitmap. */
    private static Bitmap shown(MainActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_fg)).getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }
}
