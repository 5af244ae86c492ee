/*
 * Builds and runs the task chain for one model. doGetPngTask clears the queue and adds the image
 * loader. initQueueTask appends the AI and cutout steps for an index, plus a final store task. run
 * starts the queue and broadcasts completion or failure. doGetPngTask must be called first: it
 * clears the queue and sets the context the broadcasts use. A copy of the loaded original is kept,
 * so if a later step fails, the original is stored instead of failing.
 */
package com.galmerix.libmultieffecter.queues;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.galmerix.libmultieffecter.pre.ProcessBean;
import com.galmerix.libmultieffecter.pre.ProcessListForEffect;
import com.galmerix.libmultieffecter.pre.ProcessListForModel;
import com.galmerix.libmultieffecter.ui.ModelResultActions;

import java.io.File;

/**
 * 根据 ProcessListForEffect 构建单次特效的任务链；
 */
public class ModelQueueDispathcer extends QueueDispatcher implements Runnable {
    private ProcessListForEffect mProcessListForEffect;
    private Context mContext;
    /**
     * Target directory and file name, passed to every store task this dispatcher creates.
     */
    private String mPath;
    private String filePathName;
    /**
     * Copy of the loaded original. It is set after the loader succeeds and recycled when all tasks
     * finish.
     */
    private Bitmap oriBitmap;


    /**
     * Read only in log messages.
     */
    private int modelIndex = 0;

    public ModelQueueDispathcer(String path, String uuidName, ProcessListForEffect list) {
        this.mPath = path;
        this.filePathName = uuidName;
        this.mProcessListForEffect = list;
    }

    /**
     * 无 effect 配置时的默认任务链（只存原图）
     */
    private void doDefaultTask(Context context) {
        mTaskQueue.add(initPutPngTask(context));
    }

    /**
     * 按 ProcessListForModel 构建任务链：逐 step 分发 AI/抠图 任务；
     */
    private void doProcessListTask(Context context, ProcessListForModel processList) {
        // A missing or empty step list still gets a store task, so the loaded original is saved
        // unchanged.
        if (processList == null || processList.getSize() <= 0) {
            Log.w("MaskDebug", "modelIndex=" + this.modelIndex + " processList 为空 => 走默认任务(仅存原图，不抠图)");
            doDefaultTask(context);
            return;
        }
        // Each recognised step adds one task, in list order. Null steps and unknown names add
        // nothing.
        for (int i = 0; i < processList.getSize(); i++) {
            ProcessBean bean = processList.getProcessBeanFromProcessList(i);
            // A null step is skipped, so the store task appended after the loop is still added.
            if (bean == null) continue;

            String beanName = bean.getName();
            switch (beanName) {
                case "ai":
                    // AI 处理 step
                    Log.d("MaskDebug", "modelIndex=" + this.modelIndex + " step[" + i + "] => 添加AI任务 type=\"" + bean.getValue() + "\"");
                    mTaskQueue.add(initAiTask(context, bean.getValue()));
                    break;
                case "cut":
                    // 抠图 step
                    Log.d("MaskDebug", "modelIndex=" + this.modelIndex + " step[" + i + "] => 添加抠图任务 CutPastQueueTask");
                    mTaskQueue.add(initCutTask(context));
                    break;
                default:
                    // 未知 step 类型，跳过
                    Log.w("MaskDebug", "modelIndex=" + this.modelIndex + " step[" + i + "] => 未知 name=\"" + bean.getName() + "\"，跳过");
                    break;
            }
        }
        // 所有 step 结束后 PutPng 存储最终结果
        mTaskQueue.add(initPutPngTask(context));
    }

    private AiImageQueueTask initAiTask(Context context, String aiType) {
        AiImageQueueTask aiImageQueueTask = new AiImageQueueTask(context);
        aiImageQueueTask.setType(aiType);
        aiImageQueueTask.setOnQueueTaskListener(new ImplOnQueueTaskListener());
        return aiImageQueueTask;
    }

    private GetPngQueneTask initGetPngTask(Context context, Uri imageUri) {
        // 1680 is passed to the loader as its size limit.
        GetPngQueneTask getPngQueneTask = new GetPngQueneTask(context, imageUri, 1680);//加载图片默认缩放
        getPngQueneTask.setOnQueueTaskListener(new ImplOnQueueTaskListener());
        return getPngQueneTask;
    }

    public void doGetPngTask(Context context, String imageUri) {
        this.mContext = context;
        this.mTaskQueue.clear();
        Uri uriRet = Uri.parse(imageUri);
        // Paths under /storage/ are plain file paths and become file Uris. Any other string, such
        // as a content Uri, is parsed as it is.
        if (imageUri.startsWith("/storage/")) {
            uriRet = Uri.fromFile(new File(imageUri));
        }
        this.mTaskQueue.add(initGetPngTask(context, uriRet));
    }

    /**
     * 负责将图片进行存储 到mPath对应的目录
     */
    private PutPnGQueueTask initPutPngTask(Context context) {
        PutPnGQueueTask putPnGQueueTask = new PutPnGQueueTask(context, mPath, filePathName);
        putPnGQueueTask.setOnQueueTaskListener(new ImplOnQueueTaskListener());
        return putPnGQueueTask;
    }

    protected CutPastQueueTask initCutTask(Context context) {
        CutPastQueueTask cutTask = new CutPastQueueTask(context);
        cutTask.setOnQueueTaskListener(new ImplOnQueueTaskListener());
        return cutTask;
    }


    @Override
    public void initQueueTask(Context context, int index) {
        this.modelIndex = index;
        // A null effect list, or an index past its end, falls back to only storing the original.
        if (this.mProcessListForEffect == null || index >= this.mProcessListForEffect.getSize()) {
            doDefaultTask(context);
            return;
        }
        doProcessListTask(context, this.mProcessListForEffect.getProcessBeanFromProcessList(index));
    }

    @Override
    public void run() {
        // The chain starts with a null bitmap. GetPngQueneTask ignores its input, so this works as
        // a starting value.
        load(null, new QueueResultListener() {
            @Override
            public void onAllTaskFinish() {
                // Releases the fallback copy before announcing completion.
                if (oriBitmap != null && !oriBitmap.isRecycled()) {
                    oriBitmap.recycle();
                    oriBitmap = null;
                }
                Intent intent = new Intent();
                intent.setAction(ModelResultActions.MODEL_COMPLETE);
                mContext.sendBroadcast(intent);
            }

            //第几项请求开始
            @Override
            public void onOneTaskBeginToLoad(QueueTask queueTask, int currentTaskIndex, int allTasksSize) {

            }

            @Override
            public void onFail(QueueTask queueTask) {
                // Drops the remaining tasks so the failed chain stops here.
                mTaskQueue.clear();
                // Without a usable original copy, for example when the loader itself failed, the
                // failure is broadcast. Otherwise a single store task is queued for the copy.
                if(oriBitmap==null||oriBitmap.isRecycled()){
                    Intent intent = new Intent();
                    intent.setAction(ModelResultActions.MODEL_FAIL);
                    mContext.sendBroadcast(intent);
                }else{
                    doDefaultTask(mContext);
                    // The store task is taken from the queue and started directly with the
                    // original copy.
                    mTaskQueue.poll().load(oriBitmap);
                }

            }

            //保存 GetPngQueneTask 加载的原图副本，任务失败时用它存储
            @Override
            public void onOneTaskSuccBeforeLoadNext(QueueTask queueTask, Bitmap bitmap, QueueTask activeQueueTask, int currentTaskIndex, int allTasksSize) {
                // A mutable ARGB_8888 copy is kept, so later steps can recycle or change the
                // loaded bitmap without touching the fallback.
                if(queueTask instanceof GetPngQueneTask&&bitmap!=null&&!bitmap.isRecycled()){
                    oriBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                }

            }
        });
    }

}
