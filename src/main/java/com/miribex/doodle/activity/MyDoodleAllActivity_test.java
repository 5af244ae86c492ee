package com.miribex.doodle.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.miribex.doodle.DoodleParams;
import com.miribex.doodle.DoodleView;
import com.miribex.doodle.R;
import com.miribex.doodle.data.DoodleDataManager;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.doodleitem.pen.DoodlePen;
import com.miribex.doodle.doodleitem.shape.DoodleShape;
import com.miribex.doodle.view.DoodleBackView;
import com.miribex.doodle.view.DoodleFirstInView;
import com.miribex.doodle.view.bottomview.PensExpandableView;
import com.miribex.doodle.view.bottomview.PensView;

import config.ConfigStore;

import core.DoodleCallback;
import core.DoodleController;
import core.DoodleTouchDetector;

import model.DoodleBrush;
import model.DoodleIndexListener;
import model.DoodleItem;
import model.DoodleOperator;
import model.DoodleSelection;
import model.DoodleTool;

import doodle.DoodleOutput;

import java.io.File;
import java.io.FileOutputStream;

import utils.LogUtils;
import media.render.Log2;
import utils.MathUtils;
import utils.StatusBarHelper;

import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

public class MyDoodleAllActivity_test extends FragmentActivityTemplate {
    private String imagePath;
    private DoodleParams doodleParams;
    private DoodleView doodleView;
    private FrameLayout doodleContainer;
    private DoodleController doodleController;
    private float defaultPenSize = -1;
    private DoodleOperator doodleOperator;
    private PensExpandableView penPanel;
    private FrameLayout panelContainer;

    /**
     * 处理返回键
     *
     * @return 是否消费返回事件
     */
    private boolean handleBackPress() {
        // 1、当处于编辑状态时，退出编辑状态
        if (doodleView.isEditMode()) {
            doodleView.setEditMode(false);
            return true;
        }
        // 2、当引导界面处于显示状态时，退出引导界面
        if (firstInView != null && firstInView.isShowing()) {
            firstInView.hide();
            return true;
        }
        // 3、当返回界面不为空时
        if (backView != null) {
            // 4、如果当前状态是显示时，将要隐藏时显示返回按钮；如果是隐藏，将要显示则隐藏按钮
            if (backView.isShowing()) {
                backView.hide();
                findViewById(R.id.doodle_btn_back).setVisibility(View.VISIBLE);
            } else {
                backView.show();
                findViewById(R.id.doodle_btn_back).setVisibility(View.INVISIBLE);
            }
            // 5、只要点击了返回键，就消费点击事件
            return true;
        }
        return false;
    }

    private DoodleFirstInView firstInView;
    private DoodleBackView backView;

    private void initView() {
        firstInView = findViewById(R.id.view_first_in);
        if (ConfigStore.getValue(this, "doodle_view", "doodle_first_in") == null) {
            ConfigStore.setValue(this, "doodle_view", "doodle_first_in", "true");
            firstInView.setVisibility(View.VISIBLE);
        }
        backView = findViewById(R.id.view_back);
        backView.setOnBackListener(new DoodleBackView.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onCancel() {
                findViewById(R.id.doodle_btn_back).setVisibility(View.VISIBLE);
            }
        });
        //pens panel 画笔的主操作panel
        PensView.PenSelectListener penSelectListener = new PensView.PenSelectListener() {
            @Override
            public void onBrushTapped() {
                if (doodleOperator.getAllItem() == null || doodleOperator.getItemCount() == 0) {
                    finish();
                } else {
                    doodleOperator.clearAll();
                }
            }

            @Override
            public void onBrushDoubleTapped() {
                doodleOperator.redo();
            }

            @Override
            public void onPenSizeChanged() {

            }

            @Override
            public void onBrushCleared() {
                doodleOperator.undo();
            }

            @Override
            public void onBrushChanged(DoodlePen pen, DoodleShape shape, DoodleColor color, float size) {
                if (color != null && doodleOperator.getColor() != color) {
                    doodleOperator.setColor(color);
                }
                if (pen != null && doodleOperator.getPen() != pen) {
                    doodleOperator.setPen(pen);
                }
                if (shape != null && doodleOperator.getShape() != shape) {
                    doodleOperator.setShape(shape);
                }
                if (size != -1 && doodleOperator.getSize() != size) {
                    doodleOperator.setSize(size);
                }
            }

            @Override
            public void onEditEnd() {

            }

            @Override
            public void onSelectionChanged(boolean isEditing) {
                doodleOperator.setDrawPenSizeCircle(isEditing);
            }
        };

        penPanel = new PensExpandableView(this, defaultPenSize, penSelectListener);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        panelContainer = findViewById(R.id.doodle_panel);
        panelContainer.addView(penPanel, params);
    }


    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.doodle_btn_back) {
            handleBackPress();
        }
    }

    public void initDoodleData() {
        DoodleDataManager.getInstance(this).setLocalConfigName("doodle_pen_local.json");
        DoodleDataManager.getInstance(this).setServerUrl("https://materials.example/Material_library/public/V2/InstaSquareLite/getGroupDoodle");
        DoodleDataManager.getInstance(this).setPublicKey("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");
        DoodleDataManager.getInstance(this).loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, true, false);
        // 如果已有缓存保存的参数则使用缓存数据
        if (doodleParams == null) {
            doodleParams = getIntent().getExtras().getParcelable("key_doodle_params");
        }
        // 当上面都没有获取到图片数据时结束返回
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
        setContentView(R.layout.doodle_activity_my_all);

        initDoodleData();

        doodleContainer = findViewById(R.id.doodle_container);
        doodleView = new UndoRedoDoodleView(this, bitmap, doodleParams.transparent, new DoodleCallback() {
            @Override
            public void onReady(DoodleOperator operator) {
                doodleOperator.setSize(defaultPenSize);
                if (doodleOperator.getPen() == null) {
                    doodleOperator.setPen(DoodlePen.BRUSH);
                }
                if (doodleOperator.getShape() == null) {
                    doodleOperator.setShape(DoodleShape.HAND_WRITE);
                }
                if (doodleOperator.getColor() == null) {
                    doodleOperator.setColor(new DoodleColor(doodleParams.color));
                }
                doodleOperator.setZoomerScale(doodleParams.strokeWidth);
                doodleController.setTouchEnabled(doodleParams.touchEnabled);
            }

            @Override
            public void onSave(DoodleOperator operator, DoodleOutput doodleOutput, Runnable saveRunnable) {
                String path = doodleParams.label;
                boolean isFile = doodleParams.savePathIsDirectory;
                File file;
                File folder;

                if (TextUtils.isEmpty(path)) {
                    File folderSD = new File(Environment.getExternalStorageDirectory(), "DCIM");
                    folder = new File(folderSD, "Doodle");
                    file = new File(folder, System.currentTimeMillis() + ".jpg");
                } else if (isFile) {
                    folder = new File(path);
                    file = new File(folder, System.currentTimeMillis() + ".jpg");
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
                    data.putExtra("key_image_path", file.getAbsolutePath());
                    setResult(RESULT_OK, data);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    onDoodleError(-2, e.getMessage());
                } finally {
                    LogUtils.closeQuietly(ostream);
                    saveRunnable.run();
                }
            }

            public void onDoodleError(int errType, String msg) {
                setResult(-111);
                finish();
            }
        });
        doodleOperator = (DoodleOperator) doodleView;
        defaultPenSize = doodleParams.offsetY > 0 ? doodleParams.offsetY * doodleOperator.getUnitSize() : 0;
        if (defaultPenSize <= 0) {
            defaultPenSize = doodleParams.offsetX > 0 ? doodleParams.offsetX : doodleOperator.getSize();
        }

        doodleController = new DoodleController(doodleView, new DoodleController.DoodleControllerListener() {
            DoodleTool tool = null;
            DoodleBrush brush = null;
            Float lastScale = null;

            @Override
            public void onScaleChanged(final DoodleOperator operator, final float scaleX, float scaleY) {
            }

            @Override
            public void onItemSelected(DoodleOperator doodleOperator, DoodleSelection currentSelection, boolean selectedByUser) {
            }

            DoodleIndexListener indexListener = new DoodleIndexListener() {
                @Override
                public void onIndexChanged(int index) {
                }
            };

        });

        DoodleTouchDetector touchDetector = new DoodleTouchDetector(getApplicationContext(), doodleController);
        doodleView.setDefaultTouchDetector(touchDetector);

        doodleOperator.setIsDrawableOutside(doodleParams.drawableOutside);
        doodleContainer.addView(doodleView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        doodleOperator.setDoodleMinScale(doodleParams.alpha);
        doodleOperator.setDoodleMaxScale(doodleParams.scale);

        initView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && handleBackPress()) {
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

    private class UndoRedoDoodleView extends DoodleView {

        public UndoRedoDoodleView(Context context, Bitmap bitmap, boolean transparent, DoodleCallback callback) {
            super(context, bitmap, transparent, callback);
        }

        private void updateUndoRedoButtons() {
            if (penPanel == null) {
                return;
            }
            penPanel.setToolsBoxVisible(getItemCount() > 0);
            penPanel.setToolsBoxEnabled(getRedoItemCount() > 0);
        }


        @Override
        public void clear() {
            super.clear();
            updateUndoRedoButtons();
        }

        @Override
        public boolean undo() {
            boolean result = super.undo();
            updateUndoRedoButtons();
            return result;
        }

        @Override
        public boolean redo() {
            boolean result = super.redo();
            updateUndoRedoButtons();
            return result;
        }

        @Override
        public void addItem(DoodleItem item) {
            super.addItem(item);
            updateUndoRedoButtons();
        }
    }

}
