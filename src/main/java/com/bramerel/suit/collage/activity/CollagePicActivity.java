/*
 * Hosts the collage editor screen: it reads the selected photo URIs and media items from the
 * launching intent, crops them asynchronously into bitmaps in onResume, and then loads the
 * template saved for that photo count into the collage view. The bottom bar and the three layout
 * tabs open tool panels, and CollageViewUtil moves the collage around them. The static
 * CollageViewUtil.sBottomFunctionEnum records which panel is open and is read back when the photo
 * editor, long-press toast and back key decide what to do. Photo adds, deletes and replacements
 * must keep mAllImageUriList, mAllMediaItems and mSrcBitmaps aligned by index with the images in
 * the collage view. Sharing renders the collage to one bitmap and hands it to a subclass hook.
 */
package com.bramerel.suit.collage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.startup.AppInitializer;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.miribex.doodle.DoodleParams;
import com.miribex.doodle.view.MyDoodleView;
import com.miribex.sticker.StickerBarView;
import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.config.SysCollageConfig;
import com.bramerel.suit.collage.template.CollageStyleAdapter;
import com.bramerel.suit.collage.template.CollageStyleView;
import com.bramerel.suit.collage.template.TemplateManager;
import com.bramerel.suit.collage.util.CollageAdjustUtil;
import com.bramerel.suit.collage.util.CollageUtil;
import com.bramerel.suit.collage.util.LogFlurry;
import com.bramerel.suit.collage.util.ShuEventUtil;
import com.bramerel.suit.collage.widget.CollageLayoutView;
import com.bramerel.suit.collage.widget.CollageTopBar;
import com.bramerel.suit.collage.widget.CollageViewAdjustBar;
import com.bramerel.suit.collage.widget.bottombar.BottomBarAdapter;
import com.bramerel.suit.collage.widget.bottombar.BottomBarManager;
import com.bramerel.suit.collage.widget.bottombar.BottomBarView;
import com.bramerel.suit.collage.widget.filters.CollageViewFiltersBar;
import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;
import com.bramerel.suit.collage.widget.frame.CollageFramePoint;
import com.bramerel.suit.collage.widget.frame.CollageOnlineFrameView;
import com.bramerel.suit.collage.widget.groupbg.CollageBgGroupView;
import com.bramerel.suit.collage.widget.ratio.CollageRatioAdapter;
import com.bramerel.suit.collage.widget.ratio.CollageRatioManager;
import com.bramerel.suit.collage.widget.ratio.CollageRatioView;
import com.bramerel.suit.collage.widget.sticker.CollageStickerRecord;
import com.bramerel.suit.collage.widget.toolbar.PhotoEditBarManager;
import com.bramerel.suit.collage.widget.toolbar.PhotoEditBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.obvivex.collagelayout.template.TemplateInfo;
import org.obvivex.photoselector.service.ImageMediaItem;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;
import org.obvivex.systext.TextStickerHelper;

import config.DisplayUtils;
import doodle.DoodleOutput;
import analytics.EventTracker;
import messageutil.MessageUtil;
import uriresolve.UriPathResolver;

/**
 * Several protected methods here return fixed defaults (black bottom bar, no hidden buttons, no
 * banner ad, no share action, no analytics SDK) so a subclass can override them; onShareClick in
 * particular does nothing until overridden.
 */
public class CollagePicActivity extends FragmentActivityTemplate {

    private final static String TAG = "CollagePicActivity";
    /**
     * Request codes for startActivityForResult; onActivityResult tells results apart only by these
     * values and BG_PICK_IMAGE below, so the three must stay distinct.
     */
    public final static int ADD_SELECT_CODE = 1;
    public final static int REPLACE_IMAGE_CODE = 2;

    /**
     * Only TopAD is acted on: onCreate loads the banner into ad_banner when getAdSetting returns
     * it, which the default here always does.
     */
    public enum EnumAd {
        TopAD,
        BottomAD,
        NoAD
    }

    public EnumAd getAdSetting() {
        return EnumAd.TopAD;
    }

    private LinearLayout mBottomTemplateContainer; //菜单布局
    private RelativeLayout mBottomFunctionView;//功能二级菜单布局
    private RelativeLayout mLayoutContainer;
    private FrameLayout mCollageViewContainer;
    private BottomBarView mBottomBarView;

    protected RelativeLayout rootLayout;
    private FrameLayout mLongPressToastView; //长按toast view

    private FrameLayout layout_fl;
    private FrameLayout ratio_fl;
    private FrameLayout adjust_fl;

    private CollageStyleView mTemplateListView;  //模板二级菜单
    private CollageRatioView mCollageRatioView;
    private CollageViewAdjustBar mCollageAdjustView;
    private CollageViewFiltersBar mFilterViewBar;
    private PhotoEditBarView mPhotoEditBarView;
    private CollageBgGroupView mBgView;
    private StickerBarView mViewStickerBarView;
    private CollageOnlineFrameView mOnlineFrameView; //边框
    private TextStickerHelper mEditTextUtil;

    /**
     * Read only by onTopShareClick, which logs it as the FrameUse event when it is not empty.
     */
    protected String useFrameString = "";

    private CollageBgHelper.OnBgChangedListener mOnBgChangedLister;

    private LinearLayout mLayoutPhotoEditor;
    /**
     * Set only by showPhotoEditor and cleared only by hidePhotoEditor, so both can return early
     * instead of replaying their slide animation.
     */
    private boolean isShownPhotoEditorBar = false; //是否显示了编辑功能菜单

    private CollageTopBar viewTemplateTopBar;
    private View res_download_fail_toast;

    //模板
    private String mCurrentTemplateName = "";
    /**
     * mLastTemplateName is the template currently applied to the collage, while
     * mCurrentTemplateName holds the one last confirmed with the OK button; a difference between
     * them is what makes the confirm handler log collage_layout_use.
     */
    private String mLastTemplateName = "";
    protected CollageLayoutView tlView = null;

    /**
     * Only read in onResume, where it seeds mAllImageUriList the first time; all later edits go to
     * mAllImageUriList instead.
     */
    private List<Uri> mSrcImageUriList = null; // 合成图源图片：初始化时显示模板的Uri列表
    /**
     * Null until the INIT crop finishes, and several methods check for null or empty before
     * touching it; onDestroy recycles every bitmap it holds.
     */
    private List<Bitmap> mSrcBitmaps = null; // 合成图源图片：Bitmap列表,每张图片占用大量RAM空间

    private Bitmap mFilterShowBitmap;
    /**
     * Index i in mAllImageUriList and mAllMediaItems describes the same photo as
     * mSrcBitmaps.get(i), so deletes and replacements change all of them at the same index.
     */
    private ArrayList<Uri> mAllImageUriList = null;
    private ArrayList<ImageMediaItem> mAllMediaItems = null;

    private Bitmap shareBitmap = null;
    private CollageFrameBorderRes mBorderRes = null;//边框
    /**
     * Blocks a second share while one is running; onTopShareClick sets it and only onResume clears
     * it.
     */
    private boolean sharing = false;

    private ImageView mBtnConfirm = null;
    private View iv_contract; //比较按钮
    private boolean isFrameContract = false;

    /**
     * Observed in initView to show iv_contract when true and hide it when false;
     * onFrameItemClicked and the back key push new values.
     */
    private MutableLiveData<Boolean> frameContractLive = new MutableLiveData<>();
    private int mPhotoNum;
    /**
     * Photo count used for the last template list load; updateTemplateListView reloads the list
     * only when mPhotoNum differs from it.
     */
    private int mLastPhotoNum = 0;
    public final static int BG_PICK_IMAGE = 3;
    private boolean mIsShapeTemplate = false;
    private ViewGroup ad_banner; // top tab ad

    private BackAdUtil mBackAdUtil = null;
    private CollageAdjustUtil mAdjustUtil = null;
    private CollageViewUtil mCollageViewUtil = null;

    /**
     * Hard limit on photos in one collage; the toast in onAddItemCLick spells out the same number
     * as text.
     */
    public final static int MAX_PHOTO_NUM = 20;

    // 比例调整参数
    private int mInitRatioIndex = 0; //初始比例序号
    /**
     * mInitRatioIndex is the ratio index at the last confirm and mLastRatioIndex the one picked
     * most recently; the confirm button compares them to decide whether to log a ratio change.
     */
    private int mLastRatioIndex = 0; //最后选中的比例序号
    private float mCurrentRatio = 1f; //记录当前画布比例值
    private String mCanvasRatioName = "1:1"; //记录当前画布比例名称

    /**
     * Opens the ratio panel inside the bottom container, or does nothing if that panel is already
     * open with the ratio tab selected.
     */
    private void onRatioItemClicked() {
        if (mBottomTemplateContainer.getVisibility() == View.VISIBLE && ratio_fl.isSelected()) {
            return;
        }
        // The saved index is read before the view is built so the panel opens on the ratio the
        // user last chose.
        int position = CollageUtil.getInstance(this).getLastCanvasRatioIndex();
        boolean created = buildRatioView();
        // created表示第一次buildRatioView
        if (mBottomTemplateContainer.getVisibility() != View.VISIBLE) {
            showBottomViewContainer();
            LogFlurry.adjustLog("shadow_show");
        } else {
            mLayoutContainer.removeAllViews();
        }
        mLayoutContainer.addView(mCollageRatioView);

        // A newly built view gets its selection 150 ms later through mHandler, after it has been
        // added to the container; a reused view is selected at once.
        if (created) {
            mHandler.postDelayed(() -> mCollageRatioView.selectedItem(position), 150);
        } else {
            mCollageRatioView.selectedItem(position);
        }

        layout_fl.setSelected(false);
        ratio_fl.setSelected(true);
        adjust_fl.setSelected(false);
    }

    /**
     * Builds the ratio view once and returns true only on that first call, which is how
     * onRatioItemClicked decides whether to delay the selection.
     */
    private boolean buildRatioView() {
        if (mCollageRatioView == null) {
            mCollageRatioView = new CollageRatioView(this);
            mCollageRatioView.setListener(new CollageRatioAdapter.CanvasRatioChangeListener() {
                @Override
                public void onRatioChanged(int position, CollageRatioManager.RatioBean ratioB) {
                    // A ratio pick saves its index, resizes the collage to the new ratio and keeps
                    // the name for logging; for example picking a 4:3 item stores its position,
                    // passes its ratio value to changeLayoutRatio and sets mCanvasRatioName to its
                    // name.
                    mLastRatioIndex = position;
                    CollageUtil.getInstance(CollagePicActivity.this).setLastCanvasRatioIndex(mLastRatioIndex);
                    mCurrentRatio = ratioB.getRatio();
                    mCollageViewUtil.changeLayoutRatio(mCurrentRatio);
                    mCanvasRatioName = ratioB.getName(); // Flurry & ShuShu log
                }
            });
            return true;
        }
        return false;
    }

    //调整参数
    public void onAdjustItemClicked() {
        // Unlike the ratio view, the adjust view is rebuilt on every open so it reflects the
        // current collage view and mIsShapeTemplate; the early return skips this when the adjust
        // tab is already showing.
        if (mBottomTemplateContainer.getVisibility() == View.VISIBLE && adjust_fl.isSelected()) {
            return;
        }
        // The rebuild happens before the container check, so the fresh view is the one added below
        // in both branches.
        mCollageAdjustView = ActivityHelp.buildAdjustView(CollagePicActivity.this, tlView, mIsShapeTemplate);
        if (mBottomTemplateContainer.getVisibility() != View.VISIBLE) {
            showBottomViewContainer();
            LogFlurry.adjustLog("adjust_show");
            LogFlurry.adjustLog("shadow_show");
        } else {
            mLayoutContainer.removeAllViews();
        }

        mLayoutContainer.addView(mCollageAdjustView);

        layout_fl.setSelected(false);
        ratio_fl.setSelected(false);
        adjust_fl.setSelected(true);
    }

    /**
     * The filter bar is built once; each open syncs it to the collage's current filter before
     * showing it in the function area.
     */
    public void onFilterItemClick() {
        if (mFilterViewBar == null) {
            mFilterViewBar = ActivityHelp.buildFilterView(CollagePicActivity.this, tlView);
        }
        int pos = tlView.getFilterIndex();
        // A negative filter index means no filter is applied, so the strength seek bar is hidden;
        // otherwise it shows the selected filter and its mix value.
        if (pos < 0) {
            mFilterViewBar.setSeekBarVisible(View.GONE);
        } else {
            mFilterViewBar.setSeekBarVisible(View.VISIBLE);
            mFilterViewBar.setFilterSelectedPos(pos);
            mFilterViewBar.setFilterMix(tlView.getFilterMix());
        }

        // Other open panels are closed first: the layout container, the function view (keeping
        // focus while the photo editor is open so the filter applies to the focused image) and the
        // photo editor, again without dropping focus.
        if (mCollageViewUtil.isShowBottomContainer()) {
            hideBottomViewContainer();
        }
        if (mCollageViewUtil.isShowBottomFunction()) {
            hideBottomFunctionView(!isShownPhotoEditorBar);
        }
        if (isShownPhotoEditorBar) {
            hidePhotoEditor(false);
        }

        // The enum must be set before the panel opens, because AddPhotoEditor and hidePhotoEditor
        // check for SHOW_FILTER to refresh the filter bar instead of showing the edit bar.
        CollageViewUtil.sBottomFunctionEnum = CollageViewUtil.BottomFunctionEnum.SHOW_FILTER;
        // Each tool panel passes its own value to showBottomFunctionView: 220 for filters, 300 for
        // stickers, 210 for backgrounds and 270 for frames.
        mCollageViewUtil.showBottomFunctionView(mCurrentRatio, mFilterViewBar, 220);
    }

    //贴图
    private void onStickerItemClicked() {
        // The sticker bar is built once and reused, so its state survives closing and reopening.
        if (mViewStickerBarView == null) {
            mViewStickerBarView = ActivityHelp.buildStickerView(CollagePicActivity.this, tlView);
        }
        CollageViewUtil.sBottomFunctionEnum = CollageViewUtil.BottomFunctionEnum.SHOW_STICKER;
        mCollageViewUtil.showBottomFunctionView(mCurrentRatio, mViewStickerBarView, 300);
    }

    //文字
    public void onTextItemClicked() {
        // The text helper is created in onCreate; this only asks it to show its editor.
        if (mEditTextUtil != null) {
            mEditTextUtil.showTextEditor();
        }
    }

    //添加图片
    private void onAddItemCLick() {
        // Nothing happens until the initial crop has filled mSrcBitmaps.
        if (mSrcBitmaps == null || mSrcBitmaps.size() == 0) return;

        // The check is for equality, so it relies on the count never passing MAX_PHOTO_NUM; at
        // exactly 20 photos only the toast is shown.
        if (mSrcBitmaps.size() == MAX_PHOTO_NUM) {
            Toast.makeText(this, "you can add maximum 20 photos", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(CollagePicActivity.this, CollageAddPhotoActivity.class);
        // The picker is told how many photos still fit; with 14 photos it receives 6 as
        // add_photo_num.
        int avilPhotoNum = MAX_PHOTO_NUM - mSrcBitmaps.size();
        intent.putExtra("add_photo_num", avilPhotoNum);
        startActivityForResult(intent, ADD_SELECT_CODE);
    }

    // 背景图片
    public void onBackgroundItemClicked() {

        // First open builds the background view with item 2 preselected and a listener that
        // receives the first source bitmap as the user image, so mSrcBitmaps must hold at least
        // one bitmap by then.
        if (this.mBgView == null) {
            this.mBgView = new CollageBgGroupView(this);
            this.mBgView.selectedPos(2);

            this.mOnBgChangedLister = new CollageBgHelper.OnBgChangedListener(this, tlView, this.mBgView);
            this.mOnBgChangedLister.setUserImage(this.mSrcBitmaps.get(0));
            this.mBgView.setOnViewBgItemChangeListener(mOnBgChangedLister);
            this.mBgView.setSeekBarProgress(this.mOnBgChangedLister.getBlurProgress());
        }
        // On each open the seek bar shows the listener's blur progress when a blur background is
        // in use, otherwise the view's own last progress.
        if (this.mOnBgChangedLister.isUseBlurBg()) {
            this.mBgView.setSeekBarProgress(this.mOnBgChangedLister.getBlurProgress());
        } else {
            this.mBgView.setSeekBarProgress(this.mBgView.getSeekbarProgress());
        }

        CollageViewUtil.sBottomFunctionEnum = CollageViewUtil.BottomFunctionEnum.SHOW_BG;
        mCollageViewUtil.showBottomFunctionView(mCurrentRatio, this.mBgView, 210);
    }

    // 边框
    private void onFrameItemClicked() {
        // The frame view and its listener are built once, but getData runs on every open to
        // refresh the frame list.
        if (mOnlineFrameView == null) {
            mOnlineFrameView = new CollageOnlineFrameView(this);
            mOnlineFrameView.setOnFrameOnlineListener(new FrameOnlineListener(this, tlView));
        }
        mOnlineFrameView.getData();
        CollageViewUtil.sBottomFunctionEnum = CollageViewUtil.BottomFunctionEnum.SHOW_FRAME;
        mCollageViewUtil.showBottomFunctionView(mCurrentRatio, mOnlineFrameView, 270);
        // The compare button appears only when a border is set and its name is not ori; the
        // LiveData update then toggles iv_contract.
        if (mBorderRes != null && !"ori".equals(mBorderRes.getName())) {
            isFrameContract = true;
        } else {
            isFrameContract = false;
        }
        frameContractLive.setValue(isFrameContract);
    }


    protected int getBottomBarBackground() {
        return Color.BLACK;
    }

    protected List<BottomBarManager.ButtonBarEnum> getHideBottomBar() {
        return null;
    }

    /**
     * Applies the subclass background color and hidden-button list, then routes each button to its
     * handler and logs the button's enum name after the handler runs.
     */
    private void buildBottomBar() {
        mBottomBarView = findViewById(R.id.bottom_bar_view);
        mBottomBarView.setBackgroundColor(getBottomBarBackground());
        List<BottomBarManager.ButtonBarEnum> hideButtonList = getHideBottomBar();
        // getHideBottomBar may return null, meaning every button stays visible.
        if (hideButtonList != null) {
            hideButtonList.forEach((BottomBarManager.ButtonBarEnum b) -> mBottomBarView.hideButtonBar(b));
        }
        mBottomBarView.setOnButtonBarListener(new BottomBarAdapter.OnButtonBarListener() {
            @Override
            public void onButtonClick(BottomBarManager.ButtonBarEnum e) {

                switch (e) {
                    case Layout:
                        onTemplateItemClicked();
                        break;
                    case Frame:
                        onFrameItemClicked();
                        break;
                    case Adjust:
                        onAdjustItemClicked();
                        break;
                    case Text:
                        onTextItemClicked();
                        break;
                    case Filter:
                        onFilterItemClick();
                        break;
                    case Ratio:
                        onRatioItemClicked();
                        break;
                    case Sticker:
                        onStickerItemClicked();
                        break;
                    case Background:
                        onBackgroundItemClicked();
                        break;
                    case Add:
                        onAddItemCLick();
                        break;
                    case Brush:
                        onPaintItemClick();
                        break;
                }
                ActivityHelp.onLogClickType(e.name());
            }
        });
    }

    /**
     * Binds the views and listeners; it must run before onCreate builds the collage view and
     * CollageViewUtil, which are given several of the views found here.
     */
    protected void initView() {
        ad_banner = (ViewGroup) findViewById(R.id.ad_banner);
        mBottomTemplateContainer = (LinearLayout) findViewById(R.id.ll_bottom_container);
        mLayoutContainer = findViewById(R.id.secondary_menu);

        // These three tabs switch the content of the bottom layout container between template
        // list, ratio and adjust views.
        layout_fl = findViewById(R.id.layout_fl);
        layout_fl.setOnClickListener(v -> onTemplateItemClicked());

        ratio_fl = findViewById(R.id.ratio_fl);
        ratio_fl.setOnClickListener(v -> onRatioItemClicked());

        adjust_fl = findViewById(R.id.adjust_fl);
        adjust_fl.setOnClickListener(v -> onAdjustItemClicked());

        mBtnConfirm = findViewById(R.id.common_ok);
        // Confirm closes the container and logs only what changed since the last confirm; for
        // example with mInitRatioIndex 0 and a pick at index 3 it logs the ratio name once and
        // stores 3, so confirming again at 3 logs nothing.
        mBtnConfirm.setOnClickListener(v -> {
            hideBottomViewContainer();
            if (mLastRatioIndex != mInitRatioIndex) {
                mInitRatioIndex = mLastRatioIndex;
                LogFlurry.log("collage_canvas_use", mCanvasRatioName);
            }
            // The click event is logged for whichever tab is selected at confirm time, even when
            // nothing changed.
            if (ratio_fl.isSelected()) {
                ShuEventUtil.logRatio("collage_click", mCanvasRatioName);
            }
            // Confirming a new template copies mLastTemplateName into mCurrentTemplateName so the
            // same template is not logged twice.
            if (!mLastTemplateName.equalsIgnoreCase(mCurrentTemplateName)) {
                mCurrentTemplateName = mLastTemplateName;
                LogFlurry.log("collage_layout_use", mCurrentTemplateName);
            }
            if (layout_fl.isSelected()) {
                ShuEventUtil.logLayout("collage_click", mSrcBitmaps.size(), mLastTemplateName);
            }
            mAdjustUtil.log();
        });
        // Both bottom panels start hidden; CollageViewUtil shows them later with animation.
        mBottomTemplateContainer.setVisibility(View.GONE);
        mBottomFunctionView = findViewById(R.id.ly_sub_function);
        mBottomFunctionView.setVisibility(View.GONE);
        mLayoutPhotoEditor = findViewById(R.id.layout_photo_editor);
        rootLayout = findViewById(R.id.root_layout);

        buildBottomBar();

        //顶部
        viewTemplateTopBar = (CollageTopBar) findViewById(R.id.templateTopBar);
        // The top bar starts invisible and becomes visible only after updateTemplateData finishes
        // applying a template.
        viewTemplateTopBar.setOnTemplateTopBarListener(new CollageTopBar.OnTemplateTopBarListener() {
            @Override
            public void onTopItemClick(CollageTopBar.TemplateTopBarType templateTopBarType) {
                if (templateTopBarType == CollageTopBar.TemplateTopBarType.TOP_SHARE) {
                    onTopShareClick();
                } else if (templateTopBarType == CollageTopBar.TemplateTopBarType.TOP_BACK) {
                    backWithDialog();
                }
            }
        });
        viewTemplateTopBar.setVisibility(View.INVISIBLE);
        mCollageViewContainer = findViewById(R.id.template_container);
        // Tapping the collage container area closes the photo editor if it is open.
        mCollageViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShownPhotoEditorBar) {
                    hidePhotoEditor();
                }
            }
        });

        // The editor layout and root layout consume every touch and close the photo editor, so
        // touches outside the collage do not reach views behind them.
        mLayoutPhotoEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePhotoEditor();
                return true;
            }
        });

        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePhotoEditor();
                return true;
            }
        });

        // On the first layout pass, which comes after onCreate has assigned mCollageViewUtil, the
        // visible window height is measured and passed to CollageViewUtil; the listener then
        // removes itself so it runs only once.
        getWindow().getDecorView().getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        // The height is the visible display frame minus its top, so areas the
                        // window does not show are not counted.
                        int screenHeight = r.bottom - r.top;
                        mCollageViewUtil.setScreenHeight(screenHeight);
                        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        iv_contract = findViewById(R.id.iv_contract);
        iv_contract.setVisibility(View.GONE);
        // Press and hold compares: ACTION_DOWN hides the frame and logs, ACTION_UP shows it again;
        // returning true keeps the view receiving the UP event.
        iv_contract.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tlView.showFrameContact(false);
                    CollageFramePoint.flurryFrameViewBtn("frame_contrast");
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tlView.showFrameContact(true);
                }
                return true;
            }
        });

        frameContractLive.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                // True shows the frame-compare icon and false hides it.
                if (show) {   //边框对比图标展高
                    iv_contract.setVisibility(View.VISIBLE);
                } else {
                    iv_contract.setVisibility(View.GONE);
                }
            }
        });
        // Pushes the initial false so the compare icon starts hidden.
        frameContractLive.setValue(isFrameContract);

        res_download_fail_toast = findViewById(R.id.res_download_fail_toast);
        res_download_fail_toast.setVisibility(View.GONE);
    }

    /**
     * The picked photo comes back through onActivityResult under REPLACE_IMAGE_CODE and replaces
     * the focused image.
     */
    public void replaceUserImage() {
        Intent intent = new Intent(this, SinglePhotoSelectorActivity.class);
        startActivityForResult(intent, REPLACE_IMAGE_CODE);
    }

    public boolean loadAdmobNormalAd(ViewGroup viewGroup) {
        return false;
    }

    /**
     * A canceled background pick clears the background image; the successful cases below branch on
     * the request code.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == BG_PICK_IMAGE && resultCode == Activity.RESULT_CANCELED) {
            if (mOnBgChangedLister != null) {
                mOnBgChangedLister.setBgImage(null);
            }
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            // For a background pick the URI comes from the intent data, or is resolved from the
            // extras; if neither gives one, the data extra is taken as a ready bitmap and used
            // directly without cropping.
            if (requestCode == BG_PICK_IMAGE && intent != null && mSrcBitmaps != null && mSrcBitmaps.size() != 0) {
                Uri srcUri = intent.getData();
                if (srcUri == null && intent.getExtras() != null) {
                    srcUri = UriPathResolver.resolve(this, intent);
                    if (srcUri == null) {
                        Bitmap mPhoto = (Bitmap) intent.getExtras().get("data");
                        if (mOnBgChangedLister != null) {
                            mOnBgChangedLister.setBgImage(mPhoto);
                        }
                        return;
                    }
                }
                if (srcUri == null) {
                    Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
                    return;
                }
                List<Uri> mBitmapUris = new ArrayList<>();
                mBitmapUris.add(srcUri);
                // A resolved background URI is cropped with size 800 in BG mode and handed to the
                // background listener when done.
                cropImage(mBitmapUris, 800, ActivityHelp.ImageModeEnum.BG);
            } else if (requestCode == ADD_SELECT_CODE && intent != null) {
                List<Uri> mAddImageUriList = intent.getParcelableArrayListExtra("select_picture_uris");
                ArrayList<ImageMediaItem> addImageMediaItemList = intent.getParcelableArrayListExtra("select_picture_items");
                if (mAddImageUriList != null && mAddImageUriList.size() > 0) {
                    // The crop size is computed from the total count after adding; for example 5
                    // existing plus 3 new photos asks getCollageCropSize for 8.
                    int imageSize = CollageViewUtil.getCollageCropSize(this, mAllImageUriList.size() + mAddImageUriList.size());
                    cropImage(mAddImageUriList, imageSize, ActivityHelp.ImageModeEnum.ADD);
                    //更新全部list
                    if (addImageMediaItemList != null) {
                        // Media items are appended here at once, while the matching URIs and
                        // bitmaps are appended only when the ADD crop completes in cropImage.
                        mAllMediaItems.addAll(addImageMediaItemList);
                    }
                }
            } else if (requestCode == REPLACE_IMAGE_CODE && intent != null) {//替换图片
                Uri replaceImageUri = intent.getParcelableExtra("select_picture_uri");
                ImageMediaItem replaceImageMediaItem = intent.getParcelableExtra("select_picture_item");

                //更新原始list，用新选择的item替换掉原来item
                int index = tlView.getFocusImageIndex();
                // The media item at the focused index is replaced now; its URI and bitmap are
                // replaced in the REPLACE branch of cropImage once the crop finishes.
                mAllMediaItems.remove(index);
                mAllMediaItems.add(index, replaceImageMediaItem);
                List<Uri> mReplaceImageUriList = new ArrayList<>();
                mReplaceImageUriList.add(replaceImageUri);
                int imageSize = CollageViewUtil.getCollageCropSize(this, mAllImageUriList.size());
                cropImage(mReplaceImageUriList, imageSize, ActivityHelp.ImageModeEnum.REPLACE);
            }
        }
    }

    /**
     * Returns the current media item list, including adds, deletes, swaps and replacements, as the
     * result and finishes; it does nothing if the activity is already finishing.
     */
    protected void onBackImpl() {
        if (this.isFinishing()) return;

        Intent data = new Intent();
        data.putParcelableArrayListExtra("select_picture_items", mAllMediaItems);
        setResult(RESULT_OK, data);
        finish();
    }

    public void AddPhotoEditor() {

        // While the filter panel is open, selecting a photo only syncs the filter bar to that
        // photo's filter instead of opening the edit bar.
        if (CollageViewUtil.sBottomFunctionEnum == CollageViewUtil.BottomFunctionEnum.SHOW_FILTER) {
            //滤镜对话框显示
            if (tlView.isUseFilter()) {
                mFilterViewBar.setSeekBarVisible(View.VISIBLE);
            } else {
                mFilterViewBar.setSeekBarVisible(View.GONE);
            }
            int pos = tlView.getFilterIndex();
            mFilterViewBar.setFilterSelectedPos(pos);
            mFilterViewBar.setFilterMix(tlView.getFilterMix());
        } else {
            if (mPhotoEditBarView == null) {
                mPhotoEditBarView = ActivityHelp.buildPhotoEditBar(CollagePicActivity.this, tlView);
            }
            // The edit bar is built once and added only if it is not already a child, because
            // hidePhotoEditor removes all children of mLayoutPhotoEditor.
            if (mLayoutPhotoEditor.indexOfChild(mPhotoEditBarView) < 0) {
                mLayoutPhotoEditor.addView(mPhotoEditBarView);
            }
            showPhotoEditor();

            if (mSrcBitmaps != null && mSrcBitmaps.size() > 0) {
                // Delete and Swap need at least two photos, so a single-photo collage hides both
                // and larger ones show them.
                if (mSrcBitmaps.size() == 1) {
                    mPhotoEditBarView.hideEditBar(PhotoEditBarManager.EditBarEnum.Delete);
                    mPhotoEditBarView.hideEditBar(PhotoEditBarManager.EditBarEnum.Swap);
                } else {
                    mPhotoEditBarView.showEditBar(PhotoEditBarManager.EditBarEnum.Delete);
                    mPhotoEditBarView.showEditBar(PhotoEditBarManager.EditBarEnum.Swap);
                }
            }
        }
    }


    //图片编辑菜单
    public void hidePhotoEditor() {
        // The default closes the editor and also clears the collage's image focus.
        hidePhotoEditor(true);
    }

    public void hidePhotoEditor(boolean removeFocus) {

        // The filter bar refresh runs whenever the filter panel is open, even if the photo editor
        // is not showing, so the bar returns to the last added filter after focus leaves a photo.
        if (CollageViewUtil.sBottomFunctionEnum == CollageViewUtil.BottomFunctionEnum.SHOW_FILTER) {
            //滤镜对话框显示
            if (tlView!=null) {
                int pos = tlView.getFilterIndex(true);//上次添加的滤镜
                mFilterViewBar.setFilterSelectedPos(pos);
                mFilterViewBar.setFilterMix(tlView.getFilterMix());

                if (tlView.isUseFilter() && 0 <= pos) {
                    mFilterViewBar.setSeekBarVisible(View.VISIBLE);
                } else {
                    mFilterViewBar.setSeekBarVisible(View.GONE);
                }
            }
        }

        // Everything after this only applies if the editor is actually shown.
        if (!isShownPhotoEditorBar){
            return;
        }

        if (removeFocus) {
            if (tlView != null) {
                tlView.removeFocus();
            }
        }


        mLayoutPhotoEditor.removeAllViews();

        int bottomHeight = 0;

        if (mBottomTemplateContainer.getVisibility() == View.VISIBLE) {
            bottomHeight = mBottomTemplateContainer.getHeight();
        } else {
            // The slide-out distance is the container height when it is visible, otherwise the
            // bottom bar height plus density times 100; the cast applies to density alone, so a
            // density of 2.75 gives 2 and adds 200 pixels.
            bottomHeight = mBottomBarView.getHeight() + (int) DisplayUtils.getDensity(this) * 100;
        }

        CollageViewUtil.hideViewWidthAnimation(CollagePicActivity.this, mLayoutPhotoEditor, 0, bottomHeight);
        isShownPhotoEditorBar = false;
    }

    private void showPhotoEditor() {
        if (isShownPhotoEditorBar) {
            return;
        }
        int top = 0;
        // The editor slides in from the height of whichever panel is open, checking the function
        // view first, then the layout container, then the bottom bar with the same density times
        // 100 extra as hidePhotoEditor.
        if (mCollageViewUtil.isShowBottomFunction()) {
            top = mBottomFunctionView.getHeight();
        } else if (mCollageViewUtil.isShowBottomContainer()) {
            top = mBottomTemplateContainer.getHeight();
        } else {
            // bottom bar
            top = mBottomBarView.getHeight() + (int) DisplayUtils.getDensity(this) * 100;
        }
        mLayoutPhotoEditor.setVisibility(View.VISIBLE);
        CollageViewUtil.showViewWidthAnimation(mLayoutPhotoEditor, top, 0);
        isShownPhotoEditorBar = true;
    }

    /**
     * Logs the back event, then hands over to BackAdUtil, which was set up in onCreate.
     */
    private void backWithDialog() {

        Map data = new HashMap<>();
        data.put("collage", "back");
        EventTracker.onEvent("collage", data);


        mBackAdUtil.showBackAD(this);
    }

    public void deleteItem() {
        if (tlView != null) {
            // The collage view returns the index it removed; the three lists are trimmed at that
            // index only when it is within range, which keeps them aligned with the view.
            int resultIndex = tlView.deleteFocusImage();
            if (resultIndex >= 0 && resultIndex < mSrcBitmaps.size()) {
                mAllImageUriList.remove(resultIndex);
                mAllMediaItems.remove(resultIndex);
                mSrcBitmaps.remove(resultIndex);
            }
            // The template list depends on the photo count, so after a delete the saved template
            // for the new count is loaded; for example going from 4 to 3 photos loads the last
            // template used with 3 photos.
            mPhotoNum = mSrcBitmaps.size();
            int position = CollageUtil.getInstance(this).getLastPosition(mPhotoNum);
            updateTemplateData(position, true);
        }
        hidePhotoEditor();
    }

    private void hideBottomFunctionView(boolean removeFocus) {
        // The enum is reset before the panel hides so code checking it sees no panel open.
        CollageViewUtil.sBottomFunctionEnum = CollageViewUtil.BottomFunctionEnum.SHOW_NONE;

        if (removeFocus) {
            if (tlView != null) {
                tlView.removeFocus();
            }
        }

        mCollageViewUtil.hideBottomFunctionView(mCurrentRatio);
    }

    public void hideBottomFunctionView() {
        hideBottomFunctionView(true);
    }

    /**
     * A Handler created this way posts to the thread that built the activity, the main thread, and
     * is used for the delayed selections and the share call.
     */
    private final Handler mHandler = new Handler();

    private void hideBottomViewContainer() {
        mCollageViewUtil.hideBottomViewContainer(mCurrentRatio);
        CollageViewUtil.sBottomFunctionEnum = CollageViewUtil.BottomFunctionEnum.SHOW_NONE;
    }

    private void restoreCollageViewLayout() {
        mCollageViewUtil.restoreCollageViewLayout(mCurrentRatio);
    }

    private void topCollageViewLayout() {
        mCollageViewUtil.topCollageViewLayout(mCurrentRatio);
    }

    private void updateLayout() {
        // CollageViewUtil is fetched again if it was cleared; if that also fails the layout is
        // left as it is.
        if (mCollageViewUtil == null) {
            mCollageViewUtil = CollageViewUtil.getInstance(CollagePicActivity.this);
            if (mCollageViewUtil == null) {
                return;
            }
        }
        boolean isShowContainer = mCollageViewUtil.isShowBottomContainer();
        boolean isShowFunction = mCollageViewUtil.isShowBottomFunction();
        // With either bottom panel open the collage is moved to its top layout, otherwise restored
        // to its normal position for the current ratio.
        if (isShowContainer || isShowFunction) {
            topCollageViewLayout();
        } else {
            restoreCollageViewLayout();
        }
    }

    /**
     * 更新模板数据
     */
    private void updateTemplateData(final int templateIndex, final boolean updateTemplateListView) {
        // 加载模板数据
        TemplateManager templateManager = TemplateManager.getInstance(this);
        // Loads the templates for the current photo count and applies the one at templateIndex of
        // the style-name list, looked up by a case-insensitive name match.
        templateManager.getTemplateInfoList(mPhotoNum,
                new TemplateManager.OnTemplateInfoListener() {
                    // A null template list leaves everything unchanged, including the progress
                    // dialog and hidden top bar; onFail does nothing either.
                    @Override
                    public void onComplete(int resultCode, List<TemplateInfo> templateInfoList,
                                           List<String> templateStyleNameList) {
                        if (templateInfoList != null) {
                            String templateName = templateStyleNameList.get(templateIndex);
                            Optional<TemplateInfo> selectedTemplateInfo =
                                    templateInfoList.stream()
                                            .filter(t -> t.getName().equalsIgnoreCase(templateName))
                                            .findFirst();

                            // UI work is posted with runOnUiThread, so it runs on the main thread
                            // whichever thread delivers the callback.
                            runOnUiThread(() -> {
                                // If no template matches the name, the collage keeps its current
                                // style but the dialog is still dismissed and the top bar shown.
                                if (selectedTemplateInfo.isPresent()) {
                                    TemplateInfo ti = selectedTemplateInfo.get();
                                    tlView.setCollageStyle(ti);
                                    //模板Name
                                    mLastTemplateName = ti.getName();

                                    mIsShapeTemplate = ti.isShape();
                                    updateLayout();
                                    // Callers from the template list pass false so that picking a
                                    // template does not reload or reselect the list it came from.
                                    if (updateTemplateListView) {
                                        updateTemplateListView();
                                    }
                                }
                                dismissProcessDialog();
                                if (viewTemplateTopBar != null) {
                                    viewTemplateTopBar.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }

    /**
     * Builds the template list once; picking a template saves its index for this photo count and
     * applies it through updateTemplateData.
     */
    private void updateTemplateListView() {
        if (mTemplateListView == null) {
            mTemplateListView = new CollageStyleView(this);
            mTemplateListView.setTemplateChangedListener(new CollageStyleAdapter.OnTemplateChangedListener() {
                // mLastTemplateName gets a template_ prefix here and keeps it until
                // updateTemplateData replaces it with the matched template's own name.
                @Override
                public void onTemplateChanged(final int position, String name) {
                    tlView.resetPopupWindow();
                    // Log
                    mLastTemplateName = "template_" + name;
                    // 缓存模板选择
                    CollageUtil.getInstance(CollagePicActivity.this).setLastTemplateIndex(position, mPhotoNum);
                    updateTemplateData(position, false);
                }
            });
        }
        int lastIndex = CollageUtil.getInstance(this).getLastPosition(mPhotoNum);
        // The list data is reloaded only when the photo count changed since the last load;
        // otherwise only the saved item is selected again.
        if (mPhotoNum != mLastPhotoNum) {
            TemplateManager templateManager = TemplateManager.getInstance(this);
            templateManager.getTemplateInfoList(mPhotoNum,
                    new TemplateManager.OnTemplateInfoListener() {
                        // After new data is set, the saved item is selected 100 ms later through
                        // mHandler instead of right away.
                        @Override
                        public void onComplete(int resultCode, List<TemplateInfo> templateInfoList,
                                               List<String> templateStyleNameList) {
                            if (templateStyleNameList != null && mTemplateListView != null) {
                                runOnUiThread(() -> {
                                    mTemplateListView.setTemplateData(templateStyleNameList, mPhotoNum);
                                    //update selected
                                    mHandler.postDelayed(() -> mTemplateListView.selectedLastItem(lastIndex), 100);
                                });
                            }
                        }

                        @Override
                        public void onFail() {
                        }
                    });
        } else { //same image number
            mTemplateListView.selectedLastItem(lastIndex);
        }
        // Updated at once, before the asynchronous load above completes.
        mLastPhotoNum = mPhotoNum;
    }

    public void onTemplateItemClicked() {
        // Does nothing when the layout tab is already open; otherwise shows the container or
        // clears its previous tab content.
        if (mBottomTemplateContainer.getVisibility() == View.VISIBLE && layout_fl.isSelected()) {
            return;
        }
        if (mBottomTemplateContainer.getVisibility() != View.VISIBLE) {
            showBottomViewContainer();
        } else {
            mLayoutContainer.removeAllViews();
        }
        updateTemplateListView();
        // The template view is added only if it is not already a child, since the same instance is
        // reused across opens.
        if (mLayoutContainer.indexOfChild(mTemplateListView) < 0) {
            mLayoutContainer.addView(mTemplateListView);
        }

        layout_fl.setSelected(true);
        ratio_fl.setSelected(false);
        adjust_fl.setSelected(false);
    }

    /**
     * Opening the container also marks SHOW_LAYOUT so the long-press toast and other checks know a
     * panel is open.
     */
    private void showBottomViewContainer() {
        mCollageViewUtil.showBottomViewContainer(mCurrentRatio);
        CollageViewUtil.sBottomFunctionEnum = CollageViewUtil.BottomFunctionEnum.SHOW_LAYOUT;
    }

    /**
     * Stops a second tap on Brush from building another doodle view; cleared in removeDoodleView
     * or when building fails.
     */
    private boolean mIsPaintClicked = false;

    // 获得裁切图片
    private void cropImage(final List<Uri> uriList, final int cropSize, final ActivityHelp.ImageModeEnum cropMode) {
        // 根据uriList裁切成bitmapList
        ActivityHelp.asyncCropImage(this, uriList, cropSize, cropMode, new ActivityHelp.OnImageCropListener() {
            // cropImage hands the URIs to ActivityHelp.asyncCropImage, and this callback applies
            // the resulting bitmaps according to the mode they were cropped for.
            @Override
            public void onComplete(List<Bitmap> resultList, ActivityHelp.ImageModeEnum imageModeEnum) {
                // INIT sets the source bitmaps, BG sets the background and returns at once without
                // a template reload, ADD appends bitmaps and URIs, and REPLACE swaps the focused
                // image.
                switch (imageModeEnum) {
                    case INIT:
                        mSrcBitmaps = resultList;
                        tlView.setCollageImages(mSrcBitmaps);
                        break;
                    case BG:
                        Bitmap bgBitmap = resultList.get(0);
                        if (mOnBgChangedLister != null) {
                            mOnBgChangedLister.setBgImage(bgBitmap);
                        }
                        return;
                    case ADD:
                        // 源图片bitmapList添加图片
                        mSrcBitmaps.addAll(resultList);
                        // 源图片uriList添加图片
                        mAllImageUriList.addAll(uriList);
                        // Appending bitmaps and URIs here, after the media items appended in
                        // onActivityResult, brings all three lists back to the same length.
                        tlView.addCollageImages(resultList);
                        break;

                    case REPLACE:
                        tlView.replaceFocusImage(resultList.get(0));
                        int focusIndex = tlView.getFocusImageIndex();
                        // The background listener was given the image at index 0, so it is updated
                        // only when that image is the one replaced.
                        if (mOnBgChangedLister != null && focusIndex == 0) {
                            mOnBgChangedLister.setUserImage(resultList.get(0));
                        }
                        //更新原始list，用新uri替换掉原来uri
                        mAllImageUriList.remove(focusIndex);
                        mAllImageUriList.add(focusIndex, uriList.get(0));
                        // After a replace the bitmap list is taken from the collage view, so it
                        // matches what the view now holds.
                        mSrcBitmaps = tlView.getUserImages();
                        break;
                    default:
                        break;
                }

                // Only INIT and ADD change the photo count, so only they recompute mPhotoNum and
                // load the saved template for it; for example adding 2 photos to 3 loads the last
                // template used with 5.
                if (imageModeEnum == ActivityHelp.ImageModeEnum.INIT || imageModeEnum == ActivityHelp.ImageModeEnum.ADD) {
                    mPhotoNum = mSrcBitmaps.size();
                    // INIT或ADD时加载上次选中的模板
                    int lastIndex = CollageUtil.getInstance(CollagePicActivity.this).getLastPosition(mPhotoNum);
                    updateTemplateData(lastIndex, true);
                }
            }
        });
    }

    /**
     * Ignores repeated taps while a doodle view is being built or is open.
     */
    protected void onPaintItemClick() {
        if (mIsPaintClicked) {
            return;
        }
        mIsPaintClicked = true;
        buildDoodleView();
    }

    MyDoodleView mDoodleView = null;

    private void buildDoodleView() {
        // A new doodle view is built whenever none exists; removeDoodleView clears it, so each
        // brush session starts from a fresh render of the collage.
        if (mDoodleView == null) {

            DoodleParams mDoodleParams = new DoodleParams();
            mDoodleParams.enabled = true;
            mDoodleParams.offsetY = 40.0F;
            mDoodleParams.color = -1;
            mDoodleParams.extraEnabled = true;

            // The collage is rendered at half the configured image quality as the doodle
            // background; with a quality of 2048 the doodle works on a 1024 image.
            int outputImageSize = SysCollageConfig.getImageQuality(this) / 2;
            Bitmap bitmap = tlView.getOutputImage(outputImageSize);
            // If rendering fails, the click guard is reset so the brush can be tried again.
            if ((bitmap == null) || (bitmap.isRecycled())) {
                mIsPaintClicked = false;
                return;
            }

            mDoodleView = new MyDoodleView(this, bitmap, mDoodleParams);

            mDoodleView.setOnMyDoodleViewListener(new MyDoodleView.DoodleListener() {
                @Override
                public void onDisCard() {
                    removeDoodleView();
                }

                @Override
                public void onError(int code, String message) {
                    MessageUtil.showError(CollagePicActivity.this,"Something went wrong. Please try restarting the app. We're fixing it and will resolve soon.");
                    removeDoodleView();
                }

                @Override
                public void onOutput(DoodleOutput output) {
                    // A recycled or empty background bitmap cannot give a scale, so the doodle is
                    // closed without adding a sticker.
                    if ((bitmap.isRecycled())
                            || (bitmap.getHeight() <= 0) || bitmap.getWidth() <= 0) {
                        removeDoodleView();
                        return;
                    }

                    // Strokes were drawn on the rendered bitmap, so they are scaled by view width
                    // over bitmap width; a 1080 px wide view over a 1024 px bitmap gives about
                    // 1.055.
                    float ratio = (float) tlView.getWidth() / (float) bitmap.getWidth();

                    tlView.getTextStickerView().addPaintSticker(output, "doodle_sticker", ratio);

                    removeDoodleView();

                    // The rendered bitmap is no longer needed once the paint sticker is added, so
                    // it is recycled here.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            });
        }

        // The doodle view covers the whole root layout and is added only if it is not already a
        // child.
        if ((rootLayout != null) && (rootLayout.indexOfChild(mDoodleView) < 0)) {
            mDoodleView.setVisibility(View.VISIBLE);
            rootLayout.addView(mDoodleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Removes, releases and drops the doodle view, then clears the click guard so Brush works
     * again.
     */
    private void removeDoodleView() {
        if (mDoodleView != null) {
            if (rootLayout != null) {
                rootLayout.removeView(mDoodleView);
            }

            mDoodleView.release();

            mDoodleView.setVisibility(View.GONE);
            mDoodleView = null;
        }

        this.mIsPaintClicked = false;
    }

    /**
     * Swaps two entries of mAllMediaItems by remove and insert at the same indexes; for example
     * [A,B,C] with from 0 and target 2 becomes [C,B,A].
     */
    public void onSwapFinish(int fromIndex, int targetIndex) {
        if (mAllMediaItems != null) {
            //置换mAllMediaItems中的内容
            ImageMediaItem first = mAllMediaItems.get(fromIndex);
            ImageMediaItem second = mAllMediaItems.get(targetIndex);
            mAllMediaItems.remove(fromIndex);
            mAllMediaItems.add(fromIndex, second);
            mAllMediaItems.remove(targetIndex);
            mAllMediaItems.add(targetIndex, first);
        }
    }

    @Override
    protected void onDestroy() {

        // The collage view is reset first, then the share bitmap, background listener, source
        // bitmaps and filter preview are recycled and released, and super.onDestroy runs last.
        if (tlView != null) {
            tlView.clearStickerStateCallSpreader();
            tlView.reset();
        }
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }

        if (mOnBgChangedLister != null) {
            mOnBgChangedLister.release();
        }
        if (mSrcBitmaps != null) {
            // Each source bitmap is recycled only if it is non-null and not already recycled, and
            // then the list is dropped.
            for (int i = 0; i < mSrcBitmaps.size(); i++) {
                if (mSrcBitmaps.get(i) != null && !mSrcBitmaps.get(i).isRecycled()) {
                    mSrcBitmaps.get(i).recycle();
                }
            }
            mSrcBitmaps.clear();
            mSrcBitmaps = null;
        }


        if (mFilterShowBitmap != null && !mFilterShowBitmap.isRecycled()) {
            mFilterShowBitmap.recycle();
        }
        mFilterShowBitmap = null;

        if (mTemplateListView != null) {
            mTemplateListView.destroyView();
            mTemplateListView = null;
        }
        // Disposing and nulling CollageViewUtil makes updateLayout fetch a new instance if it is
        // ever called again.
        if (mCollageViewUtil != null) {
            mCollageViewUtil.dispose();
            mCollageViewUtil = null;
        }
        super.onDestroy();
    }

    /**
     * Back is handled in a fixed order: the doodle view, the background view, the loading dialog,
     * then the open function panel, photo editor or layout container, and only when none of these
     * is open does it go to the back dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDoodleView != null && mDoodleView.getVisibility() == View.VISIBLE) {
                return mDoodleView.onBackKey();
            } else if (mBgView != null && mBgView.keyDown()) {
                return true;
            }else if (ActivityHelp.isShowLoading) {
                ActivityHelp.hideDownloading(this);
                return true;
            }
            if (mCollageViewUtil.isShowBottomFunction()) {//底部功能菜单显示
                //边框对比按钮
                if (frameContractLive != null) {
                    // Closing a function panel with back also hides the frame-compare icon.
                    isFrameContract = false;
                    frameContractLive.setValue(isFrameContract);
                }
                hideBottomFunctionView();
            } else if (isShownPhotoEditorBar) {
                hidePhotoEditor();
                tlView.removeFocus();
            } else if (mCollageViewUtil.isShowBottomContainer()) { //底部菜单显示
                hideBottomViewContainer();
            } else {
                backWithDialog();
            }

        }
        // The branches after the loading check fall through to here and return false after doing
        // their work.
        return false;
    }

    protected ThinkingAnalyticsSDK getThinkingAnalyticsSDK() {
        return null;
    }

    /**
     * Only the URI list is saved; onCreate reads the photo list from the intent again when the
     * activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAllImageUriList != null) {
            outState.putParcelableArrayList("all_uri", mAllImageUriList);
        }
    }

    /**
     * The saved URI list replaces mAllImageUriList before onResume runs, so onResume crops from it
     * instead of copying the intent list; any panels already built reload their data.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mAllImageUriList = savedInstanceState.getParcelableArrayList("all_uri");
        if (mBgView != null) {
            mBgView.getData();
        }
        if (mOnlineFrameView != null) {
            mOnlineFrameView.getData();
        }
        if (mViewStickerBarView != null) {
            mViewStickerBarView.initData();
        }

    }

    /**
     * Sets up the screen and the editor's helpers; the collage images themselves are loaded in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        // requestWindowFeature must come before setContentView, because window features cannot be
        // requested once content has been added.
        setContentView(R.layout.collage_activity);
        // 设置无状态栏全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        // 得到所有选取图片Uri List（用于恢复时保存uri）
        mSrcImageUriList = intent.getParcelableArrayListExtra("select_picture_uris");
        // The select_picture_uris extra is required, since its size is read at once to set the
        // photo count.
        mAllMediaItems = intent.getParcelableArrayListExtra("select_picture_items");
        mPhotoNum = mSrcImageUriList.size();

        initView();

        findViewById(R.id.save_anim).setVisibility(View.GONE);


        mLongPressToastView = findViewById(R.id.tv_long_press_toast);
        mLongPressToastView.setVisibility(View.GONE);
        // 初始化合成view
        tlView = ActivityHelp.buildCollageView(this);
        // While a photo is long-pressed the hint toast is placed and shown, and it hides again
        // when the press ends.
        tlView.setOnLongPressedListener(new CollageLayoutView.OnLongPressedListener() {
            @Override
            public void onLongPressed(boolean pressed) {
                if (pressed) {
                    setLongPressToastPosition();
                    mLongPressToastView.setVisibility(View.VISIBLE);
                } else {
                    mLongPressToastView.setVisibility(View.GONE);
                }

            }
        });

        mCollageViewUtil = CollageViewUtil.getInstance(this);
        // init screen resize view
        mCollageViewUtil.setScreenResizeViews(new View[]{viewTemplateTopBar, ad_banner, mCollageViewContainer});
        // set bottom function container view
        mCollageViewUtil.setBottomLayoutContainer(mBottomTemplateContainer);
        // CollageViewUtil gets the views it moves and resizes; initView must already have run,
        // because these fields are assigned there.
        mCollageViewUtil.setBottomFunctionView(mBottomFunctionView);
        mCollageViewUtil.setCollageContainer(mCollageViewContainer);
        mCollageViewUtil.setLayoutContainer(mLayoutContainer);
        mCollageViewUtil.setCollageView(tlView);
        // 初始化文字View
        this.mEditTextUtil = ActivityHelp.buildTextView(CollagePicActivity.this, tlView, mCollageViewUtil);

        //加载横幅广告
        if (getAdSetting() == EnumAd.TopAD) {
            // The default loadAdmobNormalAd returns false and adds nothing; a subclass can fill
            // ad_banner.
            loadAdmobNormalAd(ad_banner);
        }


        mBackAdUtil = new BackAdUtil();
        mBackAdUtil.initBackNativeAD(this);

        Map data = new HashMap<>();
        data.put("collage1", "show");
        EventTracker.onEvent("collage", data);

        CollageUtil.getInstance(this).setMaskRotation(15);
        //初始化画布比例
        int lastCanvasRatioIndex = CollageUtil.getInstance(this).getLastCanvasRatioIndex();

        // The starting ratio and its name come from the saved ratio index, so the collage opens in
        // the last used canvas shape.
        mCurrentRatio = ((CollageRatioManager.RatioBean) CollageRatioManager.getInstance().getScaleSizeList().get(lastCanvasRatioIndex)).getRatio();
        mCanvasRatioName = ((CollageRatioManager.RatioBean) CollageRatioManager.getInstance().getScaleSizeList().get(lastCanvasRatioIndex)).getName();// 当前画布比例name
        mAdjustUtil = new CollageAdjustUtil(this);
        mAdjustUtil.initMaskJustValue();

        ShuEventUtil.setThinkingAnalyticsSDK(getThinkingAnalyticsSDK());
    }

    /**
     * The long-press hint sits 5 dp from the top while any bottom panel is open and 112 dp
     * otherwise.
     */
    private void setLongPressToastPosition() {
        RelativeLayout.LayoutParams longPressToastViewPram =
                (RelativeLayout.LayoutParams) mLongPressToastView.getLayoutParams();
        if (CollageViewUtil.sBottomFunctionEnum != CollageViewUtil.BottomFunctionEnum.SHOW_NONE) {
            longPressToastViewPram.topMargin = DisplayUtils.dip2px(this, 5);
        } else {
            longPressToastViewPram.topMargin = DisplayUtils.dip2px(this, 112);
        }
    }

    /**
     * Clears the share guard, seeds the URI list once, and starts the INIT crop only while no
     * source bitmaps exist, so returning from another screen does not reload the images.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sharing = false;
        if (mAllImageUriList == null) {
            //新list存不变的地址
            mAllImageUriList = new ArrayList<>(mSrcImageUriList);
        }
        if (mSrcBitmaps == null) {
            int imageSize = CollageViewUtil.getCollageCropSize(this, mAllImageUriList.size());
            cropImage(mAllImageUriList, imageSize, ActivityHelp.ImageModeEnum.INIT);
        }

        // A remembered frame is applied to the collage view again on each resume.
        if (mBorderRes != null) {
            tlView.addFrame(mBorderRes);
        }

        isJumped = false;
        // AppInitializer runs the sticker initializer only on its first request in the process and
        // returns its cached result on later calls.
        AppInitializer.getInstance(this).initializeComponent(StickerInitializer.class);
    }

    /**
     * 美图分享跳转公共接口
     */
    protected void onShareClick(Bitmap shareBitmap) {

    }

    protected boolean isJumped = false;

    private void onTopShareClick() {

        // Returns at once while a share is in progress; the flag is cleared only in onResume,
        // including after an output failure below.
        if (sharing) return;
        sharing = true;

        //边框使用记录
        if (useFrameString != null && !useFrameString.isEmpty()) {

            Map data = new HashMap<>();
            data.put("FrameUse", useFrameString);
            EventTracker.onEvent("Collage", data);

        }

        if (mLastTemplateName != null && !mLastTemplateName.isEmpty()) {

            Map data = new HashMap<>();
            data.put("TemplateUse", mLastTemplateName);
            EventTracker.onEvent("Collage", data);
            ShuEventUtil.logLayout("collage_apply", mSrcBitmaps.size(), mLastTemplateName);
        }
        ShuEventUtil.logRatio("collage_apply", mCanvasRatioName);
        ActivityHelp.logFilterWithShuShu("collage_apply", tlView, mFilterViewBar);
        if (mOnlineFrameView != null) {
            // The frame listener is cast back to FrameOnlineListener to log the chosen group and
            // frame index when a group name is set.
            FrameOnlineListener listener = (FrameOnlineListener) mOnlineFrameView.getOnFrameOnlineListener();
            if (listener != null) {
                String groupName = listener.getGroupName();
                int frameIndex = listener.getFrameIndex();
                if (!groupName.isEmpty()) {
                    ShuEventUtil.logFrame("collage_apply", groupName, String.valueOf(frameIndex));
                }
            }
        }
        Map<String, Integer> stickerMap = CollageStickerRecord.getStickerMap();
        if (!stickerMap.isEmpty()) {
            // Each sticker name in the record map is logged once, whatever its count.
            stickerMap.forEach((t, u) -> {
                ShuEventUtil.logSticker("collage_apply", t);
            });
        }

        if (this.mOnBgChangedLister != null) {
            this.mOnBgChangedLister.logEvent();
        }

        Map data = new HashMap<>();
        data.put("collage1", "save");
        EventTracker.onEvent("collage", data);

        int colimageQuality = SysCollageConfig.getImageQuality(this);

        // Any previous share bitmap is recycled before rendering a new one at the configured image
        // quality.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        shareBitmap = tlView.getOutputImage(colimageQuality);

        if (shareBitmap == null) {
            MessageUtil.showMessage(this,"Failed to output image.");
            return;
        }

        // onShareClick receives the bitmap 100 ms later through mHandler; the default does
        // nothing, so a subclass provides the share action.
        mHandler.postDelayed(()-> onShareClick(shareBitmap),100);

    }

}
