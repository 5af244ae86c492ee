package org.obvivex.aitool;

import android.content.Context;
import android.graphics.Bitmap;

import com.quatetix.aiimage.AIImageError;
import com.quatetix.aiimage.AIImageProcess;
import com.quatetix.aiimage.AIResult;

/**
 * Object removal ("inpaint") through the AI image SDK: the first call sends the picture with the
 * painted mask, later calls send only a new mask for the picture already on the server.
 */
public class AIToolProcess {
    public interface AIToolProcessListener {
    }

    private final AIImageProcess process;
    private final AIToolProcessListener listener;

    public AIToolProcess(Context context, AIToolProcessListener listener) {
        this.listener = listener;
        this.process = new AIImageProcess(context, new AIImageProcess.AIImageProcessListener() {
            @Override
            public void onImageProcessed(AIResult result) {
            }

            @Override
            public void onImageProcessFailed(AIImageError error) {
            }
        });
    }

    public AIToolError.AIToolErrorCode inPaintFirst(Bitmap image, Bitmap mask) {
        return toCode(process.processInpaint(image, null, mask));
    }

    public AIToolError.AIToolErrorCode inPaintNext(String uuid, Bitmap mask) {
        return toCode(process.processInpaint(null, uuid, mask));
    }

    public void updateBaseUrl(String url) {
        process.updateBaseUrl(url);
    }

    private static AIToolError.AIToolErrorCode toCode(int sdkCode) {
        return sdkCode == 0 ? AIToolError.AIToolErrorCode.AITOOL_SUCCESS : AIToolError.AIToolErrorCode.AITOOL_FAILED;
    }
}
