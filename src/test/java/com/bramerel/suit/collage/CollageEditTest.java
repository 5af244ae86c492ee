/*
 * Drives CollageLayoutView the way the collage screen does, using three solid red, green and blue
 * photos of 90×60, and checks the rendered output. The first test loads templates for three
 * photos, applies one template and then a second, sets a 3:4 ratio through CollageViewUtil and
 * paints the background yellow. It then taps cells at their computed centres to focus, swap and
 * rotate photos, and samples getOutputImage at each cell. The second test focuses a cell, drags a
 * divider handle, deletes the photo and switches to a two-photo template, then checks that a tap
 * still focuses. Cell centres come from the template's mask points, scaled from
 * TemplateInfo.VIEW_SIZE_WH to view pixels.
 */
package com.bramerel.suit.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bramerel.suit.collage.activity.CollageViewUtil;
import com.bramerel.suit.collage.template.TemplateManager;
import com.bramerel.suit.collage.widget.CollageLayoutView;
import com.bramerel.suit.collage.widget.ratio.CollageRatioManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.collagelayout.CollageLayout;
import org.obvivex.collagelayout.CollageManager;
import org.obvivex.collagelayout.TouchPointManager;
import org.obvivex.collagelayout.template.TemplateInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The collage editor's view as the collage screen drives it: three photos, two templates in
 * turn, a canvas ratio, a background colour, a swap and a rotation, then the output picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageEditTest {

    /**
     * Waits up to 10 seconds for TemplateManager's callback. Both onFail and a timeout return an
     * empty list, so a later get(0) or get(1) throws IndexOutOfBoundsException instead of hanging.
     */
    private static List<TemplateInfo> templates(Activity activity, int count) throws InterruptedException {
        List<TemplateInfo> result = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        TemplateManager.getInstance(activity).getTemplateInfoList(count, new TemplateManager.OnTemplateInfoListener() {
            @Override
            public void onComplete(int imgCount, List<TemplateInfo> infos, List<String> names) {
                result.addAll(infos);
                done.countDown();
            }

            @Override
            public void onFail() {
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        return result;
    }

    /**
     * Averages the corner points of one cell, which is a plain vertex average and not an area
     * centroid, then scales x by width/VIEW_SIZE_WH and y by height/VIEW_SIZE_WH. For example, a
     * square cell with corners at 0 and VIEW_SIZE_WH/2 averages to VIEW_SIZE_WH/4, which becomes
     * 150 in a view 600 wide. The point is relative to the template area, so callers add any frame
     * offset themselves.
     */
    public static PointF centre(TemplateInfo info, int cell, float width, float height) {
        float x = 0, y = 0;
        List<TemplateInfo.MaskPoint> points = info.getPoints().get(cell).getPoint();
        for (TemplateInfo.MaskPoint point : points) {
            x += point.getPoint().x / points.size();
            y += point.getPoint().y / points.size();
        }
        return new PointF(x * width / TemplateInfo.VIEW_SIZE_WH, y * height / TemplateInfo.VIEW_SIZE_WH);
    }

    /**
     * Down and up at the same spot, 50 ms apart and with no move between them, so the layout gets
     * a tap and not a drag.
     */
    private static void tap(CollageLayout layout, PointF at) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    @Test
    public void photosSwappedAndRotatedFillTheChosenTemplateAtTheChosenRatio() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The container sits inside a RelativeLayout because the test later reads its params as
        // RelativeLayout.LayoutParams after changeLayoutRatio has resized it.
        RelativeLayout root = new RelativeLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        root.addView(container, new RelativeLayout.LayoutParams(-1, -1));
        CollageLayoutView view = new CollageLayoutView(activity);
        container.addView(view, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        List<int[]> edits = new ArrayList<>();
        // The listener is set before any photos or templates, so every swap that follows is
        // recorded in edits.
        listenForSwaps(view, edits);
        view.setInitValue(0, 4, 0);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        List<Bitmap> photos = new ArrayList<>();
        for (int colour : colours) {
            Bitmap photo = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colour);
            photos.add(photo);
        }
        view.setCollageImages(photos);

        List<TemplateInfo> infos = templates(activity, 3);
        // Applying one template and then another exercises a template switch. The photos must
        // still fill the new cells in order for the colour checks below.
        view.setCollageStyle(infos.get(0));
        TemplateInfo chosen = infos.get(1);
        view.setCollageStyle(chosen);

        // 3:4, as the ratio bar offers it
        CollageRatioManager.RatioBean ratio = CollageRatioManager.getInstance().getScaleSizeList().get(3);
        CollageViewUtil util = CollageViewUtil.getInstance(activity);
        util.setCollageContainer(container);
        util.setCollageView(view);
        util.changeLayoutRatio(ratio.getRatio());
        // Runs whatever changeLayoutRatio queued on the main looper, so the layout params read
        // next already hold the new size.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        int width = view.getLayoutParams().width;
        int height = view.getLayoutParams().height;
        // 3:4 means width/height is 0.75; the 0.01 tolerance allows for integer pixel sizes.
        assertEquals(0.75f, width / (float) height, 0.01f);
        RelativeLayout.LayoutParams box = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // The container is expected to take the same width as the view.
        assertEquals(width, box.width);

        // a colour of the background bar, set as CollageBgHelper sets it
        view.backgroundColor = Color.YELLOW;
        view.setSquareBackground(new ColorDrawable(Color.YELLOW));

        CollageLayout layout = view.findViewById(R.id.collage_layout);
        // At the xhdpi qualifier, density is 2, so the margin is 4 × 2 × 2 = 16 px.
        float margin = 4 * 2 * activity.getResources().getDisplayMetrics().density;
        // the outer frame is taken off both sides before the template is laid over the rest
        float innerW = width - 2 * (int) margin, innerH = height - 2 * Math.round(margin * height / width);
        PointF first = centre(chosen, 0, innerW, innerH);
        PointF second = centre(chosen, 1, innerW, innerH);
        // Adds half of the removed frame on each axis to move a centre from template-area
        // coordinates to view coordinates.
        first.offset((width - innerW) / 2, (height - innerH) / 2);
        second.offset((width - innerW) / 2, (height - innerH) / 2);
        tap(layout, first);
        // The first tap focuses photo 0.
        assertEquals(0, view.getFocusImageIndex());
        view.swapUserImage();
        tap(layout, second);
        // swapUserImage followed by a tap on the second cell completes exactly one swap, which
        // onSwapFinish records.
        assertEquals(1, edits.size());
        tap(layout, centre(chosen, 2, innerW, innerH));
        view.rotateUserImage(90);
        // The focus is cleared before the output is rendered.
        view.removeFocus();

        // Asks for output at twice the view width; the test expects the ratio to be kept and the
        // result to be wider than the view.
        Bitmap out = view.getOutputImage(width * 2);
        assertNotNull(out);
        assertEquals(0.75f, out.getWidth() / (float) out.getHeight(), 0.01f);
        // Pixel (1,1) lies inside the outer frame, where only the yellow background shows.
        assertEquals(Color.YELLOW, out.getPixel(1, 1));
        // scale maps view coordinates to output pixels, so the same cell centres can be sampled in
        // the larger picture.
        float scale = out.getWidth() / (float) width;
        // After cells 0 and 1 were swapped, cell 0 shows green and cell 1 red. Cell 2 keeps its
        // solid blue photo, which rotation does not recolour.
        int[] expected = {Color.GREEN, Color.RED, Color.BLUE};
        for (int cell = 0; cell < 3; cell++) {
            PointF at = centre(chosen, cell, innerW, innerH);
            at.offset((width - innerW) / 2, (height - innerH) / 2);
            assertEquals("cell " + cell, expected[cell], out.getPixel(Math.round(at.x * scale), Math.round(at.y * scale)));
        }
        assertTrue(out.getWidth() > width);
    }

    @Test
    public void aPhotoIsFocusedByATapAfterADividerDragAndADelete() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CollageLayoutView view = new CollageLayoutView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(-1, -1));
        listenForSwaps(view, new ArrayList<>());
        List<Bitmap> photos = new ArrayList<>();
        for (int colour : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            Bitmap photo = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colour);
            photos.add(photo);
        }
        view.setCollageImages(photos);
        TemplateInfo three = templates(activity, 3).get(0);
        view.setCollageStyle(three);
        // A fixed 600×600 size lets the taps below use centre(..., 600, 600) with no frame offset
        // added.
        view.setCollageSize(600, 600);
        CollageLayout layout = view.findViewById(R.id.collage_layout);

        // focus a photo, drag one of its dividers, then delete it as the photo edit bar does
        tap(layout, centre(three, 0, 600, 600));
        assertTrue(layout.isFocusImage());
        // Takes the first touch point of cell 0 from the TouchPointManager and CollageManager
        // singletons, which hold the cells of the layout set up above.
        PointF handle = TouchPointManager.getInstance()
                .getAllTouchPoint(CollageManager.getInstance().getCollageList().get(0)).get(0).getPoint();
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, handle.x, handle.y, 0));
        // Moving by 10 px in each axis between down and up makes this a drag of the handle, not a
        // tap.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, handle.x + 10, handle.y + 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, handle.x + 10, handle.y + 10, 0));
        // deleteFocusImage is expected to return 0, the index of the focused photo that was
        // removed.
        assertEquals(0, view.deleteFocusImage());
        // With one photo deleted, two remain, so a two-photo template is applied before tapping
        // again.
        TemplateInfo two = templates(activity, 2).get(0);
        view.setCollageStyle(two);

        tap(layout, centre(two, 0, 600, 600));
        assertTrue(layout.isFocusImage());
    }

    /** Sets the listener the collage screen sets; each swap of two photos is added to edits. */
    private static void listenForSwaps(CollageLayoutView view, List<int[]> edits) {
        // The editor-bar callbacks do nothing here; only swaps are recorded.
        view.setPhotoEditorClickListener(new CollageLayoutView.onPhotoEditorClickListener() {
            @Override
            public void addEditorBar(RelativeLayout bar) {
            }

            @Override
            public void removeEditorBar(RelativeLayout bar) {
            }

            @Override
            public void onSwapFinish(int from, int to) {
                edits.add(new int[]{from, to});
            }
        });
    }
}
