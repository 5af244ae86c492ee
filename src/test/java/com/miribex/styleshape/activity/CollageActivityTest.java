/*
 * Drives the collage screen through Robolectric and checks the picture that it saves. open seeds
 * FakeMediaStore with one solid photo per colour, starts CollageActivity with their uris and waits
 * for its template bar. The remaining helpers stand in for a user: tapItem and find locate a text
 * even inside RecyclerViews, tapPosition and clickPosition click list items, and tap sends a touch
 * at a point. Each test ends by pressing share, decoding the saved image from the uri in the share
 * intent and checking its colours with near and assertCells. The helpers are package-private
 * statics that CollageStickerTest also uses.
 */
package com.miribex.styleshape.activity;

import static com.bramerel.suit.collage.CollageEditTest.centre;
import static com.bramerel.suit.collage.CollageTemplateTest.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.widget.frame.CollageOnlineFrameManager;
import com.bramerel.suit.collage.widget.groupbg.CollageBgGroupAdapter;
import com.bramerel.suit.collage.widget.ratio.CollageRatioManager;
import com.miribex.styleinstashape.R;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.collage.photoselector.FakeMediaStore;
import org.obvivex.collagelayout.template.TemplateInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The collage screen as the collage picker starts it with three photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageActivityTest {

    static CollageActivity open(int... colours) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The store is installed before any photo is added to it.
        FakeMediaStore.install();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < colours.length; i++) {
            uris.add(FakeMediaStore.addPhoto(context, "Camera", colours[i], 100 + i));
        }
        Intent intent = new Intent(context, CollageActivity.class)
                .putParcelableArrayListExtra("select_picture_uris", uris);
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        // open only waits for the template bar to become visible; waitFor does not assert, so
        // after 300 rounds without it open returns the activity anyway.
        waitFor(() -> activity.findViewById(R.id.templateTopBar).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Runs the main looper, its clock going on, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 300 rounds let 6 s of looper time pass and sleep at least 3 s of real time.
        waitFor(condition, 300);
    }

    static void waitFor(BooleanSupplier condition, int rounds) throws InterruptedException {
        // The condition is checked before each round, so one that already holds costs nothing.
        // With () -> false the call is a fixed pause: 10 rounds advance the looper clock by 200
        // ms. Nothing is asserted here; callers check the outcome themselves.
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives background threads time to post their results to the main
            // looper.
            Thread.sleep(10);
        }
    }

    /** Taps the item of a visible list that shows the given text. */
    static void tapItem(View root, String text) throws InterruptedException {
        waitFor(() -> find(root, text) != null);
        View view = find(root, text);
        // If the wait ran out, the message of the failure is the text that was sought.
        assertNotNull(text, view);
        // Climbs to the nearest ancestor that has a click listener, or to an item view, which is a
        // direct child of a RecyclerView.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the characters of any CharSequence, so text with styling spans
        // still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // Items off screen have no view holder, so each position is scrolled to and the list
            // is measured and laid out at its current size before the holder is read. If no item
            // matches, the search ends here and returns null; a null adapter skips the loop.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    View found = find(holder.itemView, text);
                    if (found != null) return found;
                }
            }
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void tapPosition(RecyclerView list, int position) {
        // Unlike clickPosition, the tasks that the click posts are run at once.
        clickPosition(list, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out and clicks the item at position, leaving what it posts to the main thread unrun. */
    static void clickPosition(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // findViewHolderForAdapterPosition returns null for a position the list cannot lay out,
        // for example one past the item count, and the call then fails with a
        // NullPointerException.
        clickable(list.findViewHolderForAdapterPosition(position).itemView).performClick();
    }

    /** The view itself, or its first child that takes clicks. */
    static View clickable(View view) {
        // Depth-first: the first descendant found with a click listener wins. The recursion hands
        // back the child itself when nothing below it takes clicks, which is why the caller checks
        // hasOnClickListeners again.
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) return view;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = clickable(((ViewGroup) view).getChildAt(i));
            if (child.hasOnClickListeners()) return child;
        }
        return view;
    }

    static void tap(View view, PointF at) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to the view that gets the events; the release follows the press
        // by 50 ms of event time, at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean near(int expected, int actual) {
        // Alpha is ignored and each channel may differ by up to 39. For example, 0xFF0000 against
        // 0xE61010 differs by 25, 16 and 16, so the two count as near.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    /** Each cell of the template holds its colour at its centre in the saved picture. */
    static void assertCells(Bitmap out, TemplateInfo template, int... colours) {
        // Only as many cells as there are colours are checked; centre gives each cell's midpoint
        // scaled to the saved image's size.
        for (int cell = 0; cell < colours.length; cell++) {
            PointF at = centre(template, cell, out.getWidth(), out.getHeight());
            int pixel = out.getPixel(Math.round(at.x), Math.round(at.y));
            assertTrue(template.getName() + " cell " + cell + " " + Integer.toHexString(pixel), near(colours[cell], pixel));
        }
    }

    /**
     * Three photos, two templates in turn, ratio 3:4, a black background, the first two photos
     * swapped and the third rotated, then save: the JPEG holds each colour in its cell.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void threePhotosInTheChosenTemplateAreSavedAndShared() throws Exception {
        CollageActivity activity = open(Color.RED, Color.GREEN, Color.BLUE);
        View root = activity.getWindow().getDecorView();
        // Item 0 of what load returns is the three-photo template list, and item 1 holds its
        // display names in list order.
        List<TemplateInfo> infos = (List<TemplateInfo>) load(activity, 3).get(0);
        List<String> names = (List<String>) load(activity, 3).get(1);

        tapItem(root, "Layout");
        RecyclerView templateList = activity.findViewById(R.id.template_list);
        // The list is complete once it shows one item per name.
        waitFor(() -> templateList.getAdapter() != null && templateList.getAdapter().getItemCount() == names.size());
        // Choosing template 2 and then template 5 makes the collage switch from one chosen
        // template to another; each pause lets 200 ms of looper time pass.
        tapPosition(templateList, 2);
        waitFor(() -> false, 10);
        tapPosition(templateList, 5);
        waitFor(() -> false, 10);
        // The TemplateInfo is matched to list position 5 by a name comparison that ignores case.
        TemplateInfo chosen = infos.stream().filter(t -> t.getName().equalsIgnoreCase(names.get(5))).findFirst().get();

        tapItem(root, "Ratio");
        tapPosition(activity.findViewById(R.id.scale_list), 3); // 3:4
        waitFor(() -> false, 10);
        activity.findViewById(R.id.common_ok).performClick();
        tapItem(root, "Background");
        tapPosition(activity.findViewById(R.id.ry_group), 3); // black
        waitFor(() -> false, 10);
        // Back is sent straight to onKeyDown, with no KeyEvent.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        waitFor(() -> false, 10);

        View layout = activity.findViewById(R.id.collage_layout);
        // Cell centres are computed in the layout's own size because tap sends view-local
        // coordinates.
        float w = layout.getWidth(), h = layout.getHeight();
        // Cell 0 is selected, Swap then takes cell 1, and cell 2 is selected and rotated. The
        // expected cells are therefore GREEN, RED, BLUE; a solid blue photo stays blue at its
        // centre after rotation.
        tap(layout, centre(chosen, 0, w, h));
        tapItem(root, "Swap");
        tap(layout, centre(chosen, 1, w, h));
        tap(layout, centre(chosen, 2, w, h));
        tapItem(root, "Rotate right");

        activity.findViewById(R.id.ly_share_container).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ShareActivity.fromCollage, share.getStringExtra("from"));
        Uri saved = Uri.parse(share.getStringExtra("uri"));
        Bitmap out;
        try (InputStream in = activity.getContentResolver().openInputStream(saved)) {
            out = BitmapFactory.decodeStream(in);
        }
        // 3:4 gives width / height = 0.75.
        assertEquals(0.75f, out.getWidth() / (float) out.getHeight(), 0.01f);
        // Pixel (1, 1) is taken as background, outside every cell.
        assertTrue(near(Color.BLACK, out.getPixel(1, 1)));
        assertCells(out, chosen, Color.GREEN, Color.RED, Color.BLUE);
        // The share intent must also be enough to set up the share screen.
        assertNotNull(Robolectric.buildActivity(ShareActivity.class, share).setup().get());
    }

    /** Every ratio of the bar fits the canvas to the screen's width or to the height left, centred. */
    @Test
    public void everyRatioFitsTheCanvasCentred() throws Exception {
        CollageActivity activity = open(Color.RED, Color.GREEN);
        tapItem(activity.getWindow().getDecorView(), "Ratio");
        RecyclerView ratios = activity.findViewById(R.id.scale_list);
        View canvas = activity.findViewById(R.id.template_container);
        // At w360dp and xhdpi (a density of 2) this is 720 pixels.
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        List<CollageRatioManager.RatioBean> beans = CollageRatioManager.getInstance().getScaleSizeList();
        int[][] boxes = new int[beans.size()][];
        int tallest = 0;
        for (int i = 0; i < beans.size(); i++) {
            tapPosition(ratios, i);
            // An item whose icon frame has no width was laid out without its icon.
            View icon = ratios.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ll_icon_frame);
            assertTrue(beans.get(i).getName() + " shows its icon", icon.getWidth() > 0);
            RelativeLayout.LayoutParams box = (RelativeLayout.LayoutParams) canvas.getLayoutParams();
            boxes[i] = new int[]{box.width, box.height, box.leftMargin};
            // The tallest box among all ratios stands for the height that the screen leaves to the
            // canvas.
            tallest = Math.max(tallest, box.height);
            assertEquals(beans.get(i).getName(), beans.get(i).getRatio(), box.width / (float) box.height, 0.01f);
            // Centred means equal margins: a box 540 px wide on a 720 px screen needs a left
            // margin of 90, within one pixel.
            assertEquals(beans.get(i).getName() + " centred", screen, box.width + 2 * box.leftMargin, 1);
        }
        for (int i = 0; i < beans.size(); i++) {
            // Each ratio must be limited either by the width, filling all 720 px, or by the
            // height, reaching the tallest box.
            assertTrue(beans.get(i).getName() + " fills a side", boxes[i][0] == screen || boxes[i][1] == tallest);
        }
    }

    /** A collage opened again starts at the ratio and, for the same number of photos, the template chosen last. */
    @SuppressWarnings("unchecked")
    @Test
    public void theNextCollageStartsFromTheLastRatioAndTemplate() throws Exception {
        CollageActivity first = open(Color.RED, Color.GREEN, Color.BLUE);
        View root = first.getWindow().getDecorView();
        tapItem(root, "Layout");
        tapPosition(first.findViewById(R.id.template_list), 7);
        tapItem(root, "Ratio");
        tapPosition(first.findViewById(R.id.scale_list), 9); // 16:9
        first.findViewById(R.id.common_ok).performClick();
        // The choices have to outlive this activity: the next open starts from them.
        first.finish();

        CollageActivity next = open(Color.BLUE, Color.YELLOW, Color.RED);
        View canvas = next.findViewById(R.id.template_container);
        // 16:9 gives width / height of about 1.78.
        assertEquals(16 / 9f, canvas.getLayoutParams().width / (float) canvas.getLayoutParams().height, 0.01f);
        List<String> names = (List<String>) load(next, 3).get(1);
        TemplateInfo chosen = ((List<TemplateInfo>) load(next, 3).get(0)).stream()
                .filter(t -> t.getName().equalsIgnoreCase(names.get(7))).findFirst().get();
        Bitmap out = CollageStickerTest.save(next);
        assertEquals(16 / 9f, out.getWidth() / (float) out.getHeight(), 0.01f);
        // Nothing was swapped, so the cells hold the photos in the order given.
        assertCells(out, chosen, Color.BLUE, Color.YELLOW, Color.RED);
    }

    /**
     * Frame: the panel opens on the groups that the server lists; a frame tapped is downloaded and
     * drawn round the collage.
     */
    @Test
    public void frameButtonOpensItsPanelAndAFrameIsDrawn() throws Exception {
        MaterialServer.start(new File("stubs/server-data"));
        CollageActivity activity = open(Color.RED, Color.GREEN);
        tapItem(activity.getWindow().getDecorView(), "Frame");
        RecyclerView pages = activity.findViewById(R.id.ry_content);
        waitFor(() -> pages.findViewHolderForAdapterPosition(0) != null
                && ((RecyclerView) pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ry)).getChildCount() > 0);
        RecyclerView frames = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ry);
        tapPosition(frames, 0);
        // The wait ends once the first frame group reports its resource 0 present on disk.
        waitFor(() -> CollageOnlineFrameManager.getInstance(activity).getResList().get(0).isResExist(activity, 0));
        waitFor(() -> false, 20);
        Bitmap saved = CollageStickerTest.save(activity);
        Bitmap piece = BitmapFactory.decodeFile(activity.getExternalFilesDir(null) + "/frame/frame1/01/l.png");
        // A pixel of the downloaded piece must reappear two pixels in from the saved picture's
        // edge, halfway down.
        assertTrue(near(piece.getPixel(4, 4), saved.getPixel(2, saved.getHeight() / 2)));
        MaterialServer.stop();
    }

    /**
     * Background: the panel lists the server's groups after its own; tapping "Blue" downloads its
     * zip, and the first of its items colours the saved collage round the photos.
     */
    @Test
    public void anOnlineBackgroundIsDownloadedAndSaved() throws Exception {
        MaterialServer.start(new File("stubs/server-data"));
        CollageActivity activity = open(Color.RED, Color.GREEN);
        tapItem(activity.getWindow().getDecorView(), "Background");
        RecyclerView groups = activity.findViewById(R.id.ry_group);
        CollageBgGroupAdapter adapter = (CollageBgGroupAdapter) groups.getAdapter();
        // The last group turning online shows that the server's groups have been appended to the
        // panel's own.
        waitFor(() -> adapter.getItem(adapter.getItemCount() - 1).isOnline);
        // The second-to-last entry is the group the test taps; its id must be bg1.
        int blue = adapter.getItemCount() - 2;
        assertEquals("bg1", adapter.getItem(blue).uniqId);
        // Tapped while the main thread runs nothing: the zip is unpacked on the loader's thread.
        clickPosition(groups, blue);
        File unpacked = new File(activity.getExternalFilesDir(null), "bg/bg1_data/1.data");
        // Polls the disk for up to 500 x 10 ms of real time while the main looper stays stopped,
        // so only the loader's thread can have written the file.
        for (int i = 0; i < 500 && !unpacked.exists(); i++) {
            Thread.sleep(10);
        }
        assertTrue(unpacked.exists());
        // Only now are the loader's posted results delivered to the panel.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = activity.findViewById(R.id.ry_content);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
        tapPosition(items, 0);
        waitFor(() -> false, 20);
        Bitmap saved = CollageStickerTest.save(activity);
        int piece = BitmapFactory.decodeFile(activity.getExternalFilesDir(null) + "/bg/bg1_data/1.data").getPixel(0, 0);
        // The saved corner pixel must match the top-left pixel of the unpacked background image.
        assertTrue(Integer.toHexString(saved.getPixel(1, 1)), near(piece, saved.getPixel(1, 1)));
        MaterialServer.stop();
    }
}
