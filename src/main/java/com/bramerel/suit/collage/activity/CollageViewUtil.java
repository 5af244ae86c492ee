/*
 * Sizes, places and animates the collage editing screen. A lazily created singleton holds the
 * collage container, the bottom panels and the screen size. The show and hide methods for the
 * bottom function panel and the 200 dp bottom container slide those panels, and refit the collage
 * into the remaining space through scaleCollageViewLayout. Two flags track which panels are open,
 * so the registered views shift up when the first panel opens and shift back only when the last
 * one closes. The setters must run before any show or hide call. dispose clears the singleton, so
 * the next getInstance builds a new one. getCollageCropSize is a separate stateless helper that
 * picks an output size from the device memory class.
 */
package com.bramerel.suit.collage.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bramerel.suit.collage.widget.CollageLayoutView;

import config.DisplayUtils;

import java.lang.ref.WeakReference;

/**
 * 处理Collage界面一些视图相关显示问题
 */

public class CollageViewUtil {

    /**
     * Created by the first getInstance call; later calls return it unchanged and ignore their
     * context.
     */
    private static CollageViewUtil _instance;

    /**
     * Becomes null after dispose, which turns every show and hide method into a no-op.
     */
    private WeakReference<Context> mContext = null;                         // 使用弱引用持有Context
    private View[] mAnimViewComponent = null;                               // 主界面按钮动画切换组件

    /**
     * TOP_MARGIN (110 dp) converted to pixels in the constructor. It is the distance that
     * scrollTop and scrollReset move the registered views.
     */
    private float mScrollTopHeight = 0;                                // topsroll高度
    private int containerWidth = 720;                                  // collage显示界面宽
    private int containerHeight = 720;                                 // collage显示界面高
    /**
     * Stored in dp. Each three-argument scaleCollageViewLayout call records its value, and the
     * two-argument overload reuses it.
     */
    private int mBottomMargin = 0;                                     // 底部边际
    /**
     * The function panel's last shown height in pixels, so hiding slides it by the same distance
     * it slid in.
     */
    private int mBottomViewHeight = 0;                                 // 底部功能性界面高度
    private boolean mIsShowBottomFunctionView = false;                         // 是否显示底部功能性界面
    private boolean mIsShowBottomContainer = false;                         // 是否显示 大view
    private CollageLayoutView mCollageViewV2 = null;
    private FrameLayout mCollageViewContainer;
    private RelativeLayout mLayoutContainer;
    private LinearLayout mBottomLayoutContainer;
    private RelativeLayout mBottomFunctionView;
    private int screenHeight, screenWidth;                                      // 屏幕高、宽
    public enum BottomFunctionEnum {
        SHOW_NONE,
        SHOW_BG,
        SHOW_FILTER,
        SHOW_FRAME,
        SHOW_STICKER,
        SHOW_LAYOUT,
    }
    public static CollageViewUtil.BottomFunctionEnum sBottomFunctionEnum = CollageViewUtil.BottomFunctionEnum.SHOW_NONE;

    public static final int COLLAGE_BOTTOM_MARGIN = 10;
    public static final int TOP_BANNER_HEIGHT = 60;                                     // banner高度 dp
    public static final int TOP_BAR_HEIGHT = 50;                                        // topbar高度 dp
    /**
     * 50 + 60 = 110 dp.
     */
    public static final int TOP_MARGIN = TOP_BAR_HEIGHT + TOP_BANNER_HEIGHT;            // 上边际 dp
    public static final int BOTTOM_MENU_HEIGHT = 70;                                    // 底部按钮高度 dp
    /**
     * Subtracted from the screen height to derive containerHeight in the constructor.
     */
    public static final int TOP_BOTTOM_MARGIN = 190;                                    // 上下边际
    public static final int ANIMATION_DURATION = 300;                                   //  界面动画时长

    /**
     * Picks a crop side length from the memory class (in MB), with separate tiers for scale values
     * 1 to 5 and a formula for every other value. For example, a memory class of 128 gives 1600
     * for scale 1 but 1080 for scale 3.
     */
    public static int getCollageCropSize(@NonNull Context context, int scale) {
        ActivityManager am = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass();
        int size;
        switch (scale) {

            // Cases 1 to 4 compare with >=, so a value exactly on a threshold takes the higher
            // size.
            case 1:
                if (memClass >= 256) {
                    size = 1920;
                } else if (memClass >= 128) {
                    size = 1600;
                } else if (memClass >= 64) {
                    size = 1080;
                } else if (memClass >= 32) {
                    size = 800;
                } else {
                    size = 600;
                }
                break;

            case 2:
                if (memClass >= 384) {
                    size = 1920;
                } else if (memClass >= 256) {
                    size = 1800;
                } else if (memClass >= 128) {
                    size = 1400;
                } else if (memClass >= 64) {
                    size = 1080;
                } else {
                    size = 800;
                }

                break;

            case 3:
                if (memClass >= 384) {
                    size = 1920;
                } else if (memClass >= 256) {
                    size = 1600;
                } else if (memClass >= 128) {
                    size = 1080;
                } else if (memClass >= 64) {
                    size = 800;
                } else {
                    size = 600;
                }

                break;
            case 4:
                if (memClass >= 384) {
                    size = 1920;
                } else if (memClass >= 256) {
                    size = 1600;
                } else if (memClass >= 128) {
                    size = 1080;
                } else if (memClass >= 64) {
                    size = 800;
                } else {
                    size = 500;
                }

                break;

            case 5:

                // Case 5 compares with strict >, so exactly 256 yields 960, not 1440.
                if (memClass > 384) {
                    size = 1800;
                } else if (memClass > 256) {
                    size = 1440;
                } else if (memClass > 128) {
                    size = 960;
                } else if (memClass > 64) {
                    size = 600;
                } else {
                    size = 400;
                }
                break;


            default:

                // For example, scale 6 with memory class 192 gives 192e6 / 16 / 8 = 1,500,000; its
                // square root is about 1224.7, which ceil raises to 1225.
                size = (int) Math.ceil(Math.sqrt(memClass * 1.0f * 1000f * 1000f
                        / 4.0f / 4.0f
                        / (scale + 2)));
                break;
        }

        return size;
    }

    /**
     * This lazy initialization has no synchronization, so it assumes calls come from one thread.
     */
    public static CollageViewUtil getInstance(@NonNull Context context) {
        if (_instance == null) {
            _instance = new CollageViewUtil(context);
        }

        return _instance;
    }

    /**
     * 隐藏组件显示动画
     *
     * @param context      上下文环境
     * @param v            view
     * @param oldWidth     old View width
     * @param newHeight    new View height
     */
    public static void hideViewWidthAnimation(@NonNull Activity context, @NonNull final ViewGroup v, final int oldWidth,final int newHeight) {
        final ViewGroup.LayoutParams lp = v.getLayoutParams();

        // Moves the view vertically from offset oldWidth to newHeight. Callers pass 0 and the
        // panel height, so the panel slides down out of sight.
        Animation mShowAction = new TranslateAnimation(0, 0, oldWidth, newHeight);
        mShowAction.setDuration(ANIMATION_DURATION);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only when the slide ends is the height zeroed and the view set to GONE, so the
                // panel stays visible while it moves.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lp.height = 0;
                        v.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        v.startAnimation(mShowAction);

    }

    public static void showViewWidthAnimation(@NonNull final ViewGroup v, int oldWidth, final int newHeight) {
        // The height is set to the given pixel value before the slide. The slide then runs from
        // that offset up to 0, so the panel rises into place.
        v.getLayoutParams().height = oldWidth;
        Animation mHiddenAction = new TranslateAnimation(0, 0, oldWidth, newHeight);
        mHiddenAction.setDuration(ANIMATION_DURATION);
        v.startAnimation(mHiddenAction);



    }

    /**
     * 切换布局
     * @param ratio  宽高比
     */
    public void changeLayoutRatio(float ratio) {
        // While the bottom container is open, the collage stays top-aligned with the current
        // bottom margin; otherwise it goes back to the default top and bottom margins.
        if (isShowBottomContainer()) {
            scaleCollageViewLayout(ratio, 0);
        } else {
            restoreCollageViewLayout(ratio);
        }

    }

    public void dispose() {
        if(mContext != null) {
            mContext = null;
        }

        // Clears the static reference, so getInstance creates a fresh object with the next
        // context.
        _instance = null;
        mAnimViewComponent = null;

        mBottomFunctionView = null;
        mCollageViewContainer = null;
        mLayoutContainer = null;
        mBottomLayoutContainer = null;
    }

    /**
     * 获取底部边际
     * @return  dp
     */
    public int getBottomMargin() {
        return mBottomMargin;
    }

    public void hideBottomFunctionView(float ratio) {
        if(mContext == null) {
            return;
        }

        mIsShowBottomFunctionView = false;
        // The scroll is undone only when the bottom container is also closed.
        if (!mIsShowBottomContainer) {
            scrollReset();
        }

        restoreCollageViewLayout(ratio);
        hideViewWidthAnimation((Activity)mContext.get(),
                mBottomFunctionView, 0, mBottomViewHeight);
        final RelativeLayout functionView = mBottomFunctionView;
        // The children are removed after the slide-out, and only if no show call reopened the
        // panel in the meantime. showBottomFunctionView also drops any stale children itself.
        functionView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsShowBottomFunctionView) {
                    functionView.removeAllViews();
                }
            }
        }, ANIMATION_DURATION);
    }

    public void hideBottomViewContainer(float ratio) {
        if(mContext == null) {
            return;
        }
        mIsShowBottomContainer = false;
        restoreCollageViewLayout(ratio);
        if (!mIsShowBottomFunctionView) {
            scrollReset();
        }
        // The 200 dp matches the height used in showBottomViewContainer.
        int height = DisplayUtils.dp2px(mContext.get(), 200);

        hideViewWidthAnimation((Activity)mContext.get(),
                mBottomLayoutContainer, 0, height);
        // Children are removed at once, before the slide-out finishes.
        mLayoutContainer.removeAllViews();
    }

    public boolean isShowBottomContainer() {
        return mIsShowBottomContainer;
    }

    public boolean isShowBottomFunction() {
        return mIsShowBottomFunctionView;
    }

    public void restoreCollageViewLayout(float ratio) {
        // The default layout: 110 dp at the top and 70 dp for the bottom menu.
        scaleCollageViewLayout(ratio, TOP_MARGIN, BOTTOM_MENU_HEIGHT);
    }

    /**
     * 屏幕动态布局
     *
     * @param from 起始位置
     * @param to   结束位置
     */
    public void screenResize( float from, float to) {
        // Animates translationY in pixels on every registered view. Nothing happens if
        // setScreenResizeViews was never called.
        if (mAnimViewComponent != null) {
            for (View component : mAnimViewComponent) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(component,
                        "translationY", from, to);
                animator.setDuration(ANIMATION_DURATION).setInterpolator(new
                        AccelerateDecelerateInterpolator());
                animator.start();
            }
        }
    }

    public void scaleCollageViewLayout(float ratio, final int topMargin) {
        scaleCollageViewLayout(ratio, topMargin, mBottomMargin);
    }

    /**
     * Fits a box with width/height ratio into the screen width and the height left after the dp
     * margins, then centres it. For example, if the margins take 540 px of a 1080×1920 screen,
     * maxHeight is 1380. Ratio 1 gives 1080×1080 with marginTop 150, and ratio 0.5 gives 690×1380
     * with marginLeft 195.
     */
    private void scaleCollageViewLayout(float ratio, final int topMargin, int bottomMargin) {
        if (mCollageViewContainer != null && mContext != null) {
            mBottomMargin = bottomMargin;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    mCollageViewContainer.getLayoutParams();

            // margin
            int marginLeft = 0;
            int marginTop = 0;
            int actualWidth;
            int actualHeight;

            int maxHeight = screenHeight -  DisplayUtils.dp2px(mContext.get(), topMargin + bottomMargin + COLLAGE_BOTTOM_MARGIN);

            int maxWidth = screenWidth;

            // If the full width fits vertically, the width is the limit; otherwise the height is
            // the limit and the width follows from it.
            if (maxHeight > (int) (maxWidth / ratio)) {
                actualWidth = maxWidth;
                actualHeight = (int) (maxWidth / ratio);
            } else {
                actualWidth = (int) (maxHeight * ratio);
                actualHeight = maxHeight;
            }

            if (maxWidth > actualWidth) {
                marginLeft = (maxWidth - actualWidth) / 2;
            }
            if (maxHeight > actualHeight) {
                marginTop = (maxHeight - actualHeight) / 2;
            }

            // The container's existing params object is modified in place.
            params.leftMargin = marginLeft;
            params.topMargin = marginTop;
            params.width = actualWidth;
            params.height = actualHeight;

            if (mCollageViewV2 != null) {
                mCollageViewV2.setCollageSize(actualWidth, actualHeight);
            }
        }
   }

    public void setBottomFunctionView(RelativeLayout bottomFunctionView) {
        this.mBottomFunctionView = bottomFunctionView;
    }

    public void setBottomLayoutContainer(LinearLayout bottomLayoutContainer) {
        this.mBottomLayoutContainer = bottomLayoutContainer;
    }

    /**
     * 设置collage容器界面
     * @param view  FrameLayout
     */
    public void setCollageContainer(FrameLayout view) {
        mCollageViewContainer = view;
    }

    public void setCollageView(CollageLayoutView view) {
        mCollageViewV2 = view;
    }

    public void setLayoutContainer(RelativeLayout layoutContainer) {
        mLayoutContainer = layoutContainer;
    }

    /**
     * 设置界面屏幕高
     * @param height    px
     */
    public void setScreenHeight(int height) {
        screenHeight = height;
    }

    /**
     * 设置需要动画的界面组件
     *
     * @param components  view数组
     */
    public void setScreenResizeViews(@NonNull View[] components) {
        mAnimViewComponent = components;
    }

    /**
     * bottomHeight is in dp; it is converted to pixels for the panel, and also passed as the
     * collage's bottom margin.
     */
    public void showBottomFunctionView(float ratio, ViewGroup view, int bottomHeight) {
        if(mContext == null) {
            return;
        }
        mIsShowBottomFunctionView = true;
        if (!mIsShowBottomContainer) {
            scrollTop();
        }

        int height = DisplayUtils.dp2px(mContext.get(), bottomHeight);
        topCollageViewLayout(ratio, bottomHeight);

        // A panel whose delayed removal from hideBottomFunctionView has not run yet is dropped
        // now, so it is not left under the new one. A view shown again is not added a second time.
        for (int i = mBottomFunctionView.getChildCount() - 1; i >= 0; i--) {
            // Walking backwards keeps the indexes valid while views are removed.
            if (mBottomFunctionView.getChildAt(i) != view) {
                mBottomFunctionView.removeViewAt(i);
            }
        }
        if(mBottomFunctionView.indexOfChild(view) < 0) {
            mBottomFunctionView.addView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        lp.width = DisplayUtils.getScreenWidth(mContext.get());

        // Kept so that hideBottomFunctionView slides the panel by the same distance.
        mBottomViewHeight = height;
        mBottomFunctionView.setVisibility(View.VISIBLE);

        showViewWidthAnimation(mBottomFunctionView, height, 0);
    }

    public void showBottomViewContainer(float ratio) {
        if(mContext == null) {
            return;
        }
        mIsShowBottomContainer = true;
        int height = DisplayUtils.dp2px(mContext.get(), 200);
        topCollageViewLayout(ratio, 200);
        // The views shift up only if the function panel has not already shifted them.
        if (!mIsShowBottomFunctionView) {
            scrollTop();
        }
        mBottomLayoutContainer.setVisibility(View.VISIBLE);
        showViewWidthAnimation(mBottomLayoutContainer, height, 0);
    }

    /**
     * Uses a zero top margin and reuses the last bottom margin.
     */
    public void topCollageViewLayout(float ratio) {
        scaleCollageViewLayout(ratio, 0);
    }

    public void topCollageViewLayout(float ratio, int bottomMargin) {
        scaleCollageViewLayout(ratio, 0, bottomMargin);
    }

    public void scrollReset() {
        // Moves the registered views from -mScrollTopHeight back to 0; scrollTop does the reverse.
        screenResize(-mScrollTopHeight, 0);
    }

    public void scrollTop() {
        screenResize(0, -mScrollTopHeight);
    }

    private CollageViewUtil(@NonNull Context context) {
        mContext = new WeakReference<>(context);
        mScrollTopHeight = DisplayUtils.dp2px(context, TOP_MARGIN);
        // The screen size is read once here. setScreenHeight can replace the height later, but the
        // width has no setter.
        screenHeight = DisplayUtils.getScreenHeight(context);
        screenWidth = DisplayUtils.getScreenWidth(context);
        containerHeight = screenHeight - DisplayUtils.dp2px(context, TOP_BOTTOM_MARGIN);
    }
}
