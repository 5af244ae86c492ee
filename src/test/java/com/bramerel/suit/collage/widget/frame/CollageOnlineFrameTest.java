package com.bramerel.suit.collage.widget.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.miribex.styleshape.online_frame.OnlineGroupFrameRes;

import java.io.File;
import java.security.KeyPairGenerator;
import java.util.List;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The collage's online frame list, as the collage screen asks for it, and one frame group's zip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollageOnlineFrameTest {

    @Test
    public void frameGroupsAreListedAndAGroupZipUnpacksIntoItsPieces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MaterialServer.start(new File("stubs/server-data"));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        CollageOnlineFrameManager manager = new CollageOnlineFrameManager(app);
        manager.setPublicKey(Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
        manager.setFrameNetUrl("https://s3.materials.example/Material_library/public/V2/InstaShape/getGroupFrames");
        manager.getData(app);
        List<OnlineGroupFrameRes> groups = manager.getResList();
        for (int i = 0; i < 250 && groups.size() < 2; i++) {
            Thread.sleep(20);
            groups = manager.getResList();
        }
        assertEquals(2, groups.size());
        assertEquals("frame1", groups.get(0).getUniqid());

        OnlineGroupFrameRes group = groups.get(0);
        String dir = app.getExternalFilesDir(null).getCanonicalPath() + File.separator + "frame" + File.separator;
        new File(dir).mkdirs();
        new FrameFileDownLoadTask(group.getData_zip(), dir + group.getUniqid() + ".zip", dir + group.getUniqid()).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(group.isResExist(app, 0));
        assertTrue(group.isResExist(app, 1));
    }
}
