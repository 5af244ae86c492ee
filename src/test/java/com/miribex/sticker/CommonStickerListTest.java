package com.miribex.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.blankj.utilcode.util.Utils;
import com.miribex.network.ServerHost;
import com.miribex.sticker.list.GroupRes;

import java.io.File;
import java.security.KeyPairGenerator;
import java.util.List;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The collage's common sticker groups, asked for as the collage screen sets them up, and one group downloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonStickerListTest {

    @Test
    public void commonStickerGroupsAreListedAndOneIsDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MaterialServer.start(new File("stubs/server-data"));
        Utils.init(app); // the library's own start-up provider, which Robolectric does not run
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String url = "https://s1.materials.example/Material_library/public/V2/InstaShape/getGroupCommonStickers";
        StickerParamConfig.setNetUrl(url);
        StickerParamConfig.setPublicKey(Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
        StickerManager manager = StickerManager.getInstance(app);
        manager.forceFetchDataFromNet(url, true);
        List<GroupRes> groups = manager.getGroupResList();
        for (int i = 0; i < 250 && (groups == null || groups.isEmpty()); i++) {
            Thread.sleep(20);
            groups = manager.getGroupResList();
        }
        List<GroupRes> list = groups.get(0).getGroupresList();
        assertEquals(2, list.size());

        boolean[] done = new boolean[1];
        list.get(0).downloadRes(app, new GroupRes.StickerDownloadListener() {
            @Override
            public void onProgressChange(int persent) {
            }

            @Override
            public void onDownloaded() {
                done[0] = true;
            }

            @Override
            public void onDownloadFail() {
            }
        });
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(manager.isStickerGroupExits("common1"));
    }

    /** A group whose zip the server doesn't hold: the download reports its failure, nothing is kept. */
    @Test
    public void groupMissingOnTheServerReportsTheFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MaterialServer.start(new File("stubs/server-data"));
        GroupRes group = new GroupRes();
        group.setUniqid("common9");
        group.setSticker_zip(ServerHost.url("https://s1.materials.example/stickers/none.zip"));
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
        for (int i = 0; i < 250 && !failed[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(failed[0]);
        assertFalse(StickerManager.getInstance(app).isStickerGroupExits("common9"));
    }
}
