/*
 * Runs one cutout step in the queue. load gets a cutter from getCutPaster, registers a listener,
 * and hands it the bitmap. The cutter's success and failure callbacks are forwarded to the queue
 * listener. Failure details are kept in fields for later reading.
 */
package com.galmerix.libmultieffecter.queues;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.galmerix.libmultieffecter.cutout.AiCutPaster;

/**
 * 对图片的抠图
 */
public class CutPastQueueTask extends QueueTask {
    protected Context mContext;

    /**
     * Filled only by the cutter's failure callback. Until then mErrorCode is 0, the same value as
     * FAIL_CALLBACK, so read these only after onFail.
     */
    String mErrorInfo;
    int mErrorCode;
    public static final int FAIL_CALLBACK = 0;
    public static final int FAIL_BMP_NULL = 1;
    public static final int FAIL_OTHER_EXCEPTION = -1;


    public CutPastQueueTask(Context applicationContext) {
        this.mContext = applicationContext;
    }

    /**
     * Protected, so a subclass can return a different cutter. A new one is created for each load.
     */
    protected AiCutPaster getCutPaster() {
        return new AiCutPaster(mContext);
    }

    public int getErrorCode() {
        return this.mErrorCode;
    }

    public String getErrorInfo() {
        return this.mErrorInfo;
    }

    @Override
    public void load(Bitmap bitmap) {
        // A null input is only logged as "null" here. It is still passed to process.
        String inParam = bitmap == null ? "null" : (bitmap.getWidth() + "x" + bitmap.getHeight());
        Log.d("MaskDebug", "CutPastQueueTask.load 开始抠图, 输入bitmap=" + inParam);

        AiCutPaster aiCutPaster = getCutPaster();
        aiCutPaster.setOnAiCutOutListener(new AiCutPaster.OnAiCutOutListener() {
            @Override
            public void onFail(String error, int errorType) {
                mErrorCode = errorType;
                mErrorInfo = error;
                Log.e("MaskDebug", "CutPastQueueTask 抠图失败, errorType=" + errorType + ", errorInfo=" + error);
                OnQueueTaskListener onQueueTaskListener = mListenter;
                if (onQueueTaskListener != null) {
                    onQueueTaskListener.onFail(CutPastQueueTask.this);
                }
            }

            @Override
            public void onSuccCutOut(Bitmap result) {
                String resultSize = result == null ? "null" : (result.getWidth() + "x" + result.getHeight());
                Log.d("MaskDebug", "CutPastQueueTask 抠图成功, result=" + resultSize);
                OnQueueTaskListener onQueueTaskListener = mListenter;
                if (onQueueTaskListener != null) {
                    onQueueTaskListener.onLoad(CutPastQueueTask.this, result);
                }
            }
        });
        aiCutPaster.process(bitmap);
    }
}
