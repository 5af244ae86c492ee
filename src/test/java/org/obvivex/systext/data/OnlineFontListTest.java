/*
 * Starts a local MaterialServer over stubs/server-data, points the shared TypefaceDataManager at a
 * font-group URL and reloads it. It then polls getOnlineFonts until the list fills, since the list
 * is expected to arrive asynchronously. It checks the two listed fonts and the first one's local
 * path. Finally it downloads that font through the URL ServerHost.url builds from the entry's url
 * and compares the byte count with the file on disk.
 */
package org.obvivex.systext.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.miribex.network.ServerHost;

import fontres.FontEntry;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The online font list as the home screen sets it up, and one listed font fetched as the font adapters do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineFontListTest {

    @Test
    public void onlineFontsAreListedAndOneIsFetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server must be started before reload so that the font list request has something to
        // answer it.
        MaterialServer.start(new File("stubs/server-data"));
        TypefaceDataManager manager = TypefaceDataManager.getInstance(app);
        manager.setNetUrl("https://s1.material-cdn.example/Material_library/public/V2/InstaShape/getGroupFonts");
        manager.reload();
        List<FontEntry> fonts = manager.getOnlineFonts();
        // Up to 250 polls of 20 ms, about 5 seconds. If the list stays empty, the size assertion
        // below fails.
        for (int i = 0; i < 250 && fonts.isEmpty(); i++) {
            Thread.sleep(20);
            fonts = manager.getOnlineFonts();
        }
        assertEquals(2, fonts.size());
        assertTrue(fonts.get(0).getLocalPath().endsWith("/norratec/DejaVuSans-ExtraLight.ttf"));
        // A length match shows the full font file was served, not just that the request succeeded.
        try (InputStream in = new URL(ServerHost.url(fonts.get(0).getUrl())).openStream()) {
            assertEquals(new File("stubs/server-data/files/fonts/DejaVuSans-ExtraLight.ttf").length(), in.readAllBytes().length);
        }
    }
}
