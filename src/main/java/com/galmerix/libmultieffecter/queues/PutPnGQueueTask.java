/*
 * Saves the bitmap it receives to the given directory and file name with an asynchronous write. It
 * then passes the same bitmap to the queue listener. Null or recycled input is reported as a
 * failure and nothing is written.
 */
package com.galmerix.libmultieffecter.queues;

import android.content.Context;
import android.graphics.Bitmap;

import com.galmerix.libmultieffecter.util.BitmapIoCacheUtil;

public class PutPnGQueueTask extends QueueTask {
    private Context mContext;
    private String mPath;
    private String filePathName;

    public PutPnGQueueTask(Context context, String path, String name) {
        this.mContext = context;
        this.mPath = path;
        this.filePathName = name;
    }

    @Override
    public void load(final Bitmap a) {
        if(a==null||a.isRecycled()){
            if (mListenter != null) {
                mListenter.onFail(this);
            }
            return;
        }
        // onLoad runs only from the write's finish callback and receives the same bitmap that was
        // written.
        BitmapIoCacheUtil.AsyncPutPng(mPath, filePathName, a, new BitmapIoCacheUtil.putJPGListener() {
            @Override
            public void putJPGFinished() {
                if (mListenter != null) {
                    mListenter.onLoad(PutPnGQueueTask.this, a);
                }
            }
        });
    }


}
