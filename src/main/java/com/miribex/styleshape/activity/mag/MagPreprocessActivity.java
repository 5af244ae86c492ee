/*
 * Prepares a user picture for each model of an effect, runs that work in background dispatchers,
 * and when all are counted opens MagMainActivity with the outputs that exist. onCreate reads the
 * effect name, PreEffectBean and Mp4 flag from the intent, then posts startProcessing to the main
 * looper so it runs after onResume has registered the result receiver. Completion and failure
 * broadcasts update completedCount, which is sent through progressLiveData to an observer that
 * compares it with modelCount. Being active decides whether reaching the total navigates forward
 * or just finishes. Back presses show an exit confirmation.
 */
package com.miribex.styleshape.activity.mag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.ad.NativeAdManager;
import app.config.AdPlacements;
import com.miribex.styleinstashape.R;
import com.bumptech.glide.Glide;
import com.galmerix.libmultieffecter.pre.CacheTheadExeutor;
import com.galmerix.libmultieffecter.pre.EffectModelCmdManager;
import com.galmerix.libmultieffecter.pre.PreEffectBean;
import com.galmerix.libmultieffecter.pre.PreProcessingBean;
import com.galmerix.libmultieffecter.pre.ProcessListForEffect;
import com.galmerix.libmultieffecter.queues.ModelQueueDispathcer;
import com.galmerix.libmultieffecter.ui.ModelResultActions;
import ui.dialog.ConfirmDialog;
import effect.EffectPathUtils;
import effect.ModelEffectDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 为当前动效的每个 model 预处理图片，全部完成后跳转到动效预览页（{@link MagMainActivity}）。
 */
public class MagPreprocessActivity extends AppCompatActivity {

    /**
     * Supplies the model list: its size gives modelCount, and its entries give the original images
     * and model paths.
     */
    PreEffectBean effectBean;

    /**
     * 当前处理的effect名称
     */
    String effectResName;

    ImageButton backButton;

    /**
     * Model process workers
     */
    List workers = new ArrayList<>();
    /**
     * Model number of the effect json
     */
    int modelCount = 0;

    /**
     * 处理线程完成图片计数
     */
    int completedCount;

    /**
     * Built by cmdManager from effectBean. Its size, not modelCount, sets how many workers
     * queueModels creates.
     */
    private ProcessListForEffect processList;
    private EffectModelCmdManager cmdManager;

    /**
     * Created on the first back press and reused after that.
     */
    private ConfirmDialog exitDialog = null;

    /**
     * 处理完成后转向编辑页面
     */
    private void navigateToMain() {
        // Keeps only models whose output PNG exists, so the two lists stay paired by index. For
        // example, with 3 models and index 1's PNG missing, both lists hold entries 0 and 2.
        // finish() takes this screen off the back stack.
        ArrayList<String> filterList = new ArrayList<>();
        ArrayList<String> effectList = new ArrayList<>();
        List<PreProcessingBean> modelList = effectBean.getModel_list();
        String outlineDir = EffectPathUtils.getEffectFolder(this, effectResName);
        for (int i = 0; i < modelCount; i++) {
            String filePath = EffectPathUtils.getPngFileName(i);
            if (new File(outlineDir + filePath).exists()) {
                filterList.add(filePath);
                effectList.add(modelList.get(i).getModel_path());
            }
        }
        Intent intent = new Intent(this, MagMainActivity.class);
        intent.putExtra("effect_res_name", effectResName);
        intent.putStringArrayListExtra("user_pics", filterList);
        intent.putStringArrayListExtra("model_pics", effectList);
        intent.putExtra("is_mp4", isMp4);
        startActivity(intent);
        finish();
    }

    /**
     * Runs on the main thread through the posted Runnable, so setValue is allowed here. Each
     * non-null dispatcher goes to the shared cached executor.
     */
    private void startProcessing() {
        cmdManager = new EffectModelCmdManager();
        cmdManager.setEffectProcessList(effectBean);
        processList = cmdManager.getProcessListForEffect();
        //启动队列生成工作项
        queueModels();
        for (int i = 0; i < workers.size(); i++) {
            ModelEffectDispatcher dispatcher = (ModelEffectDispatcher) workers.get(i);
            if (dispatcher != null) {
                //启动
                CacheTheadExeutor.getExecutor().execute(dispatcher);
                completedCount = 0;
                progressLiveData.setValue(completedCount);
            }
        }
    }

    /**
     * Finishes only on confirm; cancel and back keep processing going.
     */
    private void backImpl() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog();
        }
        exitDialog.showExitWarning(this, new ConfirmDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                MagPreprocessActivity.this.finish();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onBack() {

            }
        });
    }


    /**
     * Shows a native ad for the processing placement in native_container; none of the show
     * callbacks does anything.
     */
    public void loadNativeAd() {
        ViewGroup adContainer = (ViewGroup) findViewById(R.id.native_container);
        NativeAdManager.getInstance(this, AdPlacements.getMagProcessNativePlacement())
                .showAd(this, adContainer, 15000L, R.layout.native_ad_style, new NativeAdManager.ShowCallback() {
                    @Override
                    public void reloadAd() {
                    }

                    @Override
                    public void showSucc() {

                    }

                    @Override
                    public void showFail(int errorCode) {
                    }
                });
    }

    private boolean isMp4;

    // livedata发送计数，相当于线程回调
    MutableLiveData progressLiveData = new MutableLiveData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Back presses are wired before anything else so the exit dialog covers the whole
        // processing time.
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ai_preprocess);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backImpl();
            }
        });

        Intent intent = getIntent();
        effectResName = intent.getStringExtra("effect_res_name");
        effectBean = (PreEffectBean) intent.getSerializableExtra("effect_bean");

        Log.d("MaskDebug", "===== MagPreprocessActivity 收到参数 =====");
        Log.d("MaskDebug", "effect_res_name=" + effectResName + ", is_mp4=" + intent.getBooleanExtra("is_mp4", false));
        if (effectBean != null && effectBean.getModel_list() != null) {
            for (int i = 0; i < effectBean.getModel_list().size(); i++) {
                PreProcessingBean model = effectBean.getModel_list().get(i);
                boolean isCutout = model.getProcessor() != null && model.getProcessor().contains("cut");
                Log.d("MaskDebug", "  收到 model[" + i + "] processor=\"" + model.getProcessor()
                        + "\", 是否抠图=" + isCutout + ", oriImage=" + model.getOriImage());
            }
        } else {
            Log.w("MaskDebug", "收到的 preEffectBean 或 model_list 为 null！");
        }

        backButton = (ImageButton) findViewById(R.id.prepare_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backImpl();
            }
        });

        // The total that the progress observer waits for; effectBean and its model list are used
        // here without a null check.
        modelCount = effectBean.getModel_list().size();

        // Mp4 标记透传给预览页
        isMp4 = intent.getBooleanExtra("is_mp4", false);
        loadNativeAd();
        // Uses the first model's original image as the background preview; an empty list or load
        // error is only logged.
        try {
            String oriImage = effectBean.getModel_list().get(0).getOriImage();
            Glide.with(this).load(oriImage).thumbnail().into(((ImageView) findViewById(R.id.imageView2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Started last, after modelCount and isMp4 have been set, and once onResume has
        // registered the receiver, so that a model that fails at once is still heard.
        new Handler(Looper.getMainLooper()).post(this::startProcessing);
    }

    /**
     * Marks the screen inactive, so a completion arriving in the background finishes this activity
     * instead of opening the preview.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The receiver stays registered until onDestroy, so results broadcast while paused are
        // still counted.
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super and nulled, so a new instance registers afresh in onResume.
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
        super.onDestroy();
    }

    // 标记Activity是否是激活状态
    private boolean isActive;
    BroadcastReceiver resultReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        // 观察处理完成计数
        progressLiveData.observe(this, new Observer<Integer>() {
            /**
             * Called when the data is changed.
             *
             * @param integer The new data
             */
            @Override
            public void onChanged(Integer integer) {
                handleProgress(integer);
            }

            private void handleProgress(Integer progress) {
                if (progress == null) return;
                //最后一张图也处理完成
                if (progress == modelCount && !isFinishing()) {
                    if (isActive) {
                        navigateToMain();
                    } else {
                        finish();
                    }
                }
            }
        });
        isActive = true;
        // The receiver is created and registered on the first resume only; later resumes keep it.
        if (resultReceiver != null) return;
        // 注册接收模型处理结果的广播
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                String action = intent.getAction();
                if (ModelResultActions.MODEL_COMPLETE.equals(action)) {
                    // Each completion adds one and posts the new total to the observer.
                    completedCount += 1;
                    progressLiveData.postValue(completedCount);
                } else if (ModelResultActions.MODEL_FAIL.equals(action)) {
                    // A failure before any completion ends the screen. After at least one
                    // completion, a failure still counts toward the total, and navigateToMain then
                    // skips the missing PNG. For example, with 3 models: complete, fail, complete
                    // reaches 3 and navigates.
                    if (completedCount == 0) {
                        finish();
                    } else {
                        completedCount += 1;
                        progressLiveData.postValue(completedCount);
                    }
                }
            }
        };
        // The connectivity action also passes the filter but matches neither branch, so it is
        // ignored. RECEIVER_NOT_EXPORTED admits only broadcasts from this app.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ModelResultActions.MODEL_COMPLETE);
        filter.addAction(ModelResultActions.MODEL_FAIL);
        registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }


    /**
     * 为每个 model 创建处理任务并加入 workers
     */
    public void queueModels() {
        // For each process-list index i, creates a dispatcher with the effect folder, the PNG
        // output path for i and the shared process list, then gives it model i's original image
        // and the index i. Model i must therefore exist for every process index.
        List<PreProcessingBean> modelList = effectBean.getModel_list();
        int processCount = processList.getSize();
        String outlineDir = EffectPathUtils.getEffectFolder(this, effectResName);
        String effectPath;
        for (int i = 0; i < processCount; i++) {
            effectPath = EffectPathUtils.getEffectPngPath(this, effectResName, i);
            ModelQueueDispathcer dispatcher = new ModelEffectDispatcher(outlineDir, effectPath, processList);
            dispatcher.doGetPngTask(this, modelList.get(i).getOriImage());
            dispatcher.initQueueTask(this, i);
            workers.add(dispatcher);
        }
    }

}
