/*
 * Drives the square editor under Robolectric, starting from a generated two-colour photo, through
 * its tool bars to the saved JPEG that the share screen receives. The helpers build the
 * picked-photo intent and open the editor, waiting until the picture is decoded. Others press
 * bottom-bar tools by their tag number, force a layout at the window's size, and search the view
 * tree for the panel a tool shows. Each press and tap idles the main looper so that posted work
 * runs before the next step, and slower work is polled with waitFor. The save helper clicks the
 * share button, checks that ShareActivity starts, and decodes the image at its uri so pixel
 * colours can be checked within a tolerance.
 */
package com.miribex.styleshape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.imagezoom.ImageViewTouch;
import com.bramerel.suit.square.square.SquareMainView;
import com.bramerel.suit.square.widget.filterbar.SquareUILidowFilterView;
import com.bramerel.suit.square.widget.groupbg.SquareBgGroupView;
import com.bramerel.suit.square.widget.scale.SquareScaleView;
import com.miribex.stylefx.AdjustActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import g3.AdjustFilterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.collage.photoselector.FakeMediaStore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The square editor: a picked photo edited with its own bars, saved, and handed to share. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /** A 600 x 400 JPEG, red on the left half and blue on the right, as the picker hands it on. */
    static Intent pickedPhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        // Clipping to x 300..600 before the second fill keeps the left half red, so later checks
        // can tell which side of the photo landed where.
        canvas.clipRect(300, 0, 600, 400);
        canvas.drawColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 shifts colours slightly, which the tolerance in near() absorbs.
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The square editor reads the photo as a Uri extra under "SelectPicturePath", the same key
        // the square picker test expects.
        return new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("SelectPicturePath", Uri.fromFile(file));
    }

    /**
     * Polls up to 3000 times with a 10 ms sleep, about 30 seconds in all, and idles the main
     * looper each round so callbacks posted from other threads are delivered. The condition is
     * checked before the first sleep, so a condition that is already true returns at once; one
     * that never becomes true fails the final assert.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static EditActivity open() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before they are looked up.
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, pickedPhoto()).setup().get();
        SquareMainView main = activity.findViewById(R.id.size);
        ImageViewTouch picture = panel(main, ImageViewTouch.class);
        // The picture is loaded after setup returns; a non-null display bitmap marks it as
        // decoded, and every test starts only after that.
        waitFor(() -> picture.getDisplayBitmap() != null);
        return activity;
    }

    static void tool(EditActivity activity, int number) {
        // The int is boxed to an Integer and matched with equals, so a bar item is found only if
        // its tag is an Integer with that value.
        activity.findViewById(R.id.libsquare_bottom_bar).findViewWithTag(number).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layout(EditActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures the decor view exactly at its current size and lays it out again, so sizes read
        // afterwards reflect the views a tool just added or resized.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the given class that the editor shows now, looked up under its root. */
    static <T extends View> T panel(View root, Class<T> type) {
        // Depth-first and pre-order, so the root itself and then the first match in child order
        // win; null when nothing matches, which the filter test uses to show a panel is gone.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = panel(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tapItem(RecyclerView list, int position, int viewId) {
        // An exact 2000 x 400 layout binds the rows that fit. The position must be among them, or
        // no view holder is found for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == View.NO_ID ? item : item.findViewById(viewId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean near(int color, int red, int green, int blue) {
        // Each channel must differ by less than 40, so a JPEG red of (250, 3, 2) counts as near
        // 255, 0, 0.
        return Math.abs(Color.red(color) - red) < 40 && Math.abs(Color.green(color) - green) < 40
                && Math.abs(Color.blue(color) - blue) < 40;
    }

    /** Saves with the top bar's button: the JPEG that the share screen is opened on. */
    static Bitmap save(EditActivity activity) throws Exception {
        activity.findViewById(R.id.ly_share).performClick();
        // The start of the share screen is polled rather than read at once, since it can follow
        // work that finishes after the click returns.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries the saved image as a string extra "uri", which is opened
        // through the content resolver.
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri")))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Cropped square, a 2:1 canvas, a blur then a black background, a border; saved and shared. */
    @Test
    public void photoEditedOnItsCanvasIsSavedAndShared() throws Exception {
        FakeMediaStore.install();
        EditActivity activity = open();
        SquareMainView main = activity.findViewById(R.id.size);
        View root = activity.getWindow().getDecorView();

        // Tool 9 is the crop panel. Choosing one-to-one and OK closes it, and the wait ends once
        // its OK button has left the tree.
        tool(activity, 9);
        layout(activity);
        activity.findViewById(R.id.rb_cut_oneone).performClick();
        activity.findViewById(R.id.iv_ok).performClick();
        waitFor(() -> activity.findViewById(R.id.iv_ok) == null);

        // Ratio item 11 gives a 2:1 canvas.
        ratio(activity, 11);
        assertEquals(2.0, main.getWidth() / (double) main.getHeight(), 0.02);

        tool(activity, 2);
        // Before any background is chosen, the background is a bitmap drawable, the blurred photo.
        assertTrue("the blurred photo is the background", main.background instanceof android.graphics.drawable.BitmapDrawable);
        View backgrounds = panel(root, SquareBgGroupView.class);
        // Row 3's icon of the background groups sets plain black, read back as a ColorDrawable.
        tapItem(backgrounds.findViewById(R.id.ry_group), 3, R.id.iv_four_icon);
        assertEquals(Color.BLACK, ((android.graphics.drawable.ColorDrawable) main.background).getColor());
        backgrounds.findViewById(R.id.bg_sure).performClick();

        // Tool 18 shows the border pages. The first item of the first page is applied, and the
        // wait ends once the main view holds the adjusted bitmap.
        tool(activity, 18);
        layout(activity);
        View borders = panel(root, com.bramerel.suit.square.widget.border.SquareBorderOnlineView.class);
        androidx.viewpager.widget.ViewPager pages = borders.findViewById(R.id.vp_frame);
        tapItem((RecyclerView) pages.getChildAt(0), 0, R.id.iv_square_icon);
        waitFor(() -> main.adjustedBitmap != null);
        activity.findViewById(R.id.frame_sure).performClick();

        Bitmap saved = save(activity);
        int w = saved.getWidth();
        int h = saved.getHeight();
        // The 400 x 400 centre crop holds half red and half blue, centred on the 2:1 canvas. With
        // h = 600 and w = 1200, the photo spans x 300..900: x 5 is black background, 450 is red,
        // 750 is blue, and 303, just inside w/4, is the green border.
        assertEquals(2.0, w / (double) h, 0.02);
        assertTrue(near(saved.getPixel(5, h / 2), 0, 0, 0));
        assertTrue(near(saved.getPixel(w / 2 - h / 4, h / 2), 255, 0, 0));
        assertTrue(near(saved.getPixel(w / 2 + h / 4, h / 2), 0, 0, 255));
        assertTrue("the border lines the photo", near(saved.getPixel(w / 4 + 3, h / 2), 0, 200, 0));
    }

    static void ratio(EditActivity activity, int index) {
        // Tool 1 shows SquareScaleView. Its first child's first child holds the ratio buttons in
        // order, and its second child confirms the choice. Index 0 gives the photo's own ratio, 10
        // gives 1:2 and 11 gives 2:1.
        tool(activity, 1);
        ViewGroup ratios = panel(activity.getWindow().getDecorView(), SquareScaleView.class);
        ((ViewGroup) ((ViewGroup) ratios.getChildAt(0)).getChildAt(0)).getChildAt(index).performClick();
        ratios.getChildAt(1).performClick();
        layout(activity);
    }

    /** The switch squares the canvas; a tall ratio fills the height; Original gives the photo's. */
    @Test
    public void canvasTakesTheChosenRatio() throws Exception {
        EditActivity activity = open();
        SquareMainView main = activity.findViewById(R.id.size);
        layout(activity);
        // The 600 x 400 photo gives 1.5 before any ratio is chosen.
        assertEquals(1.5, main.getWidth() / (double) main.getHeight(), 0.02);
        activity.findViewById(R.id.square_switch).performClick();
        layout(activity);
        assertEquals(main.getWidth(), main.getHeight());

        ratio(activity, 10);
        View container = activity.findViewById(R.id.image_container);
        // The 1:2 ratio is tall, so the canvas takes the container's full height and half that
        // width.
        assertEquals(container.getHeight(), main.getHeight());
        assertEquals(0.5, main.getWidth() / (double) main.getHeight(), 0.02);
        ratio(activity, 0);
        assertEquals(1.5, main.getWidth() / (double) main.getHeight(), 0.02);
    }

    private static void slide(Activity adjust, int progress) {
        SeekBar bar = adjust.findViewById(com.miribex.stylefx.R.id.fx_menu_seek);
        // setProgress called from code reports fromUser as false, so the listener is called again
        // with true, as a drag would report it.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /**
     * Two filters in turn, then Adjust with brightness and saturation moved and applied: each
     * change comes back to the canvas and the save carries the photo. The GPU filters run on the
     * off-screen stand-in, so their pixels stay the photo's.
     */
    @Test
    public void filtersAndAdjustmentComeBackToTheCanvasAndAreSaved() throws Exception {
        FakeMediaStore.install();
        // Clears the saved filter before the editor opens, so the test starts with none saved.
        AdjustFilterFactory.setSavedFilter(null);
        EditActivity activity = open();
        SquareMainView main = activity.findViewById(R.id.size);
        View root = activity.getWindow().getDecorView();

        tool(activity, 5);
        SquareUILidowFilterView filters = panel(root, SquareUILidowFilterView.class);
        RecyclerView list = filters.findViewById(R.id.square_filter_list);
        // Row 1 and then row 2 are tapped. Comparing bitmap identity shows that the second filter
        // replaced the first one's result.
        tapItem(list, 1, View.NO_ID);
        waitFor(() -> main.adjustedBitmap != null);
        Bitmap first = main.adjustedBitmap;
        tapItem(list, 2, View.NO_ID);
        waitFor(() -> main.adjustedBitmap != first);
        filters.findViewById(R.id.square_filter_close).performClick();
        assertEquals(null, panel(root, SquareUILidowFilterView.class));

        // Tool 17 starts AdjustActivity. Robolectric only records the intent, so the adjust screen
        // is built from it here.
        tool(activity, 17);
        Intent adjustIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdjustActivity.class.getName(), adjustIntent.getComponent().getClassName());
        AdjustActivity adjust = Robolectric.buildActivity(AdjustActivity.class, adjustIntent).setup().get();
        assertFalse("the photo reached the adjust screen", adjust.isFinishing());
        // Moves the first slider to 80, then switches item through fl_shapen and the second entry
        // of the menu items and moves that slider to 10, before confirming.
        slide(adjust, 80);
        adjust.findViewById(com.miribex.stylefx.R.id.fl_shapen).performClick();
        ((ViewGroup) adjust.findViewById(com.miribex.stylefx.R.id.fx_menu_items)).getChildAt(1).performClick();
        slide(adjust, 10);
        adjust.findViewById(com.miribex.stylefx.R.id.adjust_sure).performClick();
        // The current bitmap is kept so the wait below can tell when the adjusted result has
        // replaced it.
        Bitmap filtered = main.adjustedBitmap;
        // Hands the adjust screen's result code and data back to the editor, as if it had
        // returned.
        shadowOf(activity).receiveResult(adjustIntent, shadowOf(adjust).getResultCode(), shadowOf(adjust).getResultIntent());
        waitFor(() -> main.adjustedBitmap != filtered);

        Bitmap saved = save(activity);
        int h = saved.getHeight();
        // With no crop, the whole 600 x 400 photo fills the save. With h = 400, x 100 lies in the
        // red half and x 500 in the blue half.
        assertTrue(near(saved.getPixel(saved.getWidth() / 2 - h / 2, h / 2), 255, 0, 0));
        assertTrue(near(saved.getPixel(saved.getWidth() / 2 + h / 2, h / 2), 0, 0, 255));
    }
}
