/*
 * Hosts a crop editor: it inflates its layout into itself and wires a crop image view, an overlay,
 * a rotation ruler inside a horizontal scroller and a group of aspect-ratio radio buttons, then
 * reports the outcome to an OnCutViewListener. setCropBitmap configures the crop view and overlay,
 * picks an output file under the app's files directory and hands the bitmap over. Once loading
 * finishes, transformListener attaches the cancel and ok handlers and links the ruler to rotation.
 * Choosing a ratio button sets the target aspect ratio, swaps the highlighted icon using
 * checkedModeId as shared state, and clears rotation. Pressing ok crops and saves, then delivers
 * the resulting Uri on the main thread; cancel, or back confirmed in a dialog, leads to onCancel.
 */
package com.bramerel.suit.square.widget.crop;

import callback.CropCallback;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.crop.view.GestureCropImageView;
import com.bramerel.suit.square.widget.crop.view.MyHorizontalScrollView;
import com.bramerel.suit.square.widget.crop.view.OverlayView;
import com.bramerel.suit.square.widget.crop.view.RuleView;
import com.bramerel.suit.square.widget.crop.view.TransformImageView;
import com.bramerel.suit.square.widget.crop.view.UCropView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the click listener for the cancel and ok buttons and the change listener for the
 * ratio group, so onClick and onCheckedChanged branch on view ids.
 */
public class CutEditView extends FrameLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    /**
     * Receives the outcome: onCancel from the cancel button or the confirmed back dialog, and
     * onCropped with the saved file's Uri, which is only ever delivered through a post to the main
     * looper.
     */
    public interface OnCutViewListener {
        void onCancel();
        void onCropped(Uri uri);
    }

    /**
     * Relies on the views found by initViews, so it works only after construction. Any exception
     * in the setup is printed and swallowed, which leaves cropWidth and cropHeight at their
     * earlier values; the size label can then read 0x0.
     */
    public void setCropBitmap(Bitmap cropBitmap) {
        try {
            cropImageView.setMaxBitmapSize(0);
            cropImageView.setMaxScaleMultiplier(10.f);
            cropImageView.setImageToWrapCropBoundsAnimDuration(500);
            overlayView.setFreestyleCropEnabled(true);
            overlayView.setDimmedColor(getResources().getColor(R.color.color_default_dimmed));
            overlayView.setCircleDimmedLayer(false);
            overlayView.setShowCropFrame(true);
            overlayView.setCropFrameColor(getResources().getColor(R.color.color_default_crop_frame));
            overlayView.setCropFrameStrokeWidth(getResources().getDimensionPixelSize(R.dimen.default_crop_frame_stoke_width));
            overlayView.setShowCropGrid(true);
            overlayView.setCropGridRowCount(2);
            overlayView.setCropGridColumnCount(2);
            overlayView.setCropGridColor(getResources().getColor(R.color.color_default_crop_grid));
            overlayView.setCropGridStrokeWidth(getResources().getDimensionPixelSize(R.dimen.default_crop_grid_stoke_width));
            // Target aspect ratio 0 matches what initViews sets for the default free mode.
            cropImageView.setTargetAspectRatio(0);
            cropImageView.setScaleEnabled(true);
            cropImageView.setRotateEnabled(false);
            // Size caps handed to the crop view for the saved image: 720 wide and 1280 high.
            cropImageView.setMaxResultImageSizeX(720);
            cropImageView.setMaxResultImageSizeY(1280);
            // getExternalFilesDir returns null when shared storage is unavailable. The internal
            // files directory is used in that case.
            File baseDir = context.getExternalFilesDir(null);
            if (baseDir == null) {
                baseDir = context.getFilesDir();
            }
            String absPath = baseDir.getAbsolutePath();
            // A separator is appended only when the path lacks one, so "tmp" is never joined with
            // a doubled separator.
            if (!absPath.endsWith(File.separator)) {
                absPath = absPath + File.separator;
            }
            absPath = absPath + "tmp";
            File folder = new File(absPath);
            if (!folder.exists()) {
                // mkdirs also creates any missing parent directories.
                folder.mkdirs();
            }
            // The millisecond timestamp gives each call a distinct name, e.g. <files
            // dir>/tmp/Crop_<millis>.jpg.
            absPath = absPath + File.separator + "Crop_" + System.currentTimeMillis() + ".jpg";
            cropPath = absPath;
            cropImageView.setCropBitmap(cropBitmap,absPath);
            // Ruler value 9 is the centre, which the angle mapping below turns into zero rotation.
            ruleView.setDefaultScaleValue(9);
            // The source size is kept so the size label can divide it by the current zoom.
            cropWidth = cropBitmap.getWidth();
            cropHeight = cropBitmap.getHeight();

        }catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same angle mapping as the listener set in onLoadComplete, but here an exception
        // is not caught.
        ruleView.setOnScaleListener(new RuleView.OnScaleListener() {
            @Override
            public void onScale(float proportion) {
                cropImageView.cancelAllAnimations();
                // Rule value 9 is the centre; each side maps to 45 degrees of rotation
                float tmp = proportion - 9;
                // Both branches equal (proportion - 9) / 9 * 45: 13.5 gives 22.5 degrees, 4.5
                // gives -22.5, 0 gives -45 and 18 gives 45.
                float angle;
                if(tmp >= 0) {
                    angle = tmp / 9 * 45;
                }else {
                    angle = (9 - proportion) / 9 * (-45);
                }
                float currentAngle = cropImageView.getCurrentAngle();
                // postRotate takes a delta, so subtracting the current angle makes the ruler set
                // an absolute angle: at 10 degrees, a target of 22.5 rotates by 12.5.
                cropImageView.postRotate(angle - currentAngle);
                float currentScale = cropImageView.getCurrentScale();
                cropSizeText.setVisibility(VISIBLE);
                // The label shows the source size divided by the zoom, truncated to int: a 1080 by
                // 1920 bitmap at scale 2.5 reads 432x768.
                cropSizeText.setText((int)(cropWidth / currentScale) + "x" + (int)(cropHeight / currentScale));
                // Each call starts a fresh fade from alpha 1 to 0 over 2000 ms, so the label
                // reappears at full opacity on every change and then fades out.
                ObjectAnimator.ofFloat(cropSizeText,"alpha",new float[]{1f,0f}).setDuration(2000).start();
                // Asks the view to fit the image to the crop bounds again after the rotation
                // changed its placement.
                cropImageView.setImageToWrapCropBounds();
            }
        });
    }

    /**
     * The Context from the constructor, used for the dialog builder and for locating the files
     * directories.
     */
    Context context;

    /**
     * Every constructor calls setupView, so the layout and the child references exist once
     * construction returns.
     */
    public CutEditView(@NonNull Context context) {
        super(context);
        setupView(context);
    }


    public CutEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }


    public CutEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }


    /**
     * Child views, looked up once in initViews; cropImageView and overlayView are taken from
     * cropView, not from the layout directly.
     */
    private UCropView cropView;
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;
    private ImageView cancelView;
    private ImageView okView;
    private RuleView ruleView;
    private MyHorizontalScrollView scrollView;
    private TextView cropSizeText;
    /**
     * Built on the first back press and reused afterwards.
     */
    private AlertDialog backDialog;

    /**
     * Dimensions of the bitmap given to setCropBitmap, used for the size label; both stay 0 until
     * then.
     */
    private int cropWidth = 0;
    private int cropHeight = 0;
    /**
     * Path of the output file chosen in setCropBitmap.
     */
    private String cropPath;

    /**
     * The eight ratio buttons; each has a matching branch in onCheckedChanged and in
     * setLastViewCommon.
     */
    RadioButton oriButton;
    RadioButton freeButton;
    RadioButton goldButton;
    RadioButton oneoneButton;
    RadioButton fourthreeButton;
    RadioButton threefourButton;
    RadioButton sixteennineButton;
    RadioButton ninesixteenButton;

    /**
     * May be null; every call site checks it before use.
     */
    OnCutViewListener cutListener;

    /**
     * Runs right after inflation, so findViewById sees the children of activity_cut_edit.
     */
    private void initViews() {
        cropView = findViewById(R.id.ucv_content);
        cancelView = findViewById(R.id.iv_cancel);
        okView = findViewById(R.id.iv_ok);
        ruleView = findViewById(R.id.rv_rotate_angle);
        scrollView = findViewById(R.id.hor_scrollview);
        cropSizeText = findViewById(R.id.tv_crop_wh);
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        // Attached here, before setCropBitmap hands over any bitmap.
        cropImageView.setTransformImageListener(transformListener);

        RadioGroup group = findViewById(R.id.rg_cut_mode);
        oriButton = findViewById(R.id.rb_cut_ori);
        freeButton = findViewById(R.id.rb_cut_free);
        goldButton = findViewById(R.id.rb_cut_gold);
        oneoneButton = findViewById(R.id.rb_cut_oneone);
        fourthreeButton = findViewById(R.id.rb_cut_fourthree);
        threefourButton = findViewById(R.id.rb_cut_threefour);
        sixteennineButton = findViewById(R.id.rb_cut_sixteennine);
        ninesixteenButton = findViewById(R.id.rb_cut_ninesixteen);

        List<RadioButton> list = new ArrayList<>();
        list.add(oriButton);
        list.add(freeButton);
        list.add(goldButton);
        list.add(oneoneButton);
        list.add(fourthreeButton);
        list.add(threefourButton);
        list.add(sixteennineButton);
        list.add(ninesixteenButton);
        // Each button's top drawable (index 1 of getCompoundDrawables) is shrunk to 1/1.3 of its
        // minimum size and set back as the only compound drawable; a 39 px icon becomes (int)(39 /
        // 1.3f) = 30 px.
        for (TextView rb : list) {
            Drawable[] ds = rb.getCompoundDrawables();
            Rect r = new Rect(0, 0, (int)(ds[1].getMinimumWidth()/1.3f), (int)(ds[1].getMinimumHeight()/1.3f));
            ds[1].setBounds(r);
            rb.setCompoundDrawables(null, ds[1], null, null);
        }
        list.clear();
        group.setOnCheckedChangeListener(this);

        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        // The ruler is given the scroller it lives in; the scroll listener that feeds it is added
        // in onLoadComplete.
        ruleView.setHorizontalScrollView(scrollView);
        cropImageView.setTargetAspectRatio(0);
        // Free mode is the starting selection. checkedModeId must name the highlighted button so
        // that setLastViewCommon later restores the right one.
        checkedModeId = R.id.rb_cut_free;
        freeButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
        // The free icon is decoded fresh and tinted, the same way onCheckedChanged highlights a
        // newly chosen button.
        Drawable icon = new BitmapDrawable(getResources(),
                tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.free_selector)));
        Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));
        icon.setBounds(r);
        freeButton.setCompoundDrawables(null, icon, null, null);

    }


    /**
     * Inflates with attachToRoot true, so the layout's root becomes a child of this FrameLayout,
     * then binds the children.
     */
    private void setupView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.activity_cut_edit, this,true);
        initViews();


    }

    /**
     * Receives load and transform events from cropImageView; the handlers it installs are what
     * make the editor interactive.
     */
    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onLoadComplete() {
            // Fades cropView to alpha 1 over 300 ms; a ViewPropertyAnimator starts on its own
            // without an explicit start().
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            Log.i("CutEditView","onLoadComplete");
            // Cancel and ok have no click listener before the image has loaded, so taps on them do
            // nothing until then.
            cancelView.setOnClickListener(CutEditView.this);
            okView.setOnClickListener(CutEditView.this);
            // Registers the ruler listener again, with the same mapping as in setCropBitmap but
            // wrapped in a try/catch that prints and ignores errors.
            ruleView.setOnScaleListener(new RuleView.OnScaleListener() {
                @Override
                public void onScale(float proportion) {
                    try {

                        cropImageView.cancelAllAnimations();
                        // Rule value 9 is the centre; each side maps to 45 degrees of rotation
                        float tmp = proportion - 9;
                        float angle;
                        if(tmp >= 0) {
                            angle = tmp / 9 * 45;
                        }else {
                            angle = (9 - proportion) / 9 * (-45);
                        }
                        float currentAngle = cropImageView.getCurrentAngle();
                        cropImageView.postRotate(angle - currentAngle);
                        float currentScale = cropImageView.getCurrentScale();
                        cropSizeText.setVisibility(VISIBLE);
                        cropSizeText.setText((int)(cropWidth / currentScale) + "x" + (int)(cropHeight / currentScale));
                        ObjectAnimator.ofFloat(cropSizeText,"alpha",new float[]{1f,0f}).setDuration(2000).start();
                        cropImageView.setImageToWrapCropBounds();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Scroll offsets from the horizontal scroller are forwarded unchanged to the ruler.
            scrollView.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
                @Override
                public void onScroll(int l, int t, int oldl, int oldt) {
                    ruleView.setScrollerChanged(l, t, oldl, oldt);
                }
            });
            // Puts the ruler back at its centre, which maps to zero rotation.
            ruleView.setDefaultScaleValue(9);
        }

        @Override
        public void onLoadFailure(Exception e) {
            Log.i("CutEditView","onLoadFailure : " + e.getMessage());

        }

        @Override
        public void onRotate(float currentAngle) {
            Log.i("CutEditView","onRotate: " + currentAngle);
        }

        @Override
        public void onScale(float currentScale) {
            Log.i("CutEditView","onScale: " + currentScale);

            cropSizeText.setVisibility(VISIBLE);
            cropSizeText.setText((int)(cropWidth / currentScale) + "x" + (int)(cropHeight / currentScale));
            ObjectAnimator.ofFloat(cropSizeText,"alpha",new float[]{1f,0f}).setDuration(2000).start();
        }
    };

    /**
     * Rotating by the negative of the current angle brings the image back to 0 degrees, e.g. at
     * -17.5 it calls postRotate(17.5).
     */
    private void resetRotation() {
        float currentAngle = cropImageView.getCurrentAngle();
        cropImageView.postRotate(-currentAngle);
    }

    /**
     * Creates the confirmation dialog lazily on first use and shows the same instance on later
     * calls.
     */
    private void showBackDialog() {
        if (backDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(getResources().getString(R.string.square_back_message));
            // Confirming dismisses the dialog and leaves through onCancel; the negative button
            // only dismisses.
            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (cutListener != null) {
                        cutListener.onCancel();
                    }
                }
            }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            backDialog = builder.create();
        }

        backDialog.show();
    }
    /**
     * Id of the ratio button currently drawn as selected; 0 until initViews sets it to the free
     * button, and compared with checkedId to skip a repeat selection.
     */
    int checkedModeId = 0;

    /**
     * Restores the given button to its unselected look: white text and its untinted icon, decoded
     * again at 1/1.3 size. Passing -1, or an id not among the eight buttons, changes nothing.
     */
    private void setLastViewCommon(int id) {
        if (id != -1 ) {
            if (id == R.id.rb_cut_ori) {
                oriButton.setTextColor(getResources().getColor(R.color.white));
                Drawable icon = new BitmapDrawable(getResources(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ori_selector));
                Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));

                icon.setBounds(r);
                oriButton.setCompoundDrawables(null, icon, null, null);
            }else if (id == R.id.rb_cut_free) {
                freeButton.setTextColor(getResources().getColor(R.color.white));
                Drawable icon = new BitmapDrawable(getResources(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.free_selector));
                Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));
                icon.setBounds(r);
                freeButton.setCompoundDrawables(null, icon, null, null);
            }else if (id == R.id.rb_cut_gold) {
                goldButton.setTextColor(getResources().getColor(R.color.white));
                Drawable icon = new BitmapDrawable(getResources(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ori_gold));
                Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));
                icon.setBounds(r);
                goldButton.setCompoundDrawables(null, icon, null, null);
            }else if (id == R.id.rb_cut_oneone) {
                oneoneButton.setTextColor(getResources().getColor(R.color.white));
                Drawable icon = new BitmapDrawable(getResources(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.oneone_selector));
                Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));
                icon.setBounds(r);
                oneoneButton.setCompoundDrawables(null, icon, null, null);
            }else if (id == R.id.rb_cut_fourthree) {
                fourthreeButton.setTextColor(getResources().getColor(R.color.white));
                Drawable icon = new BitmapDrawable(getResources(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.fourthree_selector));
                Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));
                icon.setBounds(r);
                fourthreeButton.setCompoundDrawables(null, icon, null, null);
            }else if (id == R.id.rb_cut_threefour) {
                threefourButton.setTextColor(getResources().getColor(R.color.white));
                Drawable icon = new BitmapDrawable(getResources(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.threefour_selector));
                Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));
                icon.setBounds(r);
                threefourButton.setCompoundDrawables(null, icon, null, null);
            }else if (id == R.id.rb_cut_sixteennine) {
                sixteennineButton.setTextColor(getResources().getColor(R.color.white));
                Drawable icon = new BitmapDrawable(getResources(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.sixteennine_selector));
                Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));
                icon.setBounds(r);
                sixteennineButton.setCompoundDrawables(null, icon, null, null);
            }else if (id == R.id.rb_cut_ninesixteen) {
                ninesixteenButton.setTextColor(getResources().getColor(R.color.white));
                Drawable icon = new BitmapDrawable(getResources(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.ninesixteen_selector));
                Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));
                icon.setBounds(r);
                ninesixteenButton.setCompoundDrawables(null, icon, null, null);
            }
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap where every pixel keeps its alpha but takes the highlight
     * color. The input is recycled, so callers pass a freshly decoded bitmap and must not touch it
     * afterwards; null or recycled input yields null.
     */
    public Bitmap tintBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.isRecycled()) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bitmap, 0,0,null);
        // SRC_IN keeps the drawn icon's coverage and replaces its colors with the solid color,
        // producing a one-color silhouette.
        canvas.drawColor(getResources().getColor(R.color.new_home_bg_color), PorterDuff.Mode.SRC_IN );
        bitmap.recycle();
        return bmp;
    }

    /**
     * Handles a ratio change in a fixed order: ruler back to centre and target ratio applied,
     * then, only if the button differs from checkedModeId, the old button reset through
     * setLastViewCommon, the new one highlighted, freestyle toggled and rotation cleared.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The ruler returns to centre even when the already selected button is chosen again.
        ruleView.setDefaultScaleValue(9);
        if(checkedId == R.id.rb_cut_ori) {
            // The ratio is applied before the early return, so choosing the current button again
            // still sends it to the crop view.
            cropImageView.setTargetAspectRatio(0);
            if (checkedModeId == R.id.rb_cut_ori) return;
            setLastViewCommon(checkedModeId);
            checkedModeId = R.id.rb_cut_ori;
            oriButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable icon = new BitmapDrawable(getResources(),
                    tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ori_selector)));
            Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));
            icon.setBounds(r);
            oriButton.setCompoundDrawables(null, icon, null, null);
        }else if (checkedId == R.id.rb_cut_free) {
            cropImageView.setTargetAspectRatio(0);
            if (checkedModeId == R.id.rb_cut_free) return;
            setLastViewCommon(checkedModeId);
            checkedModeId = R.id.rb_cut_free;
            freeButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable icon = new BitmapDrawable(getResources(),
                    tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.free_selector)));
            Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));

            icon.setBounds(r);
            freeButton.setCompoundDrawables(null, icon, null, null);
        }else if (checkedId == R.id.rb_cut_gold) {
            // 0.618 approximates the reciprocal of the golden ratio.
            cropImageView.setTargetAspectRatio(0.618f);
            if (checkedModeId == R.id.rb_cut_gold) return;
            setLastViewCommon(checkedModeId);
            checkedModeId = R.id.rb_cut_gold;
            goldButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable icon = new BitmapDrawable(getResources(),
                    tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ori_gold)));
            Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));
            icon.setBounds(r);
            goldButton.setCompoundDrawables(null, icon, null, null);
        }else if (checkedId == R.id.rb_cut_oneone) {
            cropImageView.setTargetAspectRatio(1);
            if (checkedModeId == R.id.rb_cut_oneone) return;
            setLastViewCommon(checkedModeId);
            checkedModeId = R.id.rb_cut_oneone;
            oneoneButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable icon = new BitmapDrawable(getResources(),
                    tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.oneone_selector)));
            Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));
            icon.setBounds(r);
            oneoneButton.setCompoundDrawables(null, icon, null, null);
        }else if (checkedId == R.id.rb_cut_fourthree) {
            // 1.3333334f, 0.75f, 1.7777778f and 0.5625f are 4/3, 3/4, 16/9 and 9/16 rounded to
            // float, matching the button ids.
            cropImageView.setTargetAspectRatio(1.3333334f);
            if (checkedModeId == R.id.rb_cut_fourthree) return;
            setLastViewCommon(checkedModeId);
            checkedModeId = R.id.rb_cut_fourthree;
            fourthreeButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable icon = new BitmapDrawable(getResources(),
                    tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.fourthree_selector)));
            Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));
            icon.setBounds(r);
            fourthreeButton.setCompoundDrawables(null, icon, null, null);
        }else if (checkedId == R.id.rb_cut_threefour) {
            cropImageView.setTargetAspectRatio(0.75f);
            if (checkedModeId == R.id.rb_cut_threefour) return;
            setLastViewCommon(checkedModeId);
            checkedModeId = R.id.rb_cut_threefour;
            threefourButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable icon = new BitmapDrawable(getResources(),
                    tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.threefour_selector)));
            Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));
            icon.setBounds(r);
            threefourButton.setCompoundDrawables(null, icon, null, null);
        }else if (checkedId == R.id.rb_cut_sixteennine) {
            cropImageView.setTargetAspectRatio(1.7777778f);
            if (checkedModeId == R.id.rb_cut_sixteennine) return;
            setLastViewCommon(checkedModeId);
            checkedModeId = R.id.rb_cut_sixteennine;
            sixteennineButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable icon = new BitmapDrawable(getResources(),
                    tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sixteennine_selector)));
            Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));
            icon.setBounds(r);
            sixteennineButton.setCompoundDrawables(null, icon, null, null);
        }else if (checkedId == R.id.rb_cut_ninesixteen) {
            cropImageView.setTargetAspectRatio(0.5625f);
            if (checkedModeId == R.id.rb_cut_ninesixteen) return;
            setLastViewCommon(checkedModeId);
            checkedModeId = R.id.rb_cut_ninesixteen;
            ninesixteenButton.setTextColor(getResources().getColor(R.color.new_home_bg_color));
            Drawable icon = new BitmapDrawable(getResources(),
                    tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ninesixteen_selector)));
            Rect r = new Rect(0, 0, (int)(icon.getMinimumWidth()/1.3f), (int)(icon.getMinimumHeight()/1.3f));
            icon.setBounds(r);
            ninesixteenButton.setCompoundDrawables(null, icon, null, null);
        }

        // Only the free button lets the overlay be resized freely; every other selection turns
        // freestyle off.
        int freeMode = checkedId == R.id.rb_cut_free ? 1 : 0;
        overlayView.setFreestyleCropEnabled(freeMode == 1);

        // Rotation is cleared only when the selection changed, because the early returns above
        // skip these lines.
        resetRotation();
        cropImageView.setImageToWrapCropBounds();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            if (cutListener != null) {
                cutListener.onCancel();
            }
        }else if (id == R.id.iv_ok) {
            // Crops the current view and saves it as PNG with quality 100; success and failure
            // come back through CropCallback.
            cropImageView.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, new CropCallback() {
                @Override
                public void onBitmapCropped(final @NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                    // Posting to the main looper runs onCropped on the UI thread, whichever thread
                    // invoked onBitmapCropped.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (cutListener != null) {
                                cutListener.onCropped(resultUri);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Throwable t) {
                    // On failure a toast is shown and the editor stays open; the listener is not
                    // told.
                    t.printStackTrace();
                    Toast.makeText(getContext(),"cut failed,very sorry about it!", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Shows the confirmation dialog and reports the back key as handled; other keys stay
        // unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return false;
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks, as every use checks for
     * null.
     */
    public void setOnCutViewListener(OnCutViewListener l) {
        this.cutListener = l;
    }
}
