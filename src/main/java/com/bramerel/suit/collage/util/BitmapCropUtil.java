/*
 * Decodes a list of image uris into bitmaps bounded by a maximum size and returns them to a
 * listener without blocking the caller. asyncBitmapCrop builds an instance, sets the listener and
 * calls execute. execute reports onBitmapCropStart on the calling thread, decodes every uri in
 * order through BitmapScaler on a new thread, and posts either success or failure back through the
 * Handler.
 */
package com.bramerel.suit.collage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import imaging.BitmapScaler;

public class BitmapCropUtil {

    private int maxSize;
    private Context context;
    private OnCollageBitmapCropListener listener;
    private List<Uri> uris;
    /**
     * Bound to the looper of the thread that constructs the instance, so that thread must have
     * one, and it is where the results arrive.
     */
    private final Handler handler = new Handler();

    public BitmapCropUtil(Context context, List<Uri> uris, int maxSize) {
        this.context = context;
        this.uris = uris;
        this.maxSize = maxSize;
    }

    public static void asyncBitmapCrop(Context context, List<Uri> uris, int maxSize,
                                       OnCollageBitmapCropListener listener) {
        BitmapCropUtil cropUtil = new BitmapCropUtil(context, uris, maxSize);
        cropUtil.setOnBitmapCropListener(listener);
        cropUtil.execute();
    }

    public interface OnCollageBitmapCropListener {

        void onBitmapCropStart();

        void onBitmapCropSuccess(List<Bitmap> bitmaps);

        void onBitmapCropFail();

    }

    public void setOnBitmapCropListener(OnCollageBitmapCropListener listener) {
        this.listener = listener;
    }

    public void execute() {
        if (listener != null) {
            listener.onBitmapCropStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uris that decode to null or to a recycled bitmap are skipped, so the list passed
                // on success may be shorter than uris, or empty.
                List<Bitmap> bitmaps = new ArrayList<>();
                try {
                    for (Uri uri : uris) {
                        String path = uri.toString();
                        // Plain storage paths are turned into file uris before decoding
                        if (!TextUtils.isEmpty(path) && path.startsWith("/storage/")) {
                            uri = Uri.fromFile(new File(path));
                        }
                        Bitmap bitmap = BitmapScaler.loadScaledBitmap(context, uri, maxSize);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmaps.add(bitmap);
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is read when the post runs, so a listener set after
                            // execute still receives the result.
                            if (listener != null) {
                                listener.onBitmapCropSuccess(bitmaps);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception, including one from a null uris list, drops the bitmaps
                    // decoded so far and posts only onBitmapCropFail.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onBitmapCropFail();
                            }
                        }
                    });
                }
            }
        }).start();
    }

}
