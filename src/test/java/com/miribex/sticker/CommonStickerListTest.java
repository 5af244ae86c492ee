/*
 * Starts the local material server over the stubs data and asks a GroupRes to download a sticker
 * zip the server does not hold. It expects onDownloadFail to be called and no group to be stored
 * under the given uniqid.
 */
package com.miribex.sticker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.miribex.network.ServerHost;
import com.miribex.sticker.list.GroupRes;

import java.io.File;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The collage's common sticker groups: a download that the server can't serve. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonStickerListTest {

    /** A group whose zip the server doesn't hold: the download reports its failure, nothing is kept. */
    @Test
    public void groupMissingOnTheServerReportsTheFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MaterialServer.start(new File("stubs/server-data"));
        GroupRes group = new GroupRes();
        group.setUniqid("common9");
        // none.zip is a name the server's data is expected not to contain.
        group.setSticker_zip(ServerHost.url("https://s1.materials.example/stickers/none.zip"));
        // One-element array so the anonymous listener can set the flag.
        boolean[] failed = new boolean[1];
        group.downloadRes(app, new GroupRes.StickerDownloadListener() {
            @Override
            public void onProgressChange(int persent) {
            }

            @Override
            public void onDownloaded() {
            }

            @Override
            public void onDownloadFail() {
                failed[0] = true;
            }
        });
        // Up to 250 rounds of 20 ms, about five seconds. Idling the main looper each round runs
        // anything queued on it, including a listener call delivered there.
        for (int i = 0; i < 250 && !failed[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(failed[0]);
        // The failed download must leave no group recorded under common9.
        assertFalse(StickerManager.getInstance(app).isStickerGroupExits("common9"));
    }
}
