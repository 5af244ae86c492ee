/*
 * Loads templates from TemplateManager by photo count and checks both their data and how
 * CollageLayout renders them. For every count from 1 to 20 it expects a list of names matching the
 * templates one to one, with one cell per photo in each template, and it expects no result for 21.
 * It renders three coloured photos in two templates at two canvas sizes and samples each cell's
 * centre. It also expects IllegalArgumentException when a three-cell template meets two photos,
 * and checks that resetAdjust leaves a dragged photo's matrix as it was. Cells are read back
 * through the CollageManager singleton.
 */
package com.bramerel.suit.collage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bramerel.suit.collage.template.TemplateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.collagelayout.CollageLayout;
import org.obvivex.collagelayout.CollageManager;
import org.obvivex.collagelayout.template.TemplateInfo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The templates TemplateManager reads from assets, and how CollageLayout lays photos into their
 * cells at a canvas ratio.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageTemplateTest {
    /**
     * Photo i gets COLOURS[i % 3], so in a three-photo layout, cell i should show COLOURS[i].
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

    /**
     * Returns [infos, names] when onComplete runs, and an empty list on onFail or after the
     * 10-second timeout, so a size of 2 or 0 tells the two outcomes apart. The list holds Object
     * because its two entries have different types.
     */
    public static List<Object> load(Context context, int count) throws InterruptedException {
        List<Object> result = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        TemplateManager.getInstance(context).getTemplateInfoList(count, new TemplateManager.OnTemplateInfoListener() {
            @Override
            public void onComplete(int imgCount, List<TemplateInfo> infos, List<String> names) {
                result.add(infos);
                result.add(names);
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

    @SuppressWarnings("unchecked")
    @Test
    public void everyPhotoCountHasNamedTemplatesWithOneCellPerPhoto() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (int count = 1; count <= 20; count++) {
            List<Object> loaded = load(context, count);
            assertEquals("templates for " + count, 2, loaded.size());
            List<TemplateInfo> infos = (List<TemplateInfo>) loaded.get(0);
            List<String> names = (List<String>) loaded.get(1);
            assertEquals(names.size(), infos.size());
            for (int i = 0; i < infos.size(); i++) {
                assertEquals(names.get(i), infos.get(i).getName());
                assertEquals(infos.get(i).getName(), count, infos.get(i).getPoints().size());
            }
        }
        // Twenty-one photos is expected to give no onComplete at all.
        assertEquals(0, load(context, 21).size());
    }

    private static CollageLayout layout(Context context, int photos) {
        CollageLayout layout = new CollageLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        layout.setTouchIcon(icon, icon);
        List<Bitmap> images = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            // The photos are 60×40, wider than tall, so filling a cell at either canvas ratio
            // needs scaling and cropping.
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLOURS[i % COLOURS.length]);
            images.add(bitmap);
        }
        layout.setInitImages(images);
        return layout;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void eachPhotoFillsItsCellAtTheCanvasRatio() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<TemplateInfo> infos = (List<TemplateInfo>) load(context, 3).get(0);
        // Only the first and the last template for three photos are rendered.
        for (TemplateInfo info : Arrays.asList(infos.get(0), infos.get(infos.size() - 1))) {
            // 600×300 is 2:1 and 300×450 is 2:3, so the square template is stretched one way and
            // then the other.
            for (int[] size : new int[][]{{600, 300}, {300, 450}}) {
                CollageLayout layout = layout(context, 3);
                layout.setTemplateStyle(info);
                layout.setLayoutSize(size[0], size[1]);
                Bitmap out = layout.getOutImage();
                assertNotNull(out);
                // The output must match the layout size exactly, not the 100×100 layout params.
                assertEquals(size[0], out.getWidth());
                assertEquals(size[1], out.getHeight());
                for (int cell = 0; cell < 3; cell++) {
                    float x = 0, y = 0;
                    List<TemplateInfo.MaskPoint> points = info.getPoints().get(cell).getPoint();
                    for (TemplateInfo.MaskPoint point : points) {
                        PointF p = point.getPoint();
                        x += p.x / points.size();
                        y += p.y / points.size();
                    }
                    // The centre is scaled separately by width and height because the template's
                    // square VIEW_SIZE_WH space is stretched to the canvas. A centre at
                    // VIEW_SIZE_WH/2 lands at (300,150) on 600×300.
                    int px = Math.round(x * size[0] / TemplateInfo.VIEW_SIZE_WH);
                    int py = Math.round(y * size[1] / TemplateInfo.VIEW_SIZE_WH);
                    assertEquals(info.getName() + " cell " + cell + " at " + size[0] + "x" + size[1],
                            COLOURS[cell], out.getPixel(px, py));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aTemplateForAnotherPhotoCountIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only two photos here, while the template loaded below has three cells.
        CollageLayout layout = layout(context, 2);
        layout.setLayoutSize(300, 300);
        try {
            layout.setTemplateStyle(((List<TemplateInfo>) load(context, 3).get(0)).get(0));
            // Reached only if setTemplateStyle accepted the mismatch.
            fail("three cells took two photos");
        } catch (IllegalArgumentException expected) {
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aMovedPhotoStaysAsItIsWhenTheLayoutIsRedone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TemplateInfo info = ((List<TemplateInfo>) load(context, 3).get(0)).get(0);
        CollageLayout layout = layout(context, 3);
        layout.setTemplateStyle(info);
        layout.setLayoutSize(700, 500);
        float x = 0, y = 0;
        List<TemplateInfo.MaskPoint> points = info.getPoints().get(0).getPoint();
        for (TemplateInfo.MaskPoint point : points) {
            // Scales each point to the 700×500 canvas before averaging, which gives the same
            // centre as scaling the average, up to float rounding.
            x += point.getPoint().x * 700 / TemplateInfo.VIEW_SIZE_WH / points.size();
            y += point.getPoint().y * 500 / TemplateInfo.VIEW_SIZE_WH / points.size();
        }
        long now = SystemClock.uptimeMillis();
        // A 40 px drag to the right from cell 0's centre moves photo 0 inside its cell.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x + 40, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x + 40, y, 0));
        float[] moved = new float[9];
        // Records the nine matrix values after the drag, so they can be compared with the values
        // after the reset.
        CollageManager.getInstance().getCollageList().get(0).getMatrix().getValues(moved);

        // the adjust bar's reset lays the cells out again, unchanged
        layout.resetAdjust();
        float[] after = new float[9];
        CollageManager.getInstance().getCollageList().get(0).getMatrix().getValues(after);
        // The 0.01 tolerance allows for float rounding in the redone layout.
        assertArrayEquals(moved, after, 0.01f);
    }
}
