/*
 * Drives an SGGLView through the template flow under Robolectric: the fade_two zip is copied into
 * the activity's cache folder, its index.json is loaded with two image names mapped onto model
 * paths, and the scene is saved back as JSON. Each asynchronous call gets a fresh callback from
 * callback(), which clears the shared done slot. await() then polls that slot until the callback
 * fills it, so loads and saves have to run one after another. The second test edits the scene text
 * before loading and reads the saved file back through GlobalGraph.
 */
package com.galmerix.libmultieffecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.graph.GlobalGraph;
import app.graph.ImageNode;

import com.norratec.sggl.core.SGBlendMode;
import com.norratec.sggl.core.SGGLView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import media.render.SaveCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A template's scene (index.json) as the motion screens use it: loaded into the SGGL view, the
 * prepared photos put into the nodes that load.json's model paths name, and the scene saved as
 * JSON for the video export.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TemplateSceneTest {
    /**
     * One-element array so the anonymous callback can write into it; null means no callback has
     * arrived yet, otherwise it holds the Boolean passed to onFinished.
     */
    private final Object[] done = new Object[1];

    private SaveCallback callback() {
        // Cleared while the argument list of loadAsync or saveJsonAsync is still being built, so a
        // result left from the previous call can't satisfy the next await.
        done[0] = null;
        return new SaveCallback() {
            @Override
            public void onFinished(Boolean ok, String message) {
                done[0] = ok;
            }
        };
    }

    /** Unpacks the server's fade_two template into the cache folder dirName, as a download does. */
    private static File unpackFadeTwo(Activity activity, String dirName) throws Exception {
        File dir = new File(activity.getCacheDir(), dirName);
        dir.mkdirs();
        // The path is relative to the test's working directory. Each entry is copied flat under
        // dir by its entry name, and Files.copy throws if that file already exists, so each test
        // passes its own dirName.
        try (ZipFile zip = new ZipFile("stubs/server-data/files/templates/fade_two.zip")) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                Files.copy(zip.getInputStream(entry), new File(dir, entry.getName()).toPath());
            }
        }
        return dir;
    }

    private void await() throws InterruptedException {
        // Polls at most 200 times at 20 ms, about four seconds. On timeout it returns quietly, and
        // the assertion that follows sees null instead of TRUE.
        for (int i = 0; i < 200 && done[0] == null; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void photosGoIntoTheModelNodesAndTheSceneSaves() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = unpackFadeTwo(activity, "fade_two");
        String scene = new File(dir, "index.json").getPath();
        SGGLView view = new SGGLView(activity);

        // The two lists pair up by index: 0.png goes to root>photo1 and 1.png to root>photo2.
        view.loadAsync(scene, Arrays.asList("0.png", "1.png"), Arrays.asList("root>photo1", "root>photo2"), callback());
        await();
        assertEquals(Boolean.TRUE, done[0]);
        assertFalse(view.hasTimeline());
        ImageNode second = (ImageNode) view.findByPath(view.renderer.getEngine(), "root>photo2");
        assertEquals("1.png", second.imageFileName);

        // The relative name is expected to end up inside the scene's folder, next to index.json.
        view.saveJsonAsync("saved.json", callback());
        await();
        assertTrue(new File(dir, "saved.json").exists());
    }

    @Test
    public void anAddBlendedNodeKeepsItsBlendInTheSavedScene() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = unpackFadeTwo(activity, "add_blend");
        // fade_two's scene with its second photo drawn additively
        File scene = new File(dir, "index.json");
        String json = new String(Files.readAllBytes(scene.toPath()));
        // Inserts a blendMode key right after photo2's name; the replace only matches JSON written
        // with exactly this spacing.
        Files.write(scene.toPath(), json.replace("\"name\": \"photo2\",", "\"name\": \"photo2\", \"blendMode\": \"add\",").getBytes());
        SGGLView view = new SGGLView(activity);

        view.loadAsync(scene.getPath(), Arrays.asList("0.png", "1.png"), Arrays.asList("root>photo1", "root>photo2"), callback());
        await();
        assertEquals(Boolean.TRUE, done[0]);
        view.saveJsonAsync("saved.json", callback());
        await();
        // the export reads the scene back from the saved file
        GlobalGraph saved = GlobalGraph.load(new File(dir, "saved.json").getPath());
        assertEquals(SGBlendMode.MASK, view.findByPath(saved, "root>photo2").blendMode);
    }
}
