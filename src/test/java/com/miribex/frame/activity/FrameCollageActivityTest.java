package com.miribex.frame.activity;

import static org.junit.Assert.assertEquals;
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
import android.view.ViewGroup;
import android.widget.AdapterView;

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

    private static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    private static void pick(ViewGroup panel, int listId, int position) {
        AdapterView<?> list = panel.findViewById(listId);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two photos from the frame picker, a template and a frame from the style panel, a colour background, saved: share opens. */
    @Test
    public void twoPhotosInAFrameAreSaved() throws Exception {
        FakeMediaStore.install();
        ArrayList<String> uris = new ArrayList<>();
        uris.add(FakeMediaStore.addPhoto(context, "Camera", Color.RED, 100).toString());
        uris.add(FakeMediaStore.addPhoto(context, "Camera", Color.BLUE, 200).toString());
        FrameCollageActivity activity = Robolectric.buildActivity(FrameCollageActivity.class,
                new Intent(context, FrameCollageActivity.class).putStringArrayListExtra("uris", uris)).setup().get();
        ViewGroup photos = activity.findViewById(R.id.ly_collage);
        FakeMediaStore.waitFor(() -> photos.getChildCount() == 2);
        assertEquals(2, photos.getChildCount());

        activity.findViewById(R.id.ly_template).performClick();
        ViewGroup panel = activity.findViewById(R.id.ly_sub_function);
        pick(panel, R.id.shape_hrzList, 1);
        pick(panel, R.id.frame_hrzList, 2);
        panel.findViewById(R.id.btnConfirm).performClick();

        activity.findViewById(R.id.ly_adjust).performClick();
        pick(panel, R.id.bgList, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ColorPickerDialogView) shadowOf(dialog).getView()).setColor(Color.GREEN);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.ly_share).performClick();
        FakeMediaStore.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ShareActivity.fromFrame, share.getStringExtra("from"));
        Bitmap saved;
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri")))) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(960, saved.getWidth());
        // The second template puts one photo over the other.
        assertTrue(near(saved.getPixel(700, 250), Color.RED));
        assertTrue(near(saved.getPixel(200, 700), Color.BLUE));
        // The chosen frame lies over the edges; the background shows in the gap between the regions.
        assertTrue(near(saved.getPixel(5, 480), 0xFF8D6E63));
        int gap = saved.getPixel(480, 480);
        assertTrue(Color.green(gap) > 180 && Color.red(gap) < 100 && Color.blue(gap) < 100);
        Robolectric.buildActivity(ShareActivity.class, share).setup();
    }
}
