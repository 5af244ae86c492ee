package com.garnobex.ai;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.view.AIProcess;
import com.quatetix.aiimage.AIImageError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sending a photo to the AI server as the processing screen does. The SDK finds its native class
 * by a hidden name, so it stays uninitialised and the request is refused at once with code 12.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AIProcessTest {

    @Test
    public void requestWithoutTheNativeSdkIsRefusedAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AIEffectBeanMaterial material = new AIEffectBeanMaterial();
        material.setAi_type("cartoon");
        material.setName("Polly");
        material.setGroup_name("cartoon");
        material.setAi_request_area(100 * 100);
        AIProcess process = new AIProcess(activity, new AIProcess.EnhanceProcessListener() {
            @Override
            public void onImageProcessed(Bitmap bmp, long traceID, boolean isCanceled) {
            }

            @Override
            public void onImageProcessFailed(AIImageError error, long traceID, boolean isCanceled) {
            }
        }, material);
        process.startProcess(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        assertEquals(12, process.getEnhanceImageErrorCode());
    }
}
