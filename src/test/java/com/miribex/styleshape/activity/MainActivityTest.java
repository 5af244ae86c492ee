/*
 * Drives the shape editor under Robolectric with a generated two-colour photo passed as a file
 * uri, then checks what its views show and what it saves. Each test builds the activity from an
 * intent and uses waitFor to poll until the background image view has a drawable, since the photo
 * loads after setup returns. The helpers work together: tapTab sends a down touch to a bottom tab,
 * panel returns the panel that tab put into the toolbar, pick clicks an entry in a list on that
 * panel, and shown reads the bitmap behind an image view. tapTab and pick idle the main looper
 * after acting, so posted work has run before the next read.
 */
package com.miribex.styleshape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.miribex.styleinstashape.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.collage.photoselector.FakeMediaStore;
import org.obvivex.syslayerselector.widget.colorpicker.ColorPickerDialogView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import config.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A 200 x 200 photo, red on the left half and blue on the right. */
    private static Uri photo() throws Exception {
        // Columns 0 to 99 stay red and 100 to 199 turn blue, so after any scaling the two halves
        // keep clearly different colours, which the save test samples at 2/5 and 3/5 of the width.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        // A lossless PNG in the app's files directory keeps these exact colours; every call
        // overwrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Polls up to 1500 times with 10 ms sleeps, about 15 s in all. The sleep lets background
     * threads work, and the idle delivers what they posted to the main thread. The final
     * assertTrue fails the test if the condition never became true.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void tapTab(MainActivity activity, int id) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN at (5,5) is sent, with no up event, so the tab must react to the down
        // touch alone.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View panel(MainActivity activity) {
        // Child 0 of the toolbar container is read, so this returns whichever panel the last
        // tapped tab placed first there.
        return ((ViewGroup) activity.findViewById(R.id.toolbar)).getChildAt(0);
    }

    private static void pick(View panel, int listId, int position) {
        AdapterView<?> list = panel.findViewById(listId);
        // No item view is passed and the position is reused as the id.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shown(MainActivity activity, int id) {
        // Throws ClassCastException if the view holds anything other than a BitmapDrawable, so a
        // wrong drawable type also fails the test.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Photo in, two shapes, a colour and a blur behind, zoomed, saved at the stored quality, share opens. */
    @Test
    public void photoInAShapeIsSaved() throws Exception {
        FakeMediaStore.install();
        // The quality is stored as the string 612 before the activity starts, and the end of the
        // test checks it as the saved image's width.
        ConfigStore.putString(RuntimeEnvironment.getApplication(), "Setting", "ImgQuality", "612");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("uri", photo().toString());
        // setup() runs the activity through create, start, resume and visible, but the photo is
        // decoded later, hence the wait on img_pic.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        waitFor(() -> ((ImageView) activity.findViewById(R.id.img_pic)).getDrawable() != null);

        // Shape 0 must leave the centre of the foreground fully transparent so the photo shows
        // through, while pixel (1,1) is part of the white frame.
        tapTab(activity, R.id.ly_bottom_common);
        pick(panel(activity), R.id.horizontalListView2, 0);
        Bitmap rect = shown(activity, R.id.img_fg);
        assertEquals(0, Color.alpha(rect.getPixel(rect.getWidth() / 2, rect.getHeight() / 2)));
        assertEquals(Color.WHITE, rect.getPixel(1, 1));
        pick(panel(activity), R.id.horizontalListView2, 1);
        Bitmap circle = shown(activity, R.id.img_fg);
        // The circle mask keeps the corner covered but not the middle of an edge's inner side.
        assertEquals(Color.WHITE, circle.getPixel(circle.getWidth() / 10, circle.getHeight() / 10));

        // Background entry 1 opens a colour picker dialog, and confirming green with the positive
        // button must recolour the frame pixel at (1,1).
        tapTab(activity, R.id.ly_bottom_bg);
        pick(panel(activity), R.id.horizontalListView1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ColorPickerDialogView) shadowOf(dialog).getView()).setColor(Color.GREEN);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.GREEN, shown(activity, R.id.img_fg).getPixel(1, 1));

        tapTab(activity, R.id.ly_bottom_blur);
        ((SeekBar) panel(activity).findViewById(R.id.seekBarBlur)).setProgress(60);
        // With blur at 60, the flat green frame is replaced by a blurred copy of the photo, so the
        // corner reads as mostly red with little green.
        int blurred = shown(activity, R.id.img_fg).getPixel(1, 1);
        assertTrue(Color.red(blurred) > 150 && Color.green(blurred) < 100);

        tapTab(activity, R.id.ly_bottom_edit);
        // Zoom in is pressed once and then confirmed; the zoom is not asserted directly, only
        // through the colours of the saved image.
        panel(activity).findViewById(R.id.shape_edit_zoom_in).performClick();
        panel(activity).findViewById(R.id.shape_edit_confirm).performClick();

        activity.findViewById(R.id.ly_share).performClick();
        // The share screen may start only after posted work runs, so waitFor polls for the intent
        // instead of reading it at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ShareActivity.fromShape, share.getStringExtra("from"));
        Bitmap saved;
        // The saved image is read back through the uri extra of the share intent.
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri")))) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertNotNull(saved);
        assertEquals(612, saved.getWidth());
        // The samples lie just left and right of the centre line, so the red half must stay on the
        // left and the blue half on the right after masking and zoom.
        int left = saved.getPixel(saved.getWidth() * 2 / 5, saved.getHeight() / 2);
        int right = saved.getPixel(saved.getWidth() * 3 / 5, saved.getHeight() / 2);
        assertTrue(Color.red(left) > 150 && Color.blue(left) < 100);
        assertTrue(Color.blue(right) > 150 && Color.red(right) < 100);
        // Pixel (3,3) lies in the frame, which after the blur is still mostly red.
        int corner = saved.getPixel(3, 3);
        assertTrue(Color.red(corner) > 150 && Color.green(corner) < 100);
    }

    /** A second tap on the text tab closes the tag editor and slides the picture back down. */
    @Test
    public void textTabTappedAgainClosesTheEditor() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("uri", photo().toString());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        waitFor(() -> ((ImageView) activity.findViewById(R.id.img_pic)).getDrawable() != null);

        // The first tap shows edit_tag_text; the second tap must hide it again.
        tapTab(activity, R.id.ly_bottom_barrage);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_tag_text).getVisibility());
        tapTab(activity, R.id.ly_bottom_barrage);
        // One second of looper time lets the slide animation finish before the banner's
        // translation is read back as 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.edit_tag_text).getVisibility());
        assertEquals(0f, activity.findViewById(R.id.ad_banner).getTranslationY(), 0.01f);
    }

    /** An image shared from another app opens in the editor; a share without one closes it. */
    @Test
    public void sharedImageOpens() throws Exception {
        // An ACTION_SEND intent carrying the photo as EXTRA_STREAM must load it just as the uri
        // extra does.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName())
                .putExtra(Intent.EXTRA_STREAM, photo());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        waitFor(() -> ((ImageView) activity.findViewById(R.id.img_pic)).getDrawable() != null);

        Intent empty = new Intent(Intent.ACTION_SEND).setType("image/png")
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        // Without EXTRA_STREAM the activity finishes during create and shows the no-image toast,
        // so only create() is run.
        MainActivity closed = Robolectric.buildActivity(MainActivity.class, empty).create().get();
        assertTrue(closed.isFinishing());
        assertEquals(activity.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
    }
}
