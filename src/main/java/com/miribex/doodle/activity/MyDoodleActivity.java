package com.miribex.doodle.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.miribex.doodle.DoodleParams;
import com.miribex.doodle.R;
import com.miribex.doodle.view.MyDoodleView;

import doodle.DoodleOutput;

import java.io.File;
import java.io.FileOutputStream;

import utils.LogUtils;
import media.render.Log2;
import utils.MathUtils;
import utils.StatusBarHelper;

import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

public class MyDoodleActivity extends FragmentActivityTemplate {
    MyDoodleView doodleView;//涂鸦 
    FrameLayout doodleContainer;//涂鸦view容器
    private String imagePath;
    private DoodleParams doodleParams;

    private void initDoodleView(Bitmap bitmap) {
        doodleView = new MyDoodleView(this, bitmap, doodleParams);
        doodleView.setOnMyDoodleViewListener(new MyDoodleView.DoodleListener() {
            @Override
            public void onDisCard() {
                onDoodleDiscard();
            }

            @Override
            public void onError(int code, String msg) {
                onDoodleError(code, msg);
            }

            @Override
            public void onOutput(DoodleOutput doodleOutput) {
                saveDoodleResult(doodleOutput);
            }
        });

        doodleContainer = findViewById(R.id.ly_my_doodle_view_container);
        doodleContainer.addView(doodleView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private boolean isDoodleEditing() {
        if (doodleView != null)
            return doodleView.isEditing();
        else
            return false;
    }

    protected void onDoodleDiscard() {
        finish();
    }

    protected void onDoodleError(int errType, String msg) {
        setResult(-111);
        finish();
    }

    protected void saveDoodleResult(DoodleOutput doodleOutput) {
        String path = doodleParams.label;
        boolean isFile = doodleParams.savePathIsDirectory;
        File file;
        File folder;

        if (TextUtils.isEmpty(path)) {
            File folderSD = new File(Environment.getExternalStorageDirectory(), "DCIM");
            folder = new File(folderSD, "Doodle");
            file = new File(folder, System.currentTimeMillis() + ".png");
        } else if (isFile) {
            folder = new File(path);
            file = new File(folder, System.currentTimeMillis() + ".png");
        } else {
            file = new File(path);
            folder = file.getParentFile();
        }

        folder.mkdirs();

        FileOutputStream ostream = null;
        try {
            ostream = new FileOutputStream(file);
            Bitmap image = doodleOutput.getBitmap();
            image.compress(Bitmap.CompressFormat.PNG, 95, ostream);

            ContentResolver contentResolver = getContentResolver();

            MathUtils.insertImage(contentResolver, file.getAbsolutePath());

            Intent data = new Intent();
            data.putExtra("key_image_path", Uri.fromFile(file));
            setResult(RESULT_OK, data);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            onDoodleError(-2, e.getMessage());
        } finally {
            LogUtils.closeQuietly(ostream);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, true, false);

        if (doodleParams == null) {
            doodleParams = getIntent().getExtras().getParcelable("key_doodle_params");
        }

        if (doodleParams == null) {
            Log2.error("MyDoodleActivity", "mDoodleParams is null!");
            finish();
            return;
        }

        imagePath = doodleParams.imagePath;
        if (imagePath == null) {
            Log2.error("MyDoodleActivity", "mImagePath is null!");
            finish();
            return;
        }
        Log2.debug("MyDoodleActivity", imagePath);

        if (doodleParams.fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        Bitmap bitmap = MathUtils.loadBitmap(imagePath, this);
        if (bitmap == null) {
            Log2.error("MyDoodleActivity", "bitmap is null!");
            finish();
            return;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.doodle_activity_my);

        initDoodleView(bitmap);
    }

    @Override
    protected void onDestroy() {
        if (doodleView != null)
            doodleView.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isDoodleEditing()) {
            //编辑状态下不执行back事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        doodleParams = savedInstanceState.getParcelable("key_doodle_params");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key_doodle_params", doodleParams);
    }
}
