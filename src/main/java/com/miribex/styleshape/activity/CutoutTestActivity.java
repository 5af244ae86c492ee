package com.miribex.styleshape.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.miribex.styleinstashape.R;
import com.galmerix.libmultieffecter.queues.CutPastQueueTask;
import com.galmerix.libmultieffecter.queues.QueueTask;

import java.io.InputStream;

/**
 * Test screen that picks an image, downsamples it and runs CutPastQueueTask on it off the main
 * thread.
 */
public class CutoutTestActivity extends AppCompatActivity {

    // UI Components
    private ImageView originalView;
    private ImageView resultView;
    private Button pickButton;
    private Button cutoutButton;
    private ProgressBar progressBar;
    private TextView statusText;

    // Data
    private Bitmap sourceBitmap;
    private Bitmap resultBitmap;
    private volatile boolean cutoutRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutout_test);

        initViews();
        bindListeners();
    }

    private void initViews() {
        originalView = findViewById(R.id.iv_original);
        resultView = findViewById(R.id.iv_result);
        pickButton = findViewById(R.id.btn_pick_image);
        cutoutButton = findViewById(R.id.btn_start_cutout);
        progressBar = findViewById(R.id.progress_bar);
        statusText = findViewById(R.id.tv_status);

        // 设置默认状态
        cutoutButton.setEnabled(false);
        progressBar.setVisibility(View.GONE);
    }

    private void bindListeners() {
        pickButton.setOnClickListener(this::onPickClick);
        cutoutButton.setOnClickListener(this::onCutoutClick);
    }
    // 获取相片
    private void onPickClick(View v) {
        pickImage();
    }

    private void onCutoutClick(View v) {
        startCutout();
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 1001 must match the check in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the current image and result untouched.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            loadImage(uri);
        }
    }

    private void loadImage(Uri uri) {
        try {
            // Any exception here, including a failed open or decode, ends in the toast below.
            InputStream inputStream = getContentResolver().openInputStream(uri);
            sourceBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

            if (sourceBitmap != null) {
                // 图片缩小（降采样）
                sourceBitmap = scaleDownBitmap(sourceBitmap);

                // 显示原图
                originalView.setImageBitmap(sourceBitmap);
                resultView.setImageResource(android.R.color.transparent);
                // Cutout is only enabled after a successful decode, because initViews starts the
                // button disabled.
                cutoutButton.setEnabled(true);
                statusText.setText("已选择图片，点击开始抠图");

                // 清除之前的结果
                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                    resultBitmap.recycle();
                    resultBitmap = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "加载图片失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 对大图进行降采样处理
     * 如果像素数量大于 4194304 (2048 * 2048)，则缩小图片
     */
    private Bitmap scaleDownBitmap(Bitmap original) {
        // Null or recycled input is returned as is, so callers must check it themselves.
        if (original == null || original.isRecycled()) {
            return original;
        }

        int width = original.getWidth();
        int height = original.getHeight();
        int pixels = width * height;
        int maxPixels = 2048 * 2048; // 4194304

        if (pixels > maxPixels) {
            // 计算缩放比例
            float scaleFactor = (float) (1.0 / Math.sqrt((double) pixels / maxPixels * 1.02));

            // 创建缩放矩阵
            Matrix matrix = new Matrix();
            matrix.postScale(scaleFactor, scaleFactor);

            // 创建缩小后的图片
            Bitmap scaledBitmap = Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);

            // 回收原图
            if (scaledBitmap != original) {
                original.recycle();
            }

            return scaledBitmap;
        }

        return original;
    }

    // 开始抠图
    private void startCutout() {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            Toast.makeText(this, "请先选择图片", Toast.LENGTH_SHORT).show();
            return;
        }

        // 禁用按钮，显示进度条
        cutoutButton.setEnabled(false);
        pickButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText("抠图中，请稍候...");

        // 创建抠图任务
        CutPastQueueTask cutPastQueueTask = new CutPastQueueTask(this);
        cutPastQueueTask.setOnQueueTaskListener(new QueueTask.OnQueueTaskListener() {
            @Override
            public void onFail(QueueTask task) {
                cutoutRunning = false;
                // Listener callbacks can arrive on the worker thread, so all view changes go
                // through runOnUiThread.
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    cutoutButton.setEnabled(true);
                    pickButton.setEnabled(true);

                    // 获取失败原因
                    String errorMsg = "抠图失败";
                    // Error code and info are only available when the task is a CutPastQueueTask.
                    // Otherwise the generic message stays.
                    if (task instanceof CutPastQueueTask) {
                        CutPastQueueTask cutTask = (CutPastQueueTask) task;
                        int errorCode = cutTask.getErrorCode();
                        String errorInfo = cutTask.getErrorInfo();
                        errorMsg = String.format("✗ 抠图失败\nCode: %d\nInfo: %s", errorCode, errorInfo);
                    }

                    statusText.setText(errorMsg);
                    Toast.makeText(CutoutTestActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onLoad(QueueTask task, Bitmap bitmap) {
                cutoutRunning = false;
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    cutoutButton.setEnabled(true);
                    pickButton.setEnabled(true);

                    if (bitmap != null && !bitmap.isRecycled()) {
                        resultBitmap = bitmap;
                        resultView.setImageBitmap(resultBitmap);
                        statusText.setText("✓ 抠图成功！");
                        Toast.makeText(CutoutTestActivity.this, "抠图成功", Toast.LENGTH_SHORT).show();
                    } else {
                        statusText.setText("✗ 抠图返回空结果");
                        Toast.makeText(CutoutTestActivity.this, "抠图返回空结果", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // 在后台线程执行抠图
        cutoutRunning = true;
        new Thread(() -> {
            // load runs on a plain thread and reads sourceBitmap when that thread runs.
            cutPastQueueTask.load(sourceBitmap);
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 回收 Bitmap 资源
        if (!cutoutRunning && sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }
}
