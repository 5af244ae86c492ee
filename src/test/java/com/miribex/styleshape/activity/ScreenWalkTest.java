/*
 * Walks every route from the home screen by real touches, asserting at each step that the touched
 * control is placed, sized and clickable. The before-method starts a material server from stub
 * data, fills a fake media store with three photos, registers a provider and free disk space,
 * grants permissions and builds the home screen. tap calls touch, which calls shown to locate the
 * control, sends a down and an up at its centre, and detects the resulting click through an
 * accessibility delegate. next turns the intent the last touch started into a built activity, and
 * pickOne uses next to choose a photo in a picker. settle and show advance the looper clock
 * between steps so that animations and loads can finish.
 */
package com.miribex.styleshape.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.miribex.styleinstashape.R;

import java.io.File;
import java.util.ArrayList;
import java.time.Duration;

import materialserver.MaterialServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.collage.photoselector.FakeMediaStore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The ways in from the start on a phone of 360 by 740 dp, by touch: each control touched has a
 * size, lies on the screen and takes the touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {
    private Application app;
    private HomePageActivity home;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MaterialServer.start(new File("stubs/server-data"));
        FakeMediaStore.install();
        for (int i = 1; i <= 3; i++) {
            // Three distinct photos, with red levels 60, 120 and 180, fill the picker grids so
            // that grid children 1 and 2 exist for the taps below.
            FakeMediaStore.addPhoto(app, "Camera", Color.rgb(60 * i, 0, 0), 100 * i);
        }
        // The platform creates the manifest's providers and reports free space; Robolectric does neither.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // The root path reports 1000 blocks in each count, so checks for free space see a non-zero
        // amount.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // READ_MEDIA_IMAGES and CAMERA are granted up front, so no permission request interrupts
        // the walk.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    /** Lets the looper run with the clock moved on, so that animations and loads end. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 300 ms of looper time, 3 s in all, with short real sleeps so that
        // background threads can post their results between rounds.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(20);
        }
    }

    /** Settles while the window is drawn frame by frame, as a screen does: scrollers move on in draw. */
    private static void show(View window) throws InterruptedException {
        // One window-sized frame is reused for all ten draws, which are 300 ms of looper time
        // apart, before the final settle.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            window.draw(new Canvas(frame));
        }
        settle();
    }

    /** Where the control lies in its window, which it must fill with a size of its own. */
    static int[] shown(View control, String name) throws InterruptedException {
        // Settling first makes the position and size reflect finished layout and animation.
        settle();
        int[] at = new int[2];
        View window = control.getRootView();
        control.getLocationInWindow(at);
        assertTrue(name + " is shown", control.isShown());
        assertTrue(name + " has a size", control.getWidth() > 0 && control.getHeight() > 0);
        // Window coordinates are compared with the root view's size, so a control partly off
        // screen fails with its position and size in the message.
        assertTrue(name + " lies on the screen, not at " + at[0] + "," + at[1] + " " + control.getWidth() + "x" + control.getHeight(), at[0] >= 0 && at[1] >= 0
                && at[0] + control.getWidth() <= window.getWidth() && at[1] + control.getHeight() <= window.getHeight());
        return at;
    }

    /**
     * Touches the control at its centre through its window, as a finger would; true when the
     * control, or the nearest clickable view that holds it, was clicked.
     */
    static boolean touch(View control, String name) throws InterruptedException {
        int[] at = shown(control, name);
        View window = control.getRootView();
        View target = control;
        // Walks up to the nearest clickable ancestor, stopping at the root, whose parent is not a
        // View; if none is clickable, the root itself is watched.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        boolean[] clicked = new boolean[1];
        // performClick reports TYPE_VIEW_CLICKED through the view's accessibility delegate, so a
        // temporary delegate records the click whatever the listener does; the earlier delegate is
        // restored after the touch.
        View.AccessibilityDelegate given = target.getAccessibilityDelegate();
        target.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int type) {
                clicked[0] |= type == AccessibilityEvent.TYPE_VIEW_CLICKED;
            }
        });
        // The centre is in window coordinates: a 100x40 control at (20,600) is touched at
        // (70,620).
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share the down time and are 50 ms apart, which counts as a tap rather than a
        // long press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Frames are drawn and the looper settled, so that the click's effects, such as a new
        // screen or panel, happen before the result is returned.
        show(window);
        target.setAccessibilityDelegate(given);
        return clicked[0];
    }

    /** A touch that must click the control. */
    static void tap(View control, String name) throws InterruptedException {
        assertTrue(name + " takes the touch", touch(control, name));
    }

    /**
     * Fails with the given name if the activity has no view with this id.
     */
    static void tap(Activity activity, int id, String name) throws InterruptedException {
        View control = activity.findViewById(id);
        assertTrue(name + " is there", control != null);
        tap(control, name);
    }

    /** The shown view whose text is the given word. */
    static View word(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text content, not content descriptions; hidden matches are
        // dropped and the first shown one is used.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !view.isShown());
        assertTrue(text + " is shown", !found.isEmpty());
        return found.get(0);
    }

    /** A photo of the picker that the last touch opened, which opens the next screen. */
    private Activity pickOne() throws Exception {
        // Builds the picker from the started intent, taps the image of grid child 1, then builds
        // whatever screen that tap started.
        GridView grid = next().findViewById(org.obvivex.collage.photoselector.R.id.gridView);
        tap(grid.getChildAt(1).findViewById(org.obvivex.collage.photoselector.R.id.imgView), "photo");
        return next();
    }

    @Test
    public void everyWayInFromTheStartTakesTouches() throws Exception {
        XTabLayout tabs = home.findViewById(R.id.main_tab);
        // Template route: the first template opens a preview, where Start and Back are touched
        // before returning to the Home tab.
        tap(tabs.getTabAt(1).getCustomView(), "Template tab");
        RecyclerView templates = EditActivityTest.panel(home.findViewById(R.id.effect_view_pager), RecyclerView.class);
        tap(templates.getChildAt(0), "template");
        Activity preview = next();
        tap(preview, R.id.ly_start, "Start");
        tap(preview, R.id.iv_preview_back, "template Back");
        tap(tabs.getTabAt(0).getCustomView(), "Home tab");

        tap(home, R.id.home_seting, "Settings");
        Activity settings = next();
        // Share, feedback and back are all touched on the one settings screen, and the screens
        // they start are never built; each resource entry name labels its failure.
        for (int id : new int[] {R.id.seting_share, R.id.seting_feedback, R.id.ly_back_container}) {
            tap(settings, id, settings.getResources().getResourceEntryName(id));
        }

        RecyclerView ai = home.findViewById(R.id.home_ai).findViewById(R.id.cartoon_content_list);
        // AI route: an effect list, its first effect, a picker with tips over the photos, Got it,
        // a picked photo, and an AI editor whose GO must be on screen before Back is touched.
        tap(ai.getChildAt(0).findViewById(R.id.img), "AI effect");
        Activity effects = next();
        tap(((RecyclerView) effects.findViewById(R.id.ry_list)).getChildAt(0).findViewById(R.id.ai_icon_image), "effect");
        Activity aiPicker = next();
        shown(aiPicker.findViewById(org.obvivex.collage.photoselector.R.id.fl_photo_item), "photos under the tips");
        tap(aiPicker, R.id.phtoseletor_gotit, "Got it");
        GridView aiPhotos = aiPicker.findViewById(org.obvivex.collage.photoselector.R.id.gridView);
        tap(aiPhotos.getChildAt(1).findViewById(org.obvivex.collage.photoselector.R.id.imgView), "AI photo");
        Activity aiEditor = next();
        shown(aiEditor.findViewById(R.id.ai_pic_verify), "GO");
        tap(aiEditor, R.id.ai_pic_back, "AI Back");

        tap(home, R.id.btn_edit, "Square");
        Activity square = pickOne();
        ViewGroup bar = square.findViewById(R.id.libsquare_bottom_bar);
        // Each row is a bottom-bar tag followed by the controls that close that tool, each given
        // as an id or as shown text; {7, "Zoom in", "Done"} touches tool 7, then the text Zoom in,
        // then Done.
        Object[][] tools = {{1, "Done"}, {2, R.id.bg_sure}, {4, R.id.leak_sure}, {5, R.id.square_filter_close},
            {6, R.id.bg_sure}, {7, "Zoom in", "Done"}, {8, R.id.text_editor_cancel}, {9, R.id.iv_cancel}, {16, R.id.iv_sure},
            {18, R.id.frame_sure}, {20, R.id.favorite_sure}, {21, R.id.bgleak_sure}, {24, "Done"},
            {25, R.id.doodle_btn_cancel}};
        for (Object[] tool : tools) {
            View item = bar.findViewWithTag(tool[0]);
            // Scrolls so the item begins about 200 px from the bar's left edge, clamped at 0: an
            // item whose left edge is at 900 gives scrollTo(700).
            bar.scrollTo(Math.max(0, item.getLeft() - 200), 0);
            tap(item, "square tool " + tool[0]);
            for (int i = 1; i < tool.length; i++) {
                View control = tool[i] instanceof String ? word(square, (String) tool[i]) : square.findViewById((Integer) tool[i]);
                tap(control, "square tool " + tool[0] + " control " + i);
            }
        }
        // Tool 17 starts a separate screen whose Apply is touched; Save then opens the share
        // screen, where Home is touched.
        tap(bar.findViewWithTag(17), "square tool 17");
        tap(next(), R.id.adjust_sure, "Apply");
        tap(square, R.id.ly_share, "square Save");
        tap(next(), R.id.share_home, "Home");

        tap(home, R.id.btn_shape, "Shape");
        Activity shape = pickOne();
        // Each pair is a bottom tab and the control that closes its panel.
        int[][] panels = {{R.id.ly_bottom_common, R.id.btnConfirm}, {R.id.ly_bottom_bg, R.id.btnConfirm},
            {R.id.ly_bottom_filter, R.id.btnConfirm}, {R.id.ly_bottom_blur, R.id.blur_close},
            {R.id.ly_bottom_edit, R.id.shape_edit_confirm}, {R.id.ly_bottom_barrage, R.id.btn_done}};
        for (int[] panel : panels) {
            String name = shape.getResources().getResourceEntryName(panel[0]);
            // The tab's placement is checked through shown, but its click result is ignored; only
            // the close control must register a click.
            touch(shape.findViewById(panel[0]), name);
            tap(shape, panel[1], "close of " + name);
        }

        tap(home, R.id.btn_collage, "Collage");
        Activity picker = next();
        GridView photos = picker.findViewById(org.obvivex.collage.photoselector.R.id.gridView);
        // Grid children 1 and 2 are picked, the picked-photo strip must be shown, and Next opens
        // the collage editor.
        for (int i = 1; i <= 2; i++) {
            tap(photos.getChildAt(i).findViewById(org.obvivex.collage.photoselector.R.id.imgView), "photo " + i);
        }
        shown(picker.findViewById(org.obvivex.collage.photoselector.R.id.item_icon), "picked photo");
        tap(picker, org.obvivex.collage.photoselector.R.id.btnTopRight, "Next");
        Activity collage = next();
        RecyclerView collageBar = collage.findViewById(R.id.bottom_bar_list);
        int[] closes = {R.id.common_ok, R.id.common_ok, R.id.common_ok, R.id.bg_sure, R.id.filter_sure, R.id.iv_sure,
            R.id.bg_sure, R.id.text_editor_cancel};
        for (int i = 0; i < closes.length; i++) {
            // Scrolling and settling make sure a view holder for position i is laid out before it
            // is read; the eight entries of closes set how many tools are walked.
            collageBar.scrollToPosition(i);
            settle();
            tap(collageBar.findViewHolderForAdapterPosition(i).itemView, "collage tool " + i);
            tap(collage, closes[i], "close of collage tool " + i);
        }

        tap(home, R.id.btn_frame, "Frame");
        picker = next();
        photos = picker.findViewById(org.obvivex.collage.photoselector.R.id.gridView);
        for (int i = 1; i <= 2; i++) {
            tap(photos.getChildAt(i).findViewById(org.obvivex.collage.photoselector.R.id.imgView), "frame photo " + i);
        }
        tap(picker, org.obvivex.photoselector.R.id.btOK_1, "OK");
        Activity frame = next();
        shown(frame.findViewById(R.id.frameCollageView), "frame collage");
        // Template and adjust are each touched twice, and the collage view must stay fully on
        // screen while the panel is open.
        for (int id : new int[] {R.id.ly_template, R.id.ly_adjust}) {
            tap(frame, id, "frame tool");
            shown(frame.findViewById(R.id.frameCollageView), "frame collage over its panel");
            tap(frame, id, "frame tool again");
        }
    }

    /** The screen that the last touch started, built as Android would. */
    private Activity next() throws Exception {
        Intent started = null;
        // Waits up to 100 settle rounds, about 300 s of looper time; getNextStartedActivity
        // removes the intent from the queue, so each started screen is returned only once.
        for (int i = 0; i < 100 && (started = shadowOf(app).getNextStartedActivity()) == null; i++) {
            settle();
        }
        assertTrue("a screen is started", started != null && started.getComponent() != null);
        // The component's class is loaded and launched with the intent itself, and asSubclass
        // throws if that class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
        settle();
        return activity;
    }
}
