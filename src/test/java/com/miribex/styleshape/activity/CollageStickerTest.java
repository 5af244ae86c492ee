/*
 * Exercises the sticker bar of the collage editor, its store and the download screens that the
 * store opens, against the local material server. Before each test, reflection clears two static
 * singletons and the server is started again, so each test begins as in a fresh process. save
 * presses share and decodes the saved picture, count samples it for a colour, and page finds the
 * sticker grid of the pager's current page. Screens that the app starts are not run on their own
 * here: store and openGroup read the started intent and build the activity from it, then keep
 * working in the new screen. Two tests stop or swap the server and restore the stubs data in a
 * finally block.
 */
package com.miribex.styleshape.activity;

import static com.miribex.styleshape.activity.CollageActivityTest.open;
import static com.miribex.styleshape.activity.CollageActivityTest.tapItem;
import static com.miribex.styleshape.activity.CollageActivityTest.tapPosition;
import static com.miribex.styleshape.activity.CollageActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.miribex.sticker.StickerManager;
import com.miribex.sticker.list.GroupRes;
import com.miribex.sticker.material.LibMaterialsActivity;
import com.miribex.sticker.online.DownloadActivity;
import com.miribex.sticker.online.DownloadRewardActivity;
import com.miribex.styleinstashape.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.io.InputStream;

import materialserver.MaterialServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The collage editor's sticker bar, its store and the downloads that the store starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageStickerTest {

    @Before
    public void freshStickerManagerAndServer() throws Exception {
        // The manager and the initializer that builds it are process singletons: each test starts
        // with those of its own app, as a new process would.
        for (Field instance : new Field[]{StickerManager.class.getDeclaredField("mInstance"),
                AppInitializer.class.getDeclaredField("sInstance")}) {
            instance.setAccessible(true);
            // Static fields take null as the target; a null value makes the next getInstance build
            // a new manager for this test's app.
            instance.set(null, null);
        }
        // Restarted for every test, so a test that stopped the server or loaded other data does
        // not affect the next.
        MaterialServer.start(new File("stubs/server-data"));
    }

    static Bitmap save(CollageActivity activity) throws Exception {
        activity.findViewById(R.id.ly_share_container).performClick();
        // Unlike the collage test, the component of the started activity is not checked here; the
        // next started intent is assumed to be the share screen's.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("uri")))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static int count(Bitmap out, int colour) {
        int n = 0;
        // Samples every second row and column, a quarter of the pixels: in a 720 x 960 picture
        // that is 360 x 480 = 172800 samples, each standing for about four pixels.
        for (int y = 0; y < out.getHeight(); y += 2) {
            for (int x = 0; x < out.getWidth(); x += 2) {
                if (CollageActivityTest.near(colour, out.getPixel(x, y))) n++;
            }
        }
        return n;
    }

    /** The sticker grid of the page that the bar shows. */
    static RecyclerView page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages lie side by side in the pager, so the shown page is the child whose left edge
            // equals the pager's scroll offset; during a scroll none may match, and null is
            // returned.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i).findViewById(R.id.ry_item);
        }
        return null;
    }

    /** A sticker of the built-in emoji group, tapped in the bar, is on the saved collage. */
    @Test
    public void stickerFromTheBarIsSaved() throws Exception {
        CollageActivity activity = open(Color.RED, Color.GREEN, Color.BLUE);
        View root = activity.getWindow().getDecorView();
        tapItem(root, "Sticker");
        ViewPager pager = activity.findViewById(R.id.viewpager_1);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        List<GroupRes> bar = StickerManager.getInstance(activity).getBarResList();
        int emojiTab = 0;
        while (!"emoji".equals(bar.get(emojiTab).getGroup_name())) emojiTab++;
        // Tab positions follow the order of the bar's group list.
        tapPosition(activity.findViewById(R.id.recyclerview_1), emojiTab);
        assertEquals(emojiTab, pager.getCurrentItem());
        tapPosition(page(pager), 0);
        waitFor(() -> false, 20);
        int emoji = Color.rgb(255, 204, 0);
        Bitmap out = save(activity);
        // More than 100 samples of the colour means about 400 pixels or more of the sticker were
        // saved.
        assertTrue(count(out, emoji) > 100);
    }

    /** The sticker bar's store, opened from the collage, as the material server lists it. */
    static LibMaterialsActivity store(CollageActivity activity) throws Exception {
        tapItem(activity.getWindow().getDecorView(), "Sticker");
        activity.findViewById(R.id.more_stickers).performClick();
        // The store is built by hand from the started intent, then filled from the server.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(LibMaterialsActivity.class.getName(), open.getComponent().getClassName());
        LibMaterialsActivity store = Robolectric.buildActivity(LibMaterialsActivity.class, open).setup().get();
        RecyclerView list = store.findViewById(R.id.content_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return store;
    }

    /** Taps a group in the store and starts the download screen that it opens. */
    static Activity openGroup(LibMaterialsActivity store, String name) throws Exception {
        RecyclerView list = store.findViewById(R.id.content_list);
        View item = CollageActivityTest.find(list, name);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        Intent open = shadowOf(store).getNextStartedActivity();
        // The screen's class comes from the intent: DownloadActivity for a free group and
        // DownloadRewardActivity for a locked one, as the tests check.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    /** The store lists the server's groups; the one downloaded shows its stickers in the collage's bar. */
    @Test
    public void storeDownloadsAGroupIntoTheBar() throws Exception {
        CollageActivity activity = open(Color.RED, Color.GREEN, Color.BLUE);
        LibMaterialsActivity store = store(activity);
        RecyclerView groups = store.findViewById(R.id.content_list);
        // The failure message describes the expected items: a header, one title and two groups.
        assertEquals("header, one title, two groups", 4, groups.getAdapter().getItemCount());

        Activity download = openGroup(store, "Common shapes");
        assertTrue(download instanceof DownloadActivity);
        TextView tip = download.findViewById(R.id.download_tip);
        download.findViewById(R.id.new_item_download).performClick();
        // The tip reads "Use" once the group's download has finished.
        waitFor(() -> "Use".contentEquals(tip.getText()));
        assertEquals("Use", tip.getText().toString());

        ViewPager pager = activity.findViewById(R.id.viewpager_1);
        // The collage's pager follows the downloaded group; its grid holding three stickers marks
        // the update.
        waitFor(() -> page(pager).getAdapter().getItemCount() == 3);
        assertEquals("Common shapes", StickerManager.getInstance(activity).getBarResList().get(pager.getCurrentItem()).getGroup_name());
        assertEquals("the group's three stickers", 3, page(pager).getAdapter().getItemCount());
    }

    /** With the server down, the download screen offers the download again. */
    @Test
    public void failedDownloadOffersToTryAgain() throws Exception {
        CollageActivity activity = open(Color.RED, Color.GREEN, Color.BLUE);
        Activity download = openGroup(store(activity), "Common shapes");
        // Stopped only after the store has listed its groups, so only the download itself meets a
        // dead server.
        MaterialServer.stop();
        TextView tip = download.findViewById(R.id.download_tip);
        try {
            download.findViewById(R.id.new_item_download).performClick();
            waitFor(() -> "Try again".contentEquals(tip.getText()));
        } finally {
            // Restarted even if the wait throws, so the server is up again before the assertions
            // run.
            MaterialServer.start(new File("stubs/server-data"));
        }
        assertEquals("Try again", tip.getText().toString());
        // A failed download must not register the group.
        assertFalse(StickerManager.getInstance(activity).isStickerGroupExits("common1"));
    }

    /** A locked group opens through the rewarded ad only; without a reward it stays locked. */
    @Test
    public void lockedGroupOpensOnlyWithTheReward() throws Exception {
        CollageActivity activity = open(Color.RED, Color.GREEN, Color.BLUE);
        Activity locked = openGroup(store(activity), "More shapes");
        assertTrue(locked instanceof DownloadRewardActivity);
        TextView tip = locked.findViewById(R.id.download_tip);
        locked.findViewById(R.id.new_item_download).performClick();
        // 50 rounds give 1 s of looper time, so the press can settle; without a reward the tip
        // stays "Download" and both lock tips stay shown.
        waitFor(() -> false, 50);
        assertEquals("Download", tip.getText().toString());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_tip).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.reward_res_tip).getVisibility());
        assertFalse(StickerManager.getInstance(activity).isStickerGroupExits("common2"));

        // setTestFill(true) is set for the second press only and turned off in finally, even when
        // the wait fails.
        RewardedAd.setTestFill(true);
        try {
            locked.findViewById(R.id.new_item_download).performClick();
            waitFor(() -> "Use".contentEquals(tip.getText()));
        } finally {
            RewardedAd.setTestFill(false);
        }
        assertEquals("Use", tip.getText().toString());
        assertEquals(View.GONE, locked.findViewById(R.id.lock_tip).getVisibility());
        assertTrue(StickerManager.getInstance(activity).isStickerGroupExits("common2"));
    }

    /** The bar's Get on a recommended locked group opens the reward screen on that group, though it stands second in the online list. */
    @Test
    public void barGetOpensTheGroupOfItsTab() throws Exception {
        MaterialServer.stop();
        // This data set puts the locked group in the bar's recommended tab while listing it second
        // among the online groups.
        MaterialServer.start(new File("src/test/resources/server-data-rec"));
        try {
            CollageActivity activity = open(Color.RED, Color.GREEN, Color.BLUE);
            tapItem(activity.getWindow().getDecorView(), "Sticker");
            ViewPager pager = activity.findViewById(R.id.viewpager_1);
            waitFor(() -> pager.getAdapter() != null && page(pager) != null);
            StickerManager manager = StickerManager.getInstance(activity);
            // The bar opens on the recommended tab, common2.
            assertEquals("common2", manager.getBarResList().get(pager.getCurrentItem()).getUniqid());
            ((View) page(pager).getParent()).findViewById(R.id.new_item_download).performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(DownloadRewardActivity.class.getName(), open.getComponent().getClassName());
            // group_order is an index into the online list, and that index must point at common2
            // rather than at the tab's position.
            assertEquals("common2", manager.getNetResList().get(open.getIntExtra("group_order", -1)).getUniqid());
        } finally {
            MaterialServer.stop();
            // Puts back the stubs data that the other tests expect.
            MaterialServer.start(new File("stubs/server-data"));
        }
    }
}
