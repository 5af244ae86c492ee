/*
 * Drives the motion-template flow end to end under Robolectric, against a local material server
 * fed from stubs/server-data. setUp starts that server and gives the downloaders a context, free
 * disk space and a cache folder. It also installs a fake media store, and every test relies on it
 * having run. openTemplate builds the home screen, lays out tab 1 until its list shows enough
 * rows, clicks one and builds the preview screen from the intent that click started;
 * lockedTemplateStarted builds on it for the locked entry. Robolectric does not launch started
 * screens itself, so each step takes the next started intent, builds that activity by hand and
 * hands results back with receiveResult.
 */
package com.miribex.styleshape.activity.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.miribex.styleshape.TestScreens.next;
import static com.miribex.styleshape.TestScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.galmerix.libmultieffecter.pre.EffectModelCmdManager;
import com.galmerix.libmultieffecter.pre.PreEffectBean;
import com.miribex.network.PJCache;
import com.miribex.network.PJNetwork;
import com.miribex.network.ServerHost;
import com.miribex.network.download.PJDownload;
import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.EditActivity;
import com.miribex.styleshape.activity.HomePageActivity;
import com.miribex.styleshape.activity.mag.bean.EffectConf;
import com.miribex.styleshape.activity.mag.bean.EffectMaterial;
import com.norratec.sggl.core.SGGLView;

import effect.EffectListFragment;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import materialserver.MaterialServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.collage.photoselector.FakeMediaStore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Home tab 1's motion templates, from the server's list to the share page and its editor. */
@RunWith(RobolectricTestRunner.class)
public class MagTemplateTest {
    /**
     * The Robolectric application of the current test, assigned afresh in setUp before each test.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starts the local material server on the stub data folder; the template list and the zips
        // the tests download come from it.
        MaterialServer.start(new File("stubs/server-data"));
        // Robolectric's file systems report no free space, which OkDownload checks before a fetch.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // Gives the FileDownloader helper the application context before any download is queued.
        FileDownloadHelper.holdContext(app);
        // Each test has its own app folder; the downloader keeps the first one it was given.
        PJDownload.setDownloadPath(FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "pj_cache");
        // Installs the fake media store, so that addPhoto calls in the tests give the photo
        // pickers pictures to list.
        FakeMediaStore.install();
        // The platform creates the manifest's providers at start; Robolectric only when asked.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
    }

    /** Opens the template listed at the given place of tab 1 (the server's first group). */
    private MagPreviewActivity openTemplate(int position) throws InterruptedException {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Takes the EffectListFragment from the home screen's fragments; if there are several, the
        // last match wins.
        Fragment tab = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EffectListFragment) tab = fragment;
        }
        View root = tab.getView();
        RecyclerView[] list = new RecyclerView[1];
        // Polls until the list has a child at the wanted position. A RecyclerView only creates
        // child views during layout, so the root is measured at exactly 720×1280 and laid out on
        // every poll, letting rows appear once the template list has arrived.
        waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            list[0] = findList(root);
            return list[0] != null && list[0].getChildCount() > position;
        });
        // Tab 1's group holds two templates: position 0 is fade_two and position 1 is locked_one,
        // the one lockedTemplateStarted uses.
        assertEquals(2, list[0].getAdapter().getItemCount());
        list[0].getChildAt(position).performClick();
        // The click only records the preview's intent; next returns that intent, and the screen is
        // built from it.
        return Robolectric.buildActivity(MagPreviewActivity.class, next(MagPreviewActivity.class)).setup().get();
    }

    /**
     * Depth-first search for the first RecyclerView under view, in child order; returns null for a
     * leaf view or for a group without one.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            RecyclerView found = findList(group.getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void templateRunsFromTheListToTheSquareEditor() throws Exception {
        MagPreviewActivity preview = openTemplate(0);
        // The download path set in setUp puts each template's unzipped files in pj_cache/<name>;
        // the test waits for load.json there and for the loading panel to hide.
        File folder = new File(FileDownloadUtils.getDefaultSaveRootPath(), "pj_cache/fade_two");
        waitFor(() -> new File(folder, "load.json").isFile()
                && preview.findViewById(R.id.view_loading_container).getVisibility() == View.GONE);

        // Start: pick the template's two photos in its picker.
        FakeMediaStore.addPhoto(app, "Camera", Color.RED, 100);
        FakeMediaStore.addPhoto(app, "Camera", Color.BLUE, 200);
        Intent[] pick = new Intent[1];
        // Start is clicked on every poll, since the preview may not act on it until it is ready;
        // the loop ends at the first screen the app starts.
        waitFor(() -> {
            preview.findViewById(R.id.ly_start).performClick();
            return (pick[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        assertEquals(ModelPhotoSelectActivity.class.getName(), pick[0].getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(ModelPhotoSelectActivity.class, pick[0]).setup().get();
        waitFor(() -> {
            GridView grid = picker.findViewById(R.id.gridView);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 2;
        });
        GridView grid = picker.findViewById(R.id.gridView);
        // A layout pass gives the grid child views to click; cells 1 and 2 are picked, cell 0 is
        // left alone, and btnTopRight confirms the choice.
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(1).findViewById(R.id.imgView).performClick();
        grid.getChildAt(2).findViewById(R.id.imgView).performClick();
        picker.findViewById(R.id.btnTopRight).performClick();
        // Hands the picker's result intent back to the preview as if the picker had finished,
        // which leads the preview to start the preprocess screen.
        shadowOf(preview).receiveResult(pick[0], Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // The preprocess queue: model 0 is stored as picked, model 1's cut and AI steps run.
        Robolectric.buildActivity(MagPreprocessActivity.class, next(MagPreprocessActivity.class)).setup();
        // Building the preprocess screen runs its queue; when it is done it starts the main screen
        // with one path per model under user_pics, and model 1's output lands in 1.png in the
        // template folder.
        Intent mainIntent = next(MagMainActivity.class);
        assertEquals(2, mainIntent.getStringArrayListExtra("user_pics").size());
        assertTrue(new File(folder, "1.png").isFile());

        ActivityController<MagMainActivity> controller = Robolectric.buildActivity(MagMainActivity.class, mainIntent).setup();
        MagMainActivity main = controller.get();
        // Window focus is granted by hand before the test waits for the loading indicator to hide.
        controller.windowFocusChanged(true);
        waitFor(() -> main.findViewById(R.id.img_loading_or_save_progress).getVisibility() == View.GONE);

        // Save: the GL host that would draw the frame is played here.
        SGGLView view = main.findViewById(R.id.view_sggl);
        // The surface is created and sized before the click, at 72×128 (a tenth of 720×1280), so
        // the renderer has a size when the save runs; the single onDrawFrame after the click draws
        // the frame that is saved and leads to the share screen.
        view.renderer.onSurfaceCreated(null, null);
        view.renderer.onSurfaceChanged(null, 72, 128);
        main.findViewById(R.id.pm_top_ok_container).performClick();
        view.renderer.onDrawFrame(null);
        // The share screen gets the saved PNG's path under keyShareBmpPath.
        Intent shareIntent = next(MagShareActivity.class);
        String png = shareIntent.getStringExtra("keyShareBmpPath");
        assertTrue(new File(png).isFile());

        MagShareActivity share = Robolectric.buildActivity(MagShareActivity.class, shareIntent).setup().get();
        // Clears earlier started intents, so that the next one read is the chooser that share_more
        // starts.
        shadowOf(app).clearNextStartedActivities();
        // More offers the saved picture to the chooser through the app's FileProvider.
        share.findViewById(R.id.share_more).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent under EXTRA_INTENT; that intent's EXTRA_STREAM URI
        // must end with the saved file's name.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(new File(png).getName(), stream.getLastPathSegment());
        share.findViewById(R.id.btn_edit).performClick();
        Intent edit = next(EditActivity.class);
        // the square editor opens the picture that it is handed under this key
        assertEquals(png, ((Uri) edit.getParcelableExtra("SelectPicturePath")).getPath());
    }

    /** A template whose zip the server doesn't have: the preview offers the code's retry dialog, and Start asks to wait. */
    @Test
    public void failedDownloadShowsTheRetryDialogAndStartWaits() throws Exception {
        // Builds the template by hand instead of taking it from the list, with its zip pointing at
        // a name the stub server does not have, so the download fails.
        EffectMaterial material = new EffectMaterial();
        material.setName("none");
        material.setData_zip(ServerHost.url("https://templates.example/templates/none.zip"));
        material.setImage(ServerHost.url("https://templates.example/templates/none.png"));
        material.setWidth(720);
        material.setHeight(1280);
        EffectConf conf = new EffectConf();
        conf.setMaterial(material);
        // The preview reads the template from the effect_res extra.
        MagPreviewActivity preview = Robolectric.buildActivity(MagPreviewActivity.class,
                new Intent(app, MagPreviewActivity.class).putExtra("effect_res", conf)).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_info);
        assertEquals("Download failed. Please check your network and try again ", message.getText().toString());
        // With the zip still missing, Start only shows a toast and the preview stays open.
        preview.findViewById(R.id.ly_start).performClick();
        assertEquals("Wait a moment, the video is downloading", ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());
    }

    /** When the first model to finish has failed, the preprocess screen gives the run up. */
    @Test
    public void unreadablePhotosEndThePreprocessScreen() throws Exception {
        // Builds a one-model bean through the app's own JSON parser, then points that model at a
        // file that does not exist.
        EffectModelCmdManager manager = new EffectModelCmdManager();
        manager.parseJson("{\"model_list\":[{\"group\":1,\"processor\":\"\",\"model_path\":\"root>photo1\"}]}");
        PreEffectBean bean = manager.getEffectBean();
        bean.getModel_list().get(0).setOriImage("/storage/missing.png");
        Intent intent = new Intent(app, MagPreprocessActivity.class)
                .putExtra("effect_res_name", "fade_two").putExtra("effect_bean", bean);
        MagPreprocessActivity preprocess = Robolectric.buildActivity(MagPreprocessActivity.class, intent).setup().get();
        waitFor(preprocess::isFinishing);
        // The screen finishes on the failed model, and no main screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A template list answer with status 1 but no data leaves tab 1 empty, with no error left unhandled. */
    @Test
    public void templateListWithoutDataIsNotACrash() throws Exception {
        List<Throwable> unhandled = new ArrayList<>();
        // Sends RxJava errors that no subscriber handles into a list instead of to the default
        // handler, so the test can assert on them.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        boolean[] answered = new boolean[1];
        // Answers only the template list endpoint, with status 1 and no data field; any other
        // endpoint gets null from this handler.
        MaterialServer.aiHandler = (endpoint, params, body) -> {
            if (!endpoint.equals("getDataSourceById")) return null;
            answered[0] = true;
            return "{\"status\":1}".getBytes(StandardCharsets.UTF_8);
        };
        try {
            // Drops the cached answer for the test URL, so the home screen has to ask the server
            // rather than show a stored list.
            PJCache.getInstance(app).remove(ServerHost.url(PJNetwork.BASE_TEST_URL));
            Robolectric.buildActivity(HomePageActivity.class).setup();
            waitFor(() -> answered[0]);
            // After the answer, the main looper is idled 100 times, 10 ms apart (about one
            // second), so that work posted back from the request has run before the error list is
            // checked.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(unhandled.toString(), unhandled.isEmpty());
        } finally {
            // Restores the server handler and RxJava's default error handling so that later tests
            // see the normal setup.
            MaterialServer.aiHandler = null;
            RxJavaPlugins.reset();
            // the app keeps the answer; later tests need the server's list again
            PJCache.getInstance(app).remove(ServerHost.url(PJNetwork.BASE_TEST_URL));
        }
    }

    /** A model that finishes while the preprocess screen is paused still ends its wait. */
    @Test
    public void preprocessPausedWhileItsModelRunsStillEnds() throws Exception {
        EffectModelCmdManager manager = new EffectModelCmdManager();
        manager.parseJson("{\"model_list\":[{\"group\":1,\"processor\":\"\",\"model_path\":\"root>photo1\"}]}");
        PreEffectBean bean = manager.getEffectBean();
        // The same one-model bean as in the test above, but its image is a real photo added to the
        // fake media store, passed as the string form of what addPhoto returns.
        bean.getModel_list().get(0).setOriImage(FakeMediaStore.addPhoto(app, "Camera", Color.RED, 100).toString());
        Intent intent = new Intent(app, MagPreprocessActivity.class)
                .putExtra("effect_res_name", "fade_two").putExtra("effect_bean", bean);
        // Another screen (an ad, a call) comes on top before the model has run.
        MagPreprocessActivity preprocess = Robolectric.buildActivity(MagPreprocessActivity.class, intent)
                .create().start().resume().pause().get();
        // The test passes once the screen finishes in spite of the pause that came before the
        // model's result.
        waitFor(preprocess::isFinishing);
    }

    private MagPreviewActivity lockedTemplateStarted() throws InterruptedException {
        // Position 1 of tab 1 is the locked template; once its files are unzipped and loading is
        // hidden, the watch-ad tip must be showing before Start is clicked.
        MagPreviewActivity preview = openTemplate(1);
        waitFor(() -> preview.findViewById(R.id.view_loading_container).getVisibility() == View.GONE
                && new File(FileDownloadUtils.getDefaultSaveRootPath(), "pj_cache/locked_one/load.json").isFile());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.tv_watch_ad_tip).getVisibility());
        preview.findViewById(R.id.ly_start).performClick();
        return preview;
    }

    /** A locked template without a rewarded ad stays shut with the code's message. */
    @Test
    public void lockedTemplateStaysLockedWithoutAnAd() throws Exception {
        lockedTemplateStarted();
        // The toast is waited for, since the ad check may answer after the click returns.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Ad is not ready now, please try again later.", ShadowToast.getTextOfLatestToast());
        // No screen is started, so the picker stays shut.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A watched rewarded ad opens the locked template's photo picker. */
    @Test
    public void rewardedAdUnlocksTheTemplate() throws Exception {
        // Turns on test fills for rewarded ads; the finally block turns them off again so that
        // later tests see no ad.
        RewardedAd.setTestFill(true);
        try {
            lockedTemplateStarted();
            // Passes only if the picker's intent was started once the ad was watched.
            next(ModelPhotoSelectActivity.class);
        } finally {
            RewardedAd.setTestFill(false);
        }
    }
}
