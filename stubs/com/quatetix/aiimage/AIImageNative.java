package com.quatetix.aiimage;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the JNI base class of the AI image SDK (its native library can't be loaded
 * here). It only declares the calls that AIImageProcess makes and that
 * org.cyvirix.AIImageNative implements with native methods.
 */
public abstract class AIImageNative {
    public abstract String requestImageCancel(String jobId);

    public abstract String requestImageProcess(Context ctx, String url, String method, String path, String data);

    public abstract byte[] requestImageProcessed(String jobId, HashMap<String, Object> list);

    public abstract String requestImageResult(String jobId);

    public abstract String requestImageStatus(String key, String jobId);

    public abstract String requestImageUpload(Context ctx, String imgPath);

    public abstract String requestVideoProcess(Context ctx, String url, String method, String imgPath, String data);

    public abstract void updateBaseUrl(String url);
}
