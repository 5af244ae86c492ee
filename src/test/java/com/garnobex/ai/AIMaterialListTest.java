package com.garnobex.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.online.OnlineAIMaterialManager;

import java.io.File;
import java.security.KeyPairGenerator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The AI effect list as the home screen's AI row sets it up (getGroupAI URL and RSA key): the
 * groups that the material server answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AIMaterialListTest {
    private static final String URL = "https://s1.material-cdn.example/Material_library/public/V2/InstaShape/getGroupAI";

    private List<AIEffectBeanMaterial> load(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OnlineAIMaterialManager manager = OnlineAIMaterialManager.getInstance(app);
        manager.setAiNetUrl(url);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        manager.setPublicKey(Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
        CountDownLatch notified = new CountDownLatch(1);
        manager.addObserver((o, arg) -> notified.countDown());
        manager.getData();
        assertTrue(notified.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        manager.deleteObservers();
        return manager.getResList();
    }

    @Test
    public void listsTheServersEffectsWithTheirGroups() throws Exception {
        MaterialServer.start(new File("stubs/server-data"));
        List<AIEffectBeanMaterial> effects = load(URL);
        assertEquals(3, effects.size());
        assertEquals("cartoon", effects.get(0).getGroup_name());
        assertEquals("Polly", effects.get(0).getName());
        assertEquals("HD", effects.get(2).getGroup_name());
    }
}
