/*
 * Robolectric test that walks from the home screen's AI row to the effect list, then to the AI
 * photo picker and the AI main screen. Each screen is built from the intent the previous one
 * started, read through TestScreens.next. setUp starts the stub server and installs the fake media
 * store before each test. The server host comes from a system property. The test points it at a
 * local port so the first list load fails, then restores it before the retry.
 */
package com.miribex.styleshape.activity.aisuit;

import static org.junit.Assert.assertEquals;
import static com.miribex.styleshape.TestScreens.next;
import static com.miribex.styleshape.TestScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.network.ServerHost;
import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.HomePageActivity;

import java.io.File;

import materialserver.MaterialServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.collage.photoselector.FakeMediaStore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AI effects from the home screen: the server's list, a photo, the processing request. */
@RunWith(RobolectricTestRunner.class)
public class AIEffectJobTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MaterialServer.start(new File("stubs/server-data"));
        FakeMediaStore.install();
    }

    /** The home screen's AI row (which gives the list its address) opens the effect list. */
    private Activity openList() throws InterruptedException {
        // Media read permission is granted before the home screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        RecyclerView row = home.findViewById(R.id.home_ai).findViewById(R.id.cartoon_content_list);
        // Measuring and laying out the row binds its items, so child 0 exists to be clicked.
        row.measure(0, 0);
        row.layout(0, 0, 2000, 600);
        row.getChildAt(0).findViewById(R.id.img).performClick();
        Activity list = Robolectric.buildActivity(AIShapeEffectListActivity.class,
                next(AIShapeEffectListActivity.class)).setup().get();
        RecyclerView effects = list.findViewById(R.id.ry_list);
        // Waits until loading has ended, whether the load succeeded or failed, so the caller can
        // check either outcome.
        waitFor(() -> effects.getAdapter() != null && list.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
        return list;
    }

    /**
     * With the server stopped the list shows its load failure and its local tile; Try again once it is back lists
     * the server's effects, and an effect with a photo runs to the processing request.
     */
    @Test
    public void effectAndPhotoRunTheRequestToTheServerBusyTip() throws Exception {
        // The running server's host is kept so that it can be restored before the retry.
        String running = System.getProperty(ServerHost.PROPERTY);
        System.setProperty(ServerHost.PROPERTY, "http://127.0.0.1:9");
        Activity list = openList();
        View failed = list.findViewById(R.id.fail_data_view);
        assertEquals(View.VISIBLE, failed.getVisibility());
        // The list's own local tile shows its image.
        RecyclerView effects = list.findViewById(R.id.ry_list);
        // Layout binds the list's items so that child 0's icon view exists.
        effects.measure(720, 1280);
        effects.layout(0, 0, 720, 1280);
        ImageView local = effects.getChildAt(0).findViewById(R.id.ai_icon_image);
        waitFor(() -> local.getDrawable() instanceof BitmapDrawable);
        // The tile's bitmap is compared against one fixed ARGB value at its corner.
        assertEquals(0xFF7E57C2, ((BitmapDrawable) local.getDrawable()).getBitmap().getPixel(0, 0));
        System.setProperty(ServerHost.PROPERTY, running);
        list.findViewById(R.id.fail_txt2).performClick();
        waitFor(() -> failed.getVisibility() == View.GONE);
        // After the retry, the list holds the server's three effects.
        assertEquals(3, effects.getAdapter().getItemCount());
        effects.measure(720, 1280);
        effects.layout(0, 0, 720, 1280);
        effects.getChildAt(0).findViewById(R.id.ai_icon_image).performClick();

        // The photo is added after the effect is chosen and before the picker is built, so the
        // picker finds it.
        FakeMediaStore.addPhoto(app, "Camera", Color.RED, 100);
        Activity picker = Robolectric.buildActivity(AIShapePhotoSelectorActivity.class,
                next(AIShapePhotoSelectorActivity.class)).setup().get();
        // The photo is clicked as grid child 1, so the wait requires more than one item.
        waitFor(() -> {
            GridView grid = picker.findViewById(R.id.gridView);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 1;
        });
        GridView grid = picker.findViewById(R.id.gridView);
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(1).findViewById(R.id.imgView).performClick();

        Activity main = Robolectric.buildActivity(AIShapeMainActivity.class, next(AIShapeMainActivity.class)).setup().get();
        waitFor(() -> main.findViewById(R.id.ai_pic_verify) != null);
        // Confirms the photo on the main screen, which sends the processing request.
        main.findViewById(R.id.ai_pic_verify).performClick();
        // The SDK finds its native class by a hidden name, so it refuses the request (code 12).
        waitFor(() -> main.findViewById(R.id.dialog_tips_error).getVisibility() == View.VISIBLE);
        // The error dialog's text must be the server-busy string.
        assertEquals(main.getString(R.string.server_busy_tip),
                ((TextView) main.findViewById(R.id.txt_error_content)).getText().toString());
    }
}
