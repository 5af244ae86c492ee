/*
 * Covers two parts of the effect module. EffectModelCmdManager turns a load.json model list into
 * per-model processor steps and orders the models by group with a count per group.
 * ModelEffectDispatcher preprocesses a picked photo into a model PNG. For a model with no steps,
 * the photo is expected to be stored as it is, followed by a MODEL_COMPLETE broadcast. For an
 * unreadable path, MODEL_FAIL is expected. Results are read from the broadcasts that Robolectric's
 * application shadow records.
 */
package com.galmerix.libmultieffecter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.galmerix.libmultieffecter.pre.EffectModelCmdManager;
import com.galmerix.libmultieffecter.pre.PreEffectBean;
import com.galmerix.libmultieffecter.pre.ProcessListForModel;
import com.galmerix.libmultieffecter.ui.ModelResultActions;

import effect.EffectPathUtils;
import effect.ModelEffectDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The template's load.json rules (processor steps, photo groups) and the preprocess queue that
 * turns each picked photo into the effect's model picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateQueueTest {

    /**
     * Two models: m1 in group 2 with the two-step processor "cut>>cartoon", and m0 in group 1 with
     * an empty processor.
     */
    private static final String LOAD_JSON = "{\"data_version\":1,\"model_list\":["
            + "{\"group\":2,\"processor\":\"cut>>cartoon\",\"model_path\":\"m1.png\"},"
            + "{\"group\":1,\"processor\":\"\",\"model_path\":\"m0.png\"}]}";

    @Test
    public void processorStringsBecomeOrderedSteps() {
        EffectModelCmdManager manager = new EffectModelCmdManager();
        manager.parseJson(LOAD_JSON);
        PreEffectBean bean = manager.getEffectBean();
        assertEquals(2, bean.getGroups());
        manager.setEffectProcessList(bean);
        ProcessListForModel first = manager.getProcessListForEffect().getProcessBeanFromProcessList(0);
        // The ">>" separator splits the processor string into two ordered steps.
        assertEquals(2, first.getSize());
        assertEquals("cut", first.getProcessBeanFromProcessList(0).getName());
        // "cut" stays a step of its own name, while "cartoon" is expected to become a step named
        // "ai" carrying "cartoon" as its value.
        assertEquals("ai", first.getProcessBeanFromProcessList(1).getName());
        assertEquals("cartoon", first.getProcessBeanFromProcessList(1).getValue());
        // The empty processor string yields a step list of size 0.
        assertEquals(0, manager.getProcessListForEffect().getProcessBeanFromProcessList(1).getSize());
    }

    /** The picked photos go to each group's first model, so models are ordered by group first. */
    @Test
    public void modelsAreOrderedByGroupAndCountedPerGroup() {
        EffectModelCmdManager manager = new EffectModelCmdManager();
        manager.parseJson("{\"model_list\":[{\"group\":2,\"model_path\":\"c\"},"
                + "{\"group\":1,\"model_path\":\"a\"},{\"group\":1,\"model_path\":\"b\"}]}");
        PreEffectBean bean = manager.getEffectBean();
        // Group 1 holds two models and group 2 holds one, listed in ascending group order.
        assertArrayEquals(new int[] {2, 1}, bean.getGroupDetail());
        assertEquals("a", bean.getModel_list().get(0).getModel_path());
        assertEquals("b", bean.getModel_list().get(1).getModel_path());
        assertEquals("c", bean.getModel_list().get(2).getModel_path());
    }

    @Test
    public void modelWithoutStepsStoresThePickedPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "pick.png");
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // PNG is lossless (its quality argument is ignored), so the red read back later is exact.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EffectModelCmdManager manager = new EffectModelCmdManager();
        manager.parseJson(LOAD_JSON);
        manager.setEffectProcessList(manager.getEffectBean());

        String folder = EffectPathUtils.getEffectFolder(app, "fx");
        ModelEffectDispatcher dispatcher = new ModelEffectDispatcher(folder,
                EffectPathUtils.getEffectPngPath(app, "fx", 1), manager.getProcessListForEffect());
        // The order is: give the photo URI, set up the queue for index 1, then run. run() is
        // called directly on the test thread.
        dispatcher.doGetPngTask(app, Uri.fromFile(photo).toString());
        dispatcher.initQueueTask(app, 1);
        dispatcher.run();
        // The write and its broadcast may finish after run() returns, so the test polls before
        // reading the intents.
        waitForBroadcast(app);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last recorded broadcast is checked.
        assertEquals(ModelResultActions.MODEL_COMPLETE, sent.get(sent.size() - 1).getAction());
        Bitmap stored;
        try (FileInputStream in = new FileInputStream(folder + EffectPathUtils.getPngFileName(1))) {
            stored = BitmapFactory.decodeStream(in);
        }
        // Width 40 and red at (5,5) show the photo was stored without resizing or recolouring.
        assertEquals(40, stored.getWidth());
        assertEquals(Color.RED, stored.getPixel(5, 5));
    }

    @Test
    public void unreadablePhotoFailsTheModel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModelEffectDispatcher dispatcher = new ModelEffectDispatcher(
                EffectPathUtils.getEffectFolder(app, "fx"), EffectPathUtils.getEffectPngPath(app, "fx", 0), null);
        dispatcher.doGetPngTask(app, "/storage/missing.png");
        dispatcher.initQueueTask(app, 0);
        dispatcher.run();
        // No waiting is done here, so the failure broadcast is expected to be recorded by the time
        // run() returns.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(!sent.isEmpty());
        assertEquals(ModelResultActions.MODEL_FAIL, sent.get(sent.size() - 1).getAction());
    }

    /** The PNG is written on the shared pool and reported on the main looper. */
    private static void waitForBroadcast(Application app) throws InterruptedException {
        // Polls at most 100 times, 20 ms apart (about 2 seconds), idling the main looper each
        // round so a posted broadcast gets sent. It stops at the first recorded intent.
        for (int i = 0; i < 100 && shadowOf(app).getBroadcastIntents().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
