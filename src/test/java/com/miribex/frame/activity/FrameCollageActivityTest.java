/*
 * Runs FrameCollageActivity under Robolectric with two solid-colour photos from FakeMediaStore and
 * checks the collage flow end to end: template, frame and background choices, snap text, the back
 * key with panels open, and saving through to ShareActivity. start() prepares every test's
 * activity and waits until both photos are placed. Panel choices go through pick(), which clicks a
 * list item and then idles the main looper so posted UI work finishes before the next step.
 * Results are read from rendered 960-pixel bitmaps with the colour tolerance of near().
 */
package com.miribex.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.ShareActivity;

import java.io.InputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.collage.photoselector.FakeMediaStore;
import org.obvivex.syslayerselector.widget.colorpicker.ColorPickerDialogView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FrameCollageActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * True when red, green and blue each differ by less than 40, which absorbs small changes from
     * scaling and edge smoothing.
     */
    private static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    private static void pick(ViewGroup panel, int listId, int position) {
        AdapterView<?> list = panel.findViewById(listId);
        // No child view is passed, and the position doubles as the row id.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FrameCollageActivity start() throws Exception {
        FakeMediaStore.install();
        ArrayList<String> uris = new ArrayList<>();
        // A red and a blue photo in a Camera album; their content URIs reach the activity as the
        // uris extra, in this order.
        uris.add(FakeMediaStore.addPhoto(context, "Camera", Color.RED, 100).toString());
        uris.add(FakeMediaStore.addPhoto(context, "Camera", Color.BLUE, 200).toString());
        FrameCollageActivity activity = Robolectric.buildActivity(FrameCollageActivity.class,
                new Intent(context, FrameCollageActivity.class).putStringArrayListExtra("uris", uris)).setup().get();
        ViewGroup photos = activity.findViewById(R.id.ly_collage);
        // The photos are placed asynchronously, so this waits until the collage layout holds both
        // before returning.
        FakeMediaStore.waitFor(() -> photos.getChildCount() == 2);
        assertEquals(2, photos.getChildCount());
        return activity;
    }

    /** Style panel: the second template (one photo over the other) and the given frame; then the given background entry. */
    private static ViewGroup styleThenBackground(FrameCollageActivity activity, int frame, int background) {
        activity.findViewById(R.id.ly_template).performClick();
        ViewGroup panel = activity.findViewById(R.id.ly_sub_function);
        // Shape list position 1 is the template with one photo over the other; the frame index
        // comes from the caller.
        pick(panel, R.id.shape_hrzList, 1);
        pick(panel, R.id.frame_hrzList, frame);
        // Confirm closes the style panel before the adjust panel opens in the same ly_sub_function
        // container.
        panel.findViewById(R.id.btnConfirm).performClick();
        activity.findViewById(R.id.ly_adjust).performClick();
        pick(panel, R.id.bgList, background);
        return panel;
    }

    /** Two photos from the frame picker, a template and a frame from the style panel, a colour background, saved: share opens. */
    @Test
    public void twoPhotosInAFrameAreSaved() throws Exception {
        FrameCollageActivity activity = start();
        styleThenBackground(activity, 2, 1);
        // Background entry 1 opens a colour picker dialog; setting green and pressing the positive
        // button applies it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ColorPickerDialogView) shadowOf(dialog).getView()).setColor(Color.GREEN);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.ly_share).performClick();
        // Saving finishes asynchronously, so the test waits until an activity start is queued
        // before taking it.
        FakeMediaStore.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ShareActivity.fromFrame, share.getStringExtra("from"));
        Bitmap saved;
        // The saved image is read back through the content URI that the share intent carries.
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri")))) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(960, saved.getWidth());
        // The second template puts one photo over the other.
        assertTrue(near(saved.getPixel(700, 250), Color.RED));
        assertTrue(near(saved.getPixel(200, 700), Color.BLUE));
        // The chosen frame lies over the edges; the background shows in the gap between the regions.
        assertTrue(near(saved.getPixel(5, 480), 0xFF8D6E63));
        // The centre point (480, 480) falls in the gap between the two regions, so green must
        // dominate there: green above 180, red and blue below 100.
        int gap = saved.getPixel(480, 480);
        assertTrue(Color.green(gap) > 180 && Color.red(gap) < 100 && Color.blue(gap) < 100);
        // Starting ShareActivity with the same intent checks that it sets up with what the collage
        // passes.
        Robolectric.buildActivity(ShareActivity.class, share).setup();
    }

    /** Snap text: done with an empty field adds nothing; a typed text is added and drawn into the picture that save writes. */
    @Test
    public void snapTextIsDrawnOnTheCollage() throws Exception {
        FrameCollageActivity activity = start();
        ViewGroup texts = activity.findViewById(R.id.drag_snap_view);
        // Snapshot taken before any text, for comparison at the end.
        Bitmap before = ((com.miribex.frame.view.FrameCollageView) activity.findViewById(R.id.frameCollageView)).getResultBitmap();

        activity.findViewById(R.id.bottom_barrage).performClick();
        // Pressing done with the field left empty must add no text view.
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals(0, texts.getChildCount());

        activity.findViewById(R.id.bottom_barrage).performClick();
        ((EditText) activity.findViewById(R.id.edit_tag_text)).setText("WWWWWWWW");
        activity.findViewById(R.id.btn_done).performClick();
        assertEquals(1, texts.getChildCount());
        Bitmap after = ((com.miribex.frame.view.FrameCollageView) activity.findViewById(R.id.frameCollageView)).getResultBitmap();
        int changed = 0;
        // Samples every fourth pixel in each direction, 240 by 240, or 57,600 points; any single
        // difference counts as the text having been drawn.
        for (int x = 0; x < 960; x += 4) {
            for (int y = 0; y < 960; y += 4) {
                if (before.getPixel(x, y) != after.getPixel(x, y)) changed++;
            }
        }
        assertTrue(changed > 0);
    }

    private static int collageTop(FrameCollageActivity activity) {
        // The collage's top margin is how the test sees it being raised above an open panel.
        return ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.frameCollageView).getLayoutParams()).topMargin;
    }

    /** The frame and adjust panels raise the collage above them; back closes an open panel first; with none open it asks, and only "yes" leaves. */
    @Test
    public void backClosesThePanelBeforeAskingToLeave() throws Exception {
        FrameCollageActivity activity = start();
        ViewGroup panel = activity.findViewById(R.id.ly_sub_function);
        int top = collageTop(activity);
        activity.findViewById(R.id.ly_template).performClick();
        // Opening the template panel lowers the margin, and clicking the same button again closes
        // the panel and restores the original top.
        assertTrue(collageTop(activity) < top);
        activity.findViewById(R.id.ly_template).performClick();
        assertEquals(top, collageTop(activity));
        activity.findViewById(R.id.ly_adjust).performClick();
        assertEquals(1, panel.getChildCount());
        assertTrue(collageTop(activity) < top);
        // Remembered so the next step can prove that back opened no new dialog.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();

        // With the adjust panel open, back only closes it and restores the margin.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, panel.getChildCount());
        assertEquals(top, collageTop(activity));
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        // With no panel open, back shows a dialog; the positive button dismisses it and the
        // activity keeps running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A third back followed by the negative button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** An image background from a group is tiled behind the photos. */
    @Test
    public void imageBackgroundIsTiled() throws Exception {
        FrameCollageActivity activity = start();
        // Frame 0 and background entry 3, which opens an image list; its first image is then
        // chosen.
        ViewGroup panel = styleThenBackground(activity, 0, 3);
        pick(panel, R.id.imgbgList, 0);

        Bitmap tile;
        // The first image of that group, read straight from the assets for comparison.
        try (InputStream in = activity.getAssets().open("bg/dot/14.jpg")) {
            tile = BitmapFactory.decodeStream(in);
        }
        // Tiling from the bitmap's origin means output pixel (480, 481) must equal the tile pixel
        // at each coordinate taken modulo the tile size; the comparison is exact, with no
        // tolerance.
        Bitmap out = ((com.miribex.frame.view.FrameCollageView) activity.findViewById(R.id.frameCollageView)).getResultBitmap();
        // The gap between the two regions shows the background.
        assertEquals(tile.getPixel(480 % tile.getWidth(), 481 % tile.getHeight()), out.getPixel(480, 481));
    }
}
