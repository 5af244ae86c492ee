/*
 * Bridges an image service to native code. It subclasses the other AIImageNative and overrides
 * each request method to pass the same arguments to a matching private native method, returning
 * that result unchanged. The calls cover image upload, processing, status, result and cancel,
 * video processing, and a base-URL update. The static initializer loads the shared library when
 * the class is first initialized, so the native methods can bind. If that load fails, class
 * initialization fails and none of these methods can run.
 */
package org.cyvirix;

import android.content.Context;

import com.quatetix.aiimage.StringFog;

import java.util.HashMap;

public class AIImageNative extends com.quatetix.aiimage.AIImageNative {
    static {
        // The library name comes from StringFog.decrypt, and the load runs once per class loader,
        // before any native call here.
        System.loadLibrary(StringFog.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public String requestImageCancel(String jobId) {
        return request_image_cancel_jni(jobId);
    }

    private native String request_image_cancel_jni(String jobId);

    @Override
    public String requestImageProcess(Context ctx, String url, String method, String path, String data) {
        return request_image_process_jni(ctx, url, method, path, data);
    }

    private native String request_image_process_jni(Context ctx, String url, String method, String path, String data);

    @Override
    public byte[] requestImageProcessed(String job_id, HashMap<String, Object> list) {
        // This is the only request that returns raw bytes rather than a String, and the HashMap
        // goes to native code as is.
        return request_image_processed_jni(job_id, list);
    }

    private native byte[] request_image_processed_jni(String job_id, HashMap<String, Object> list);

    @Override
    public String requestImageResult(String job_id) {
        return request_image_result_jni(job_id);
    }

    private native String request_image_result_jni(String job_id);

    @Override
    public String requestImageStatus(String key, String job_id) {
        return request_image_status_jni(key, job_id);
    }

    private native String request_image_status_jni(String key, String job_id);

    @Override
    public String requestImageUpload(Context ctx, String imgPath) {
        return request_image_upload_jni(ctx, imgPath);
    }

    private native String request_image_upload_jni(Context ctx, String imgPath);

    @Override
    public String requestVideoProcess(Context ctx, String url, String method, String imgPath, String data) {
        return request_video_process_jni(ctx, url, method, imgPath, data);
    }

    private native String request_video_process_jni(Context ctx, String url, String method, String imgPath, String data);

    @Override
    public void updateBaseUrl(String url) {
        // Returns nothing, so the caller gets no sign of whether the new base URL was taken.
        update_base_url_jni(url);
    }

    private native void update_base_url_jni(String url);
}
