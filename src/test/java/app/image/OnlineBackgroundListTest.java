package app.image;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import com.miribex.network.ServerHost;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyPairGenerator;
import java.util.List;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The square editor's online background groups, asked for as the editor sets them up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineBackgroundListTest {

    @Test
    public void backgroundGroupsAreListedWithTheirZips() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MaterialServer.start(new File("stubs/server-data"));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        ConfigManager manager = ConfigManager.getInstance();
        manager.setKey(Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
        manager.setUrl(ServerHost.url("https://s1.materials.example/Material_library/public/V2/InstaShape/getGroupBackgrounds"));
        manager.fetch(app);
        List<BackgroundItem> items = manager.getConfigs();
        for (int i = 0; i < 250 && items.size() < 2; i++) Thread.sleep(20);
        assertEquals(2, items.size());
        assertEquals("bg2", items.get(1).uniqid);
        try (InputStream in = new URL(items.get(0).dataZipUrl).openStream()) {
            assertEquals(new File("stubs/server-data/files/backgrounds/bg1.zip").length(), in.readAllBytes().length);
        }
    }
}
