/*
 * Robolectric tests that drive the square editor through its tool panels and judge each saved JPEG
 * by counting pixels near an expected colour, in regions given as fractions of the picture. Each
 * test starts from a fresh editor that openEditor reaches through the photo picker. The sticker
 * tests share one stub server, started once for the class. Helpers build touch streams (drag,
 * touch, doubleTap, stroke) and idle the main looper afterwards, because the views post their work
 * there. Tests that save twice pause and resume the controller between the saves.
 */
package com.miribex.styleshape.activity;

import static com.miribex.styleshape.activity.EditActivityTest.save;
import static com.miribex.styleshape.activity.EditActivityTest.tool;
import static com.miribex.styleshape.activity.EditActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.bramerel.suit.square.square.SquareMainView;
import com.miribex.doodle.DoodleView;
import com.miribex.doodle.view.MyDoodleView;
import com.miribex.styleinstashape.R;
import com.miribex.sticker.list.GroupRes;
import com.miribex.styleshape.online_stickers.LibStickersActivity;
import com.miribex.styleshape.online_stickers.StickerManager2;
import com.miribex.styleshape.online_stickers.ViewStickerBarView;
import com.miribex.styleshape.online_stickers.online.OnlineDownloadView;
import com.miribex.styleshape.online_stickers.scrollviewPager.GroupPagerAdapter;

import java.io.File;

import materialserver.MaterialServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.collage.photoselector.FakeMediaStore;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.systext.edit.TextFixedView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The square editor's layers over a photo picked in the square picker: texts (tool 8), a doodle
 * (tool 25), stickers (tool 6) and a frame (tool 16), each saved with the photo as a JPEG.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareLayersTest {
    /**
     * Colour of the fake photo. Finding it shows the photo still shows beneath a layer or frame.
     */
    private static final int GREY = Color.rgb(128, 128, 128);
    /**
     * Kept so that tests can pause and resume the editor between saves.
     */
    private ActivityController<EditActivity> controller;
    private EditActivity editor;

    private static void idle() {
        // Robolectric's main looper is paused, so posted tasks such as view binds and click
        // handlers run only when it is idled. Without this, assertions would run before those
        // tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Started before the application, so that its start-up sticker fetch reaches it too. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Serves the files under stubs/server-data. aFailedDownloadSaysSoAndCanBeTriedAgain stops
        // the server and calls this method again in its finally block, because the class starts
        // the server only once.
        MaterialServer.start(new File("stubs/server-data"));
    }

    /** A grey photo tapped in the square picker opens the square editor, which shows it. */
    @Before
    public void openEditor() throws Exception {
        // Replaces the media store with a fake one, then adds one grey photo to its Camera album.
        FakeMediaStore.install();
        FakeMediaStore.addPhoto(RuntimeEnvironment.getApplication(), "Camera", GREY, 100);
        PhotoSelectorActivity.pickMode = 3841;
        PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class).setup().get();
        // Tapping grid position 1 starts the editor; the started intent is read from the picker's
        // shadow and used to build the editor.
        EditorPickersTest.tap(EditorPickersTest.grid(picker), 1);
        controller = Robolectric.buildActivity(EditActivity.class, shadowOf(picker).getNextStartedActivity()).setup();
        editor = controller.get();
        // The editor shows the photo only after some delay, so every test waits for the preview to
        // have a drawable before it opens any tool.
        waitFor(() -> ((ImageView) editor.findViewById(R.id.img_pic)).getDrawable() != null);
    }

    /**
     * Tool panels are added as the last child of the square root, so this must be called after
     * tool() has opened the panel.
     */
    private View topOfRoot() {
        ViewGroup root = editor.findViewById(R.id.square_root);
        return root.getChildAt(root.getChildCount() - 1);
    }

    private StickerCanvasView stickerCanvas() {
        return ((SquareMainView) editor.findViewById(R.id.size)).getStickerCanvasView();
    }

    /**
     * Sends a down event, five evenly spaced moves 20 ms apart, and an up event 200 ms after the
     * down, ending at (x+dx, y+dy). For example, dx 100 puts the moves at x+20, x+40, … x+100. The
     * final idle lets the move's posted work run.
     */
    private static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** Pixels in the area (given in fractions of the picture) within the tolerance of the colour. */
    private static int count(Bitmap bmp, float left, float top, float right, float bottom, int color, int tolerance) {
        // Fractions become a pixel Rect by truncation. On a 1000 by 800 bitmap, 0.2 to 0.8 by 0.4
        // to 0.6 gives x 200 to 799 and y 320 to 479, with right and bottom excluded. A pixel
        // counts only when each of red, green and blue is within the tolerance; alpha is ignored.
        Rect area = new Rect((int) (left * bmp.getWidth()), (int) (top * bmp.getHeight()),
                (int) (right * bmp.getWidth()), (int) (bottom * bmp.getHeight()));
        int n = 0;
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                int p = bmp.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) <= tolerance
                        && Math.abs(Color.green(p) - Color.green(color)) <= tolerance
                        && Math.abs(Color.blue(p) - Color.blue(color)) <= tolerance) {
                    n++;
                }
            }
        }
        return n;
    }

    // --- text (tool 8) ---

    private View textPage(int index) {
        // The switch is made without animation, and the idle lets the pager's inner RecyclerView
        // bind the page. Without it, findViewHolderForAdapterPosition would return null.
        ViewPager2 pager = editor.findViewById(R.id.text_tool_pager);
        pager.setCurrentItem(index, false);
        idle();
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * Scrolling first makes sure the item is bound; the second idle runs whatever the click
     * posted.
     */
    private static void clickItem(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        idle();
    }

    /**
     * Opens the text tool, sets the text straight into the input view, and clicks the given font
     * view inside the first cell of the font grid on pager page 1.
     */
    private void typeText(String text, int fontView) {
        tool(editor, 8);
        ((TextFixedView) editor.findViewById(R.id.text_fixed_view)).setText(text);
        ((GridView) textPage(1).findViewById(R.id.font_grid)).getChildAt(0).findViewById(fontView).performClick();
    }

    /**
     * Confirms the text being edited; the idle lets the sticker be added or updated.
     */
    private void textDone() {
        editor.findViewById(R.id.text_editor_done).performClick();
        idle();
    }

    @Test
    public void twoTextsInTwoStylesAreSavedWhereTheyStand() throws Exception {
        // "Hello" takes item 2 of the solid colour list on page 0; "World" takes item 1 of the
        // shadow colour list on page 2.
        typeText("Hello", R.id.font_name1);
        clickItem(textPage(0).findViewById(R.id.solid_color_list), 2, R.id.recycle_color_item);
        textDone();
        typeText("World", R.id.font_name2);
        clickItem(textPage(2).findViewById(R.id.shadow_solid_color_list), 1, R.id.recycle_color_item);
        textDone();
        // an empty text is not added, and back closes the editor without adding its text
        typeText("", R.id.font_name1);
        textDone();
        typeText("x", R.id.font_name1);
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After back, the first child of the text root is hidden.
        assertEquals(View.GONE, ((ViewGroup) editor.findViewById(R.id.text_root)).getChildAt(0).getVisibility());
        // Only "Hello" and "World" became stickers: neither the empty text nor the text closed
        // with back was added.
        assertEquals(2, editor.textStickerView.getStickerCount());

        // "World" lies on "Hello" in the middle; it is dragged a quarter of the canvas down.
        StickerCanvasView canvas = stickerCanvas();
        // The drag starts at the canvas centre, where "World" lies on top, so "World" moves down a
        // quarter of the canvas height and "Hello" stays.
        drag(canvas, canvas.getWidth() / 2f, canvas.getHeight() / 2f, 0, canvas.getHeight() / 4f);

        Bitmap saved = save(editor);
        // "Hello", left in the middle band, is sought in the solid colour F44336. "World", now in
        // the 0.65 to 0.85 band, is sought as white with black beside it; black gets the wider
        // tolerance of 100. The top 30% must hold no white at all.
        assertTrue(count(saved, 0.2f, 0.4f, 0.8f, 0.6f, Color.rgb(0xF4, 0x43, 0x36), 40) > 100);
        assertTrue(count(saved, 0.2f, 0.65f, 0.8f, 0.85f, Color.WHITE, 40) > 100);
        assertTrue(count(saved, 0.2f, 0.65f, 0.8f, 0.85f, Color.BLACK, 100) > 100);
        assertEquals(0, count(saved, 0, 0, 1, 0.3f, Color.WHITE, 40));

        // Back from sharing, "Hello" is opened again with a double tap and emptied: it stays a
        // sticker and draws nothing.
        controller.pause().resume();
        // The double tap at the centre now lands on "Hello", since "World" has moved away, and it
        // reopens "Hello" in the text editor.
        doubleTap(canvas, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        ((TextFixedView) editor.findViewById(R.id.text_fixed_view)).setText("");
        textDone();
        assertEquals(2, editor.textStickerView.getStickerCount());
        saved = save(editor);
        assertEquals(0, count(saved, 0.2f, 0.4f, 0.8f, 0.6f, Color.rgb(0xF4, 0x43, 0x36), 40));
        assertTrue(count(saved, 0.2f, 0.65f, 0.8f, 0.85f, Color.WHITE, 40) > 100);
    }

    // --- doodle (tool 25) ---

    /** A horizontal stroke across the doodle's picture, in fractions of its size. */
    private static void stroke(DoodleView doodle, float x0, float x1, float y) {
        // Maps fractions of the picture to view coordinates. The helper assumes the picture is
        // drawn at scale s and centred in the view, so left is half the spare width. For example,
        // a view 720 wide with a picture 600 wide at s = 1 gives left 60, and x0 = 0.1 gives from
        // = 120. Moves follow every 5 px up to "to", all with one timestamp.
        Bitmap picture = doodle.getBitmap();
        float s = doodle.getDoodleScale();
        float left = (doodle.getWidth() - picture.getWidth() * s) / 2;
        float top = (doodle.getHeight() - picture.getHeight() * s) / 2 + y * picture.getHeight() * s;
        float from = left + x0 * picture.getWidth() * s;
        float to = left + x1 * picture.getWidth() * s;
        long t = SystemClock.uptimeMillis();
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, top, 0));
        for (float x = from; x <= to; x += 5) {
            doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, top, 0));
        }
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, top, 0));
    }

    @Test
    public void doodleKeepsTheStrokeLeftAfterUndoAndEraser() throws Exception {
        tool(editor, 25);
        // The doodle panel is the topmost child of the root; its DoodleView takes the strokes.
        MyDoodleView overlay = (MyDoodleView) topOfRoot();
        DoodleView doodle = overlay.getDoodleView();
        clickItem(overlay.findViewById(R.id.rcv_colors), 2, R.id.iv_paint_item);
        stroke(doodle, 0.1f, 0.9f, 1 / 3f);
        // The second stroke, at two thirds of the height, uses colour item 6; undo then removes
        // it. The eraser pass then clears the middle tenth of the first stroke.
        clickItem(overlay.findViewById(R.id.rcv_colors), 6, R.id.iv_paint_item);
        stroke(doodle, 0.1f, 0.9f, 2 / 3f);
        overlay.findViewById(R.id.doodle_btn_undo).performClick();
        overlay.findViewById(R.id.doodle_btn_eraser).performClick();
        stroke(doodle, 0.45f, 0.55f, 1 / 3f);
        overlay.findViewById(R.id.doodle_btn_ok).performClick();
        idle();
        // On confirm, the doodle becomes one sticker on the editor's sticker view.
        assertEquals(1, editor.textStickerView.getStickerCount());

        Bitmap saved = save(editor);
        int y = saved.getHeight() / 3;
        // Points at x 0.15, 0.3, 0.7 and 0.85 lie on the kept stroke but outside the erased middle
        // (0.45 to 0.55), so they must still be reddish.
        for (float x : new float[]{0.15f, 0.3f, 0.7f, 0.85f}) {
            int p = saved.getPixel((int) (x * saved.getWidth()), y);
            assertTrue("x=" + x, Color.red(p) > 200 && Color.green(p) < 110 && Color.blue(p) < 100);
        }
        int erased = saved.getPixel(saved.getWidth() / 2, y);
        int undone = saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 2 / 3);
        // Packs the erased pixel and the undone pixel into a 2 by 1 bitmap so that count() can
        // require both to be the photo's grey.
        assertEquals(2, count(Bitmap.createBitmap(new int[]{erased, undone}, 2, 1, Bitmap.Config.ARGB_8888), 0, 0, 1, 1, GREY, 30));
    }

    // --- effect (tool 21) ---

    /**
     * The first overlay of the effect panel (an orange disc) is screened over the background,
     * which a 2:1 canvas shows beside the square photo.
     */
    @Test
    public void anEffectLightsTheSavedBackground() throws Exception {
        EditActivityTest.ratio(editor, 11);
        int lit = Color.rgb(255, 198, 128);
        // The strip from 0.05 to 0.2 of the width lies in the background beside the photo. Before
        // the effect, it holds no pixel near the lit colour.
        assertEquals(0, count(save(editor), 0.05f, 0.3f, 0.2f, 0.7f, lit, 40));
        controller.pause().resume();
        tool(editor, 21);
        // Taps the first effect item, then confirms the panel.
        EditActivityTest.tapItem(editor.findViewById(R.id.bgleak_ry_content), 0, R.id.iv_square_icon);
        editor.findViewById(R.id.bgleak_sure).performClick();
        assertTrue(count(save(editor), 0.05f, 0.3f, 0.2f, 0.7f, lit, 40) > 1000);
    }

    // --- snap (tool 24) ---

    /** A strip written in the snap bar, in its Black style, is saved across the picture's middle. */
    @Test
    public void aSnapStripIsSavedWithItsText() throws Exception {
        // Before the strip is added, the middle band from 0.4 to 0.6 holds no black.
        assertEquals(0, count(save(editor), 0, 0.4f, 1, 0.6f, Color.BLACK, 40));
        controller.pause().resume();
        tool(editor, 24);
        ViewGroup bar = editor.findViewById(R.id.snap_layout);
        // The bar used is the last child of snap_layout. Its children 0, 2 and 4 are clicked in
        // that order, and the text is set after the first click. The test depends on this child
        // order in the layout.
        bar = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        bar.getChildAt(0).performClick();
        ((TextView) editor.findViewById(R.id.edit_snap_text)).setText("SNAP");
        bar.getChildAt(2).performClick();
        bar.getChildAt(4).performClick();
        idle();
        assertTrue(count(save(editor), 0, 0.4f, 1, 0.6f, Color.BLACK, 40) > 50);
    }

    // --- stickers (tool 6) ---

    private static int indexOf(java.util.List<?> groups, String group) {
        // Matches either the display name or the uniqid, so callers may pass either one. The first
        // match wins, and a null list or no match gives -1.
        for (int i = 0; groups != null && i < groups.size(); i++) {
            GroupRes res = (GroupRes) groups.get(i);
            if (group.equals(res.getGroup_name()) || group.equals(res.getUniqid())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the tab of the group (by name or id) in the sticker bar and returns its page. */
    private RecyclerView stickerPage(View bar, String group) throws InterruptedException {
        ViewPager pager = bar.findViewById(R.id.viewpager_1);
        // Waits until the pager has an adapter and the group is among the displayed groups,
        // because groups may arrive from the server after the bar opens.
        waitFor(() -> pager.getAdapter() != null
                && indexOf(StickerManager2.getInstance(editor).getDisplayedGroups(), group) >= 0);
        // One index serves as the tab position and as the position in the pager adapter's list, so
        // both must follow the displayed groups' order.
        int index = indexOf(StickerManager2.getInstance(editor).getDisplayedGroups(), group);
        RecyclerView tabs = bar.findViewById(R.id.recyclerview_1);
        tabs.scrollToPosition(index);
        idle();
        tabs.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
        Object adapter = ((GroupPagerAdapter) pager.getAdapter()).getAdapters().get(index);
        // ViewPager's children are not kept in page order, so the page is found by matching the
        // adapter object. If the page is not attached, AssertionError is thrown with the group's
        // name.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((RecyclerView) pager.getChildAt(i)).getAdapter() == adapter) {
                return (RecyclerView) pager.getChildAt(i);
            }
        }
        throw new AssertionError(group);
    }

    private static void doubleTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Two taps 150 ms apart, each lasting 50 ms from down to up.
        for (long at : new long[]{t, t + 150}) {
            view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
    }

    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void builtInStickersAreMovedDeletedAndSaved() throws Exception {
        tool(editor, 6);
        View bar = topOfRoot();
        assertTrue(bar instanceof ViewStickerBarView);
        // Clicking the first two emoji adds two stickers; bg_sure then closes the bar.
        RecyclerView emoji = stickerPage(bar, "emoji");
        emoji.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_main).performClick();
        emoji.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_main).performClick();
        idle();
        assertEquals(2, editor.textStickerView.getStickerCount());
        bar.findViewById(R.id.bg_sure).performClick();
        idle();

        // Both stand half the canvas wide at its top left, the circle on top: it is dragged to the
        // right half, then the square is picked and its delete handle tapped.
        StickerCanvasView canvas = stickerCanvas();
        // With a 720 wide canvas, side is 360. The drag runs from (180, 180) to (540, 180),
        // carrying the circle into the right half. The touch at (90, 90) picks the square left
        // behind, and the touch at (2, 2) hits its delete handle in the corner.
        float side = canvas.getWidth() / 2f;
        drag(canvas, side / 2, side / 2, side, 0);
        touch(canvas, side / 4, side / 4);
        touch(canvas, 2, 2);
        assertEquals(1, editor.textStickerView.getStickerCount());

        Bitmap saved = save(editor);
        int square = Color.rgb(255, 200, 0);
        int circle = Color.rgb(255, 120, 0);
        // The square's colour must be gone from the whole picture, and the circle's colour must be
        // absent from the left 45%, which shows the circle moved.
        assertEquals(0, count(saved, 0, 0, 1, 1, square, 30));
        assertEquals(0, count(saved, 0, 0, 0.45f, 1, circle, 30));
        assertTrue(count(saved, 0.55f, 0, 1, 0.6f, circle, 30) > 1000);
    }

    // --- frame (tool 16) ---

    /** The built-in frame, chosen on the frame panel's first page, lines the saved picture. */
    @Test
    public void builtInFrameLinesTheSavedPicture() throws Exception {
        // The unframed save gives the baseline for the left edge strip.
        Bitmap plain = save(editor);
        controller.pause().resume();
        tool(editor, 16);
        // Lays out the editor so that the panel's nested RecyclerViews bind their items.
        EditActivityTest.layout(editor);
        RecyclerView pages = editor.findViewById(R.id.ry_content);
        RecyclerView frames = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ry);
        frames.findViewHolderForAdapterPosition(0).itemView.performClick();
        editor.findViewById(R.id.iv_sure).performClick();
        idle();

        Bitmap framed = save(editor);
        int green = Color.rgb(0, 200, 0);
        assertEquals(0, count(plain, 0, 0, 0.05f, 1, green, 40));
        assertTrue(count(framed, 0, 0, 0.05f, 1, green, 40) > 100);
        // The centre still shows the grey photo, so the frame lines the picture's edge rather than
        // covering it.
        assertTrue(count(framed, 0.3f, 0.3f, 0.7f, 0.7f, GREY, 30) > 1000);
    }

    // --- sticker store ---

    /** Opens the store from the sticker bar's "more" and taps the group with the given id. */
    private OnlineDownloadView openStoreGroup(View bar, String uniqid) throws Exception {
        // "More" starts the store; the store activity is built from that started intent.
        bar.findViewById(R.id.more_stickers).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        LibStickersActivity store = Robolectric.buildActivity(LibStickersActivity.class, open).setup().get();
        RecyclerView list = store.findViewById(R.id.content_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // A 5000 px tall layout binds every store item, so the holder at the group's index exists.
        // That index comes from getAllGroups, so the store list must follow that order.
        list.measure(0, 0);
        list.layout(0, 0, 720, 5000);
        int index = indexOf(StickerManager2.getInstance(editor).getAllGroups(), uniqid);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        Intent download = shadowOf(store).getNextStartedActivity();
        return Robolectric.buildActivity(OnlineDownloadView.class, download).setup().get();
    }

    /** A group downloaded from the store comes first in the bar, and its stickers are used. */
    @Test
    public void aGroupDownloadedFromTheStoreShowsInTheBar() throws Exception {
        tool(editor, 6);
        View bar = topOfRoot();
        OnlineDownloadView download = openStoreGroup(bar, "shapes1");
        download.findViewById(R.id.download).performClick();
        java.util.List<?> all = StickerManager2.getInstance(editor).getAllGroups();
        GroupRes group = (GroupRes) all.get(indexOf(all, "shapes1"));
        // The download runs in the background; the test waits until the group's status reaches 2.
        // A second click on the same button then finishes the download screen.
        waitFor(() -> group.getOnline_status() == 2);
        download.findViewById(R.id.download).performClick();
        assertTrue(download.isFinishing());
        idle();

        java.util.List<?> shown = StickerManager2.getInstance(editor).getDisplayedGroups();
        assertEquals(0, indexOf(shown, "shapes1"));
        assertEquals("a group not recommended is listed in the store only", -1, indexOf(shown, "shapes2"));
        // After the download, shapes1 comes first and animal stays last.
        assertEquals(shown.size() - 1, indexOf(shown, "animal"));
        RecyclerView page = stickerPage(bar, "shapes1");
        // The downloaded group's page holds three items, and clicking the first adds a sticker,
        // which the test waits for.
        assertEquals(3, page.getAdapter().getItemCount());
        page.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_main).performClick();
        waitFor(() -> editor.textStickerView.getStickerCount() == 1);
    }

    /** A recommended group shows as a banner in the bar; its download fails with the server down. */
    @Test
    public void aFailedDownloadSaysSoAndCanBeTriedAgain() throws Exception {
        tool(editor, 6);
        RecyclerView page = stickerPage(topOfRoot(), "shapes1");
        // The banner is the first item on the shapes1 page. Its click starts the download screen
        // with group_order set to the group's index in getAllGroups.
        page.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.new_item_banner).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(indexOf(StickerManager2.getInstance(editor).getAllGroups(), "shapes1"), open.getIntExtra("group_order", -1));
        OnlineDownloadView download = Robolectric.buildActivity(OnlineDownloadView.class, open).setup().get();
        // Stopped only after the download screen is built, so only the download request fails. The
        // finally block restarts the server for the class's other tests.
        MaterialServer.stop();
        try {
            download.findViewById(R.id.download).performClick();
            TextView tip = download.findViewById(R.id.download_tip);
            waitFor(() -> "DownLoad Failed".contentEquals(tip.getText()));
            // The download button is visible again after the failure, so the user can try once
            // more.
            assertEquals(View.VISIBLE, download.findViewById(R.id.download).getVisibility());
        } finally {
            startServer();
        }
    }
}
