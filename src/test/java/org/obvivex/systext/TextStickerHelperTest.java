package org.obvivex.systext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bramerel.suit.square.widget.label.ISShowTextStickerView;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.systext.edit.TextFixedView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The text job as the square editor wires it (sticker canvas, text layer, text root): type a
 * text, pick a font, a colour or a shadow, apply, move a sticker, and save over the photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TextStickerHelperTest {
    private FragmentActivity activity;
    private FrameLayout textRoot;
    private StickerCanvasView canvasView;
    private TextStickerHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        canvasView = new StickerCanvasView(activity);
        ISShowTextStickerView textView = new ISShowTextStickerView(activity, null);
        textRoot = new FrameLayout(activity);
        root.addView(canvasView, new FrameLayout.LayoutParams(300, 300));
        root.addView(textView, new FrameLayout.LayoutParams(300, 300));
        root.addView(textRoot, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        canvasView.initCanvas();
        canvasView.prepareStickers();
        helper = new TextStickerHelper(textRoot, textView, "square");
        helper.getStickerCallBack().setStickerCanvasView(canvasView);
        canvasView.setStickerCallBack(helper.getStickerCallBack());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int index) {
        ViewPager2 pager = textRoot.findViewById(R.id.text_tool_pager);
        pager.setCurrentItem(index, false);
        idle();
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(index).itemView;
    }

    private void clickItem(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        idle();
    }

    private void type(String text) {
        helper.addSticker();
        idle();
        ((TextFixedView) textRoot.findViewById(R.id.text_fixed_view)).setText(text);
    }

    private void done() {
        textRoot.findViewById(R.id.text_editor_done).performClick();
        idle();
    }

    private void drag(float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        canvasView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            canvasView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        canvasView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    private static int countColor(Bitmap bmp, Rect area, int color, int tolerance) {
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

    @Test
    public void twoTextsWithFontColourAndShadowAreSavedWhereTheyStand() throws Exception {
        type("Hello");
        View fontPage = page(1);
        ((GridView) fontPage.findViewById(R.id.font_grid)).getChildAt(0).findViewById(R.id.font_name1).performClick();
        RecyclerView solid = page(0).findViewById(R.id.solid_color_list);
        clickItem(solid, 2, R.id.recycle_color_item);
        done();

        type("World");
        fontPage = page(1);
        ((GridView) fontPage.findViewById(R.id.font_grid)).getChildAt(0).findViewById(R.id.font_name2).performClick();
        RecyclerView shadow = page(2).findViewById(R.id.shadow_solid_color_list);
        clickItem(shadow, 1, R.id.recycle_color_item);
        done();
        assertEquals(2, helper.getStickerCallBack().getStickerCount());

        // "World" lies on "Hello" in the middle; it is dragged 100 px down.
        drag(150, 150, 100);

        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 120, 40));
        Bitmap layer = helper.renderBitmap();
        new Canvas(photo).drawBitmap(layer, null, new Rect(0, 0, 300, 300), null);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());

        Rect middle = new Rect(60, 120, 240, 180);
        Rect below = new Rect(60, 220, 240, 280);
        assertTrue(countColor(saved, middle, Color.rgb(0xF4, 0x43, 0x36), 40) > 30);
        assertTrue(countColor(saved, below, Color.WHITE, 40) > 30);
        assertTrue(countColor(saved, below, Color.BLACK, 60) > 10);
        assertEquals(0, countColor(saved, new Rect(0, 0, 300, 40), Color.WHITE, 40));
    }

    @Test
    public void anEmptyTextAddsNoStickerAndBackClosesTheEditor() {
        type("");
        done();
        assertEquals(0, helper.getStickerCallBack().getStickerCount());
        assertNull(helper.renderBitmap());
        type("x");
        assertTrue(helper.handleBack());
        assertEquals(View.GONE, textRoot.getChildAt(0).getVisibility());
        assertEquals(0, helper.getStickerCallBack().getStickerCount());
    }
}
