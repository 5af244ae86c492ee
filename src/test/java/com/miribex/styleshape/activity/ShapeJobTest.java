/*
 * Reaches the shape editor as a user would, through home's Shape button and the photo picker, with
 * a material server started from stub data and a fake media store holding one red photo.
 * openEditor builds each screen from the intent that next returns and waits until the photo is
 * drawn. save presses share, waits for the share intent and decodes the image at its uri;
 * assertShapeOnPhoto and the size check read that decoded image. The server is restarted after the
 * test that stops it.
 */
package com.miribex.styleshape.activity;

import static com.miribex.styleshape.TestScreens.next;
import static com.miribex.styleshape.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.miribex.styleinstashape.R;

import java.io.File;
import java.io.InputStream;

import materialserver.MaterialServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.collage.photoselector.FakeMediaStore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shape editor from the home screen at density 2: its layout, the online shapes, the save size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShapeJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HomePageActivity home;

    @Before
    public void homeWithAPhoto() throws Exception {
        MaterialServer.start(new File("stubs/server-data"));
        FakeMediaStore.install();
        FakeMediaStore.addPhoto(app, "Camera", Color.RED, 100);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    /** Home's Shape button, the photo picked: the shape editor with it. */
    private MainActivity openEditor() throws Exception {
        home.findViewById(R.id.btn_shape).performClick();
        // The picker is built from the intent the Shape button started, and the last entry of its
        // grid is tapped.
        Activity picker = Robolectric.buildActivity(PhotoSelectorActivity.class, next(PhotoSelectorActivity.class)).setup().get();
        GridView grid = EditorPickersTest.grid(picker);
        EditorPickersTest.tap(grid, grid.getAdapter().getCount() - 1);
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup().get();
        waitFor(() -> ((ImageView) editor.findViewById(R.id.img_pic)).getDrawable() != null);
        return editor;
    }

    /**
     * Returns left, top, right and bottom on screen: a 300x200 view at (30,100) gives {30, 100,
     * 330, 300}.
     */
    private static int[] frame(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[] {at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
    }

    private static void assertBetweenTheBars(MainActivity editor) {
        // Idling first lets pending layout finish before any bounds are read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] shape = frame(editor.findViewById(R.id.size));
        assertTrue(shape[2] > shape[0]);
        assertTrue(shape[0] >= 0 && shape[2] <= editor.getResources().getDisplayMetrics().widthPixels);
        // The shape view's top must be at or below the top bar's bottom edge, and its bottom at or
        // above the bottom bar's top edge.
        assertTrue(shape[1] >= frame(editor.findViewById(R.id.top_Bar))[3]);
        assertTrue(shape[3] <= frame(editor.findViewById(R.id.bottombar))[1]);
    }

    /** The shape bar's list, opened on the "basic" group (its entries 6 and 7 are online shapes). */
    private static AdapterView<?> basicShapes(MainActivity editor) {
        // A down touch at event time 0 opens the common tab, and position 3 of the list selects a
        // group; the same list is returned for later clicks at 6 and 7.
        editor.findViewById(R.id.ly_bottom_common).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> list = ((ViewGroup) editor.findViewById(R.id.toolbar)).getChildAt(0).findViewById(R.id.horizontalListView2);
        list.performItemClick(null, 3, 3);
        return list;
    }

    private static Drawable shape(MainActivity editor) {
        return ((ImageView) editor.findViewById(R.id.img_fg)).getDrawable();
    }

    /**
     * The share intent is consumed but its screen is never built; only the saved file is read.
     */
    private static Bitmap save(MainActivity editor) throws Exception {
        editor.findViewById(R.id.ly_share).performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        try (InputStream in = editor.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri")))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** White frame pixels as well as the red photo: a shape is on it. */
    private static void assertShapeOnPhoto(Bitmap saved) {
        // Every fourth pixel is sampled in both directions, and the image must contain more than
        // 100 white and more than 100 red samples.
        int white = 0;
        int red = 0;
        for (int y = 0; y < saved.getHeight(); y += 4) {
            for (int x = 0; x < saved.getWidth(); x += 4) {
                int p = saved.getPixel(x, y);
                if (Color.red(p) > 200 && Color.blue(p) > 200) white++;
                if (Color.red(p) > 200 && Color.blue(p) < 60) red++;
            }
        }
        assertTrue(white > 100 && red > 100);
    }

    @Test
    public void shapeViewLiesBetweenTheBars() throws Exception {
        MainActivity editor = openEditor();
        assertBetweenTheBars(editor);
        // The check runs again after a group is opened and confirmed, so opening and closing the
        // panel must still leave the shape between the bars.
        basicShapes(editor);
        editor.findViewById(R.id.btnConfirm).performClick();
        assertBetweenTheBars(editor);
    }

    @Test
    public void twoOnlineShapesArePutOnThePhoto() throws Exception {
        MainActivity editor = openEditor();
        AdapterView<?> list = basicShapes(editor);
        Bitmap[] saved = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            Drawable before = shape(editor);
            list.performItemClick(null, 6 + i, 6 + i);
            // Waits until the foreground drawable is replaced by a non-null one, so each save
            // includes the newly fetched shape; the two saves must then differ.
            waitFor(() -> shape(editor) != before && shape(editor) != null);
            saved[i] = save(editor);
            assertShapeOnPhoto(saved[i]);
        }
        assertFalse(saved[0].sameAs(saved[1]));
    }

    @Test
    public void withTheServerStoppedTheBarStaysUsable() throws Exception {
        MainActivity editor = openEditor();
        AdapterView<?> list = basicShapes(editor);
        Drawable before = shape(editor);
        // The server stops only after the list is open, so only the item click meets the missing
        // server; the finally block restarts it.
        MaterialServer.stop();
        try {
            list.performItemClick(null, 6, 6);
            // Half a second of sleeps and idles gives the failed fetch time to finish, and the
            // foreground must still be the same drawable.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertSame(before, shape(editor));
            // Entry 1 must still work with the server down, replacing the drawable with a bitmap
            // of non-zero width.
            list.performItemClick(null, 1, 1);
            assertNotSame(before, shape(editor));
            assertTrue(((BitmapDrawable) shape(editor)).getBitmap().getWidth() > 0);
        } finally {
            MaterialServer.start(new File("stubs/server-data"));
        }
    }

    @Test
    public void settingsFromTheHomeMenuSetTheShapeSaveSize() throws Exception {
        // A long press opens a menu whose first item starts SettingActivity; cb_612 there must
        // make a later editor save a 612 by 612 image.
        home.findViewById(R.id.home_seting).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        menu.getListView().performItemClick(null, 0, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next(SettingActivity.class)).setup().get();
        settings.findViewById(R.id.cb_612).performClick();
        Bitmap saved = save(openEditor());
        assertEquals(612, saved.getWidth());
        assertEquals(612, saved.getHeight());
    }
}
