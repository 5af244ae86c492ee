/*
 * Shows a collage frame picker made of two horizontal lists built over the same group list: a
 * group strip (ry_group) and a paged content strip (ry_content), kept in step by position. An
 * adjust panel holds three seek bars for frame size, hue and opacity. The view registers with
 * CollageOnlineFrameManager as an Observer, and each notification reposts initData onto the UI
 * thread, which rebuilds both adapters, restores the saved selection from FramePrefs and rewires
 * the scroll and click listeners. User actions and download states are forwarded to the
 * OnFrameOnlineListener set by the host. getData asks the manager to load, and dispose unregisters
 * the view from the manager.
 */
package com.bramerel.suit.collage.widget.frame;

import com.miribex.styleshape.online_frame.OnlineGroupFrameRes;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.frame.view.CollageOnlineFrameContentAdapter;
import com.bramerel.suit.collage.widget.frame.view.CollageOnlineFrameGroupAdapter;
import com.bramerel.suit.collage.widget.frame.view.OnFrameOnlineListener;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import config.DisplayUtils;

public class CollageOnlineFrameView extends ConstraintLayout implements Observer {
    private Context mContext;
    private OnFrameOnlineListener mOnFrameOnlineListener;
    private RecyclerView ry_group;
    private RecyclerView ry_content;
    List<OnlineGroupFrameRes> groupList;
    CollageOnlineFrameGroupAdapter groupAdapter;
    CollageOnlineFrameContentAdapter contentAdapter;
    private ViewGroup adjust_parent;
    private View adjust_reset;
    private View iv_adjust_cancel, iv_adjust_sure;
    private WrapContentLinearLayoutManager groupLayoutManager;
    private PagerSnapHelper snapHelper;
    private RecyclerView.OnScrollListener contentScrollListener;
    private WrapContentLinearLayoutManager contentLayoutManager;
    private ImageView iv_sure;
    private SeekBar seek_size;
    private TextView size_progress_show;
    private TextView hue_progress_show;
    private TextView alpha_progress_show;
    private SeekBar seek_hue;
    private SeekBar seek_alpha;
    private ImageView iv_none;
    /**
     * Defaults the reset button restores; the three values are also the starting snapshot in the
     * temp fields below.
     */
    public static int DEFAULT_SIZE_PROGRESS = 48;
    public static int DEFAULT_HUE_PROGRESS = 50;
    public static int DEFAULT_ALPHA_PROGRESS = 100;

    /**
     * Snapshot of the seek bars taken in onAdjustShow; cancel restores it and confirm compares
     * against it to decide which analytics events to send.
     */
    private int tempSizeProgress = DEFAULT_SIZE_PROGRESS;
    private int tempHueProgress = DEFAULT_HUE_PROGRESS;
    private int tempAlphaProgress = DEFAULT_ALPHA_PROGRESS;

    /**
     * Uniq id of the chosen frame, persisted through FramePrefs; initData sets it to LOCALGROUPID
     * when nothing is saved.
     */
    private String selectUniqID;

    /**
     * Index of the group page shown in ry_content, used to skip resyncing when the snap settles on
     * the same page.
     */
    private int showPosition = 0;

    private SharedPreferences frameSharedPrefs;


    public CollageOnlineFrameView(Context context) {
        super(context);
        initView(context);
    }

    public CollageOnlineFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public CollageOnlineFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true so the findViewById calls below search this view; every
     * listener is wired here once, while list data arrives later through update.
     */
    void initView(Context context) {
        mContext = context;
        CollageOnlineFrameManager.getInstance(mContext).addObserver(this);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.collage_view_online_frame, this, true);
        iv_none = findViewById(R.id.iv_none);
        // The no-frame button stays disabled and unselected until onItemCLick enables it.
        iv_none.setClickable(false);
        iv_none.setSelected(false);
        iv_none.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mOnFrameOnlineListener != null) {
                        mOnFrameOnlineListener.onNoFrameClick();
                    }
                    if (contentAdapter != null) {
                        contentAdapter.onNoneFrameSel();
                    }
                    // Clearing the frame disables the button again until the next item is
                    // selected.
                    iv_none.setClickable(false);
                    iv_none.setSelected(false);
                } catch (Exception e) {

                }
            }
        });

        iv_sure = findViewById(R.id.iv_sure);
        iv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFrameOnlineListener != null) {
                    mOnFrameOnlineListener.onFrameSureClick();
                }
            }
        });

        ry_group = findViewById(R.id.ry_group);
        ry_content = findViewById(R.id.ry_content);

        adjust_parent = findViewById(R.id.adjust_parent);
        adjust_reset = findViewById(R.id.adjust_reset);
        // Reset stays disabled until a seek bar reports a change.
        adjust_reset.setClickable(false);

        iv_adjust_sure = findViewById(R.id.iv_adjust_sure);
        iv_adjust_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm keeps the current values and only hides the panel; the checks below send
                // one event for each slider that moved since the snapshot.
                adjust_reset.setClickable(false);
                if (adjust_reset.isSelected())
                    adjust_reset.setSelected(false);
                adjust_parent.setVisibility(GONE);
                if (seek_size.getProgress() != tempSizeProgress) {
                    CollageFramePoint.flurryFrameViewBtn("frame_adjust_size_use");
                }
                if (seek_hue.getProgress() != tempHueProgress) {
                    CollageFramePoint.flurryFrameViewBtn("frame_adjust_hue_use");
                }
                if (seek_alpha.getProgress() != tempAlphaProgress) {
                    CollageFramePoint.flurryFrameViewBtn("frame_adjust_opacity_use");
                }

            }
        });

        iv_adjust_cancel = findViewById(R.id.iv_adjust_cancel);
        iv_adjust_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setProgress triggers onProgressChanged when the value differs, which forwards
                // the old value to the host and also re-enables reset, so reset is cleared after
                // these calls.
                seek_size.setProgress(tempSizeProgress);
                seek_hue.setProgress(tempHueProgress);
                seek_alpha.setProgress(tempAlphaProgress);

                adjust_reset.setClickable(false);
                if (adjust_reset.isSelected())
                    adjust_reset.setSelected(false);
                adjust_parent.setVisibility(GONE);
            }
        });

        seek_size = findViewById(R.id.seek_size);
        size_progress_show = findViewById(R.id.size_progress_show);
        size_progress_show.setVisibility(View.GONE);
        seek_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mOnFrameOnlineListener != null) {
                    // The host receives progress + 40, so the default 48 sends 88.
                    mOnFrameOnlineListener.onFrameSizeChanged(progress + 40);
                }
                if (size_progress_show.getVisibility() == View.VISIBLE) {
                    // The label shows progress scaled by 100/60 with integer division: 48 shows 80
                    // and 60 shows 100.
                    size_progress_show.setText("" + progress * 100 / 60);
                    ConstraintLayout.LayoutParams layoutParams = (LayoutParams) size_progress_show.getLayoutParams();
                    // The label follows the thumb at progress*184/60 dp: 48 gives 8832/60 = 147
                    // dp.
                    layoutParams.leftMargin = DisplayUtils.dip2px(mContext, progress * 184 / 60);
                    size_progress_show.setLayoutParams(layoutParams);
                }

                // Any change, including one made by setProgress in reset or cancel, enables reset.
                adjust_reset.setClickable(true);
                if (!adjust_reset.isSelected())
                    adjust_reset.setSelected(true);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The label is visible only while the user drags, so changes made in code do not
                // move or show it.
                if (size_progress_show.getVisibility() == View.GONE)
                    size_progress_show.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                size_progress_show.setVisibility(View.GONE);
            }
        });

        seek_hue = findViewById(R.id.seek_hue);
        hue_progress_show = findViewById(R.id.hue_progress_show);
        hue_progress_show.setVisibility(View.GONE);
        seek_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mOnFrameOnlineListener != null) {
                    mOnFrameOnlineListener.onFrameHueChanged(progress);
                }
                if (hue_progress_show.getVisibility() == View.VISIBLE) {
                    hue_progress_show.setText("" + progress);
                    ConstraintLayout.LayoutParams layoutParams = (LayoutParams) hue_progress_show.getLayoutParams();
                    // Hue label offset is progress*184/100 dp: the default 50 gives 92 dp.
                    layoutParams.leftMargin = DisplayUtils.dip2px(mContext, progress * 184 / 100);
                    hue_progress_show.setLayoutParams(layoutParams);
                }
                adjust_reset.setClickable(true);
                if (!adjust_reset.isSelected())
                    adjust_reset.setSelected(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (hue_progress_show.getVisibility() == View.GONE)
                    hue_progress_show.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hue_progress_show.setVisibility(View.GONE);
            }
        });

        seek_alpha = findViewById(R.id.seek_alpha);
        alpha_progress_show = findViewById(R.id.alpha_progress_show);
        alpha_progress_show.setVisibility(View.GONE);
        seek_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mOnFrameOnlineListener != null) {
                    mOnFrameOnlineListener.onFrameAlphaChanged(progress);
                }
                if (alpha_progress_show.getVisibility() == View.VISIBLE) {
                    alpha_progress_show.setText("" + progress);
                    ConstraintLayout.LayoutParams layoutParams = (LayoutParams) alpha_progress_show.getLayoutParams();
                    // Opacity label offset uses the same scale: the default 100 gives 184 dp.
                    layoutParams.leftMargin = DisplayUtils.dip2px(mContext, progress * 184 / 100);
                    alpha_progress_show.setLayoutParams(layoutParams);
                }
                adjust_reset.setClickable(true);
                if (!adjust_reset.isSelected())
                    adjust_reset.setSelected(true);
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (alpha_progress_show.getVisibility() == View.GONE)
                    alpha_progress_show.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                alpha_progress_show.setVisibility(View.GONE);
            }
        });

        // Each setProgress call fires the listeners above, which forward defaults to the host and
        // reselect reset, so selection and clickability are cleared last.
        adjust_reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CollageFramePoint.flurryFrameViewBtn("frame_reset");
                seek_size.setProgress(DEFAULT_SIZE_PROGRESS);
                seek_hue.setProgress(DEFAULT_HUE_PROGRESS);
                seek_alpha.setProgress(DEFAULT_ALPHA_PROGRESS);
                adjust_reset.setSelected(false);
                adjust_reset.setClickable(false);
            }
        });

        // The panel stays hidden until onAdjustShow opens it.
        adjust_parent.setVisibility(GONE);
    }

    public void setOnFrameOnlineListener(OnFrameOnlineListener listener) {
        mOnFrameOnlineListener = listener;
    }

    @Override
    public void update(Observable o, Object arg) {
        // post runs the rebuild from the view's message queue, on the UI thread, whichever thread
        // notified.
        post(new Runnable() {
            @Override
            public void run() {
                initData();
                if (mOnFrameOnlineListener != null) {
                    mOnFrameOnlineListener.onFrameUpdated();
                }
            }
        });
    }

    /**
     * Runs on every manager notification; both adapters get the same groupList instance, so a
     * position means the same group in both strips.
     */
    void initData() {
        groupList = CollageOnlineFrameManager.getInstance(mContext).getResList();
        // An empty result gets three blank entries with sort_num 0 appended to the returned list
        // itself; a null list is passed to the adapters unchanged.
        if (groupList != null && groupList.isEmpty()) {
            for (int i = 0; i < 3; i++) {
                OnlineGroupFrameRes res = new OnlineGroupFrameRes();
                res.setSort_num(0);
                groupList.add(res);
            }
        }
        groupAdapter = new CollageOnlineFrameGroupAdapter(mContext, groupList);
        groupLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        ry_group.setLayoutManager(groupLayoutManager);
        ry_group.setAdapter(groupAdapter);

        contentLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        ry_content.setLayoutManager(contentLayoutManager);
        contentAdapter = new CollageOnlineFrameContentAdapter(mContext, groupList);
        ry_content.setAdapter(contentAdapter);

        // The preferences handle is fetched once and reused by later rebuilds and item clicks.
        if (frameSharedPrefs == null) {
            frameSharedPrefs = FramePrefs.getPref(mContext);
        }
        selectUniqID = FramePrefs.getSelectedFrame(frameSharedPrefs);
        // With nothing saved, the first page is shown and LOCALGROUPID is used as the selection.
        if (TextUtils.isEmpty(selectUniqID)) {
            contentAdapter.setCurShowItem(0);
            showPosition = 0;
            selectUniqID = CollageOnlineFrameManager.LOCALGROUPID;
        } else {
            // getPosFromUniqId falls back to 0 when the saved id is not in the list.
            int selectPos = getPosFromUniqId(selectUniqID);
            // width of one group item when 5.5 items fit on screen after 50dp of margins
            float itemWidth = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 50)) / 5.5f;
            groupAdapter.setSelectedPos(selectPos);
            // The offset of two item widths, about 338 px in the example, leaves the selected
            // group third from the left edge.
            groupLayoutManager.scrollToPositionWithOffset(selectPos, (int) (itemWidth * 2));
            ry_content.scrollToPosition(selectPos);
            contentAdapter.setCurShowItem(selectPos);
            showPosition = selectPos;
        }

        // Created and attached once; later rebuilds reuse it on the same ry_content.
        if (snapHelper == null) {
            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(ry_content);
        }
        contentAdapter.setOnFrameContentClickListener(new CollageOnlineFrameContentAdapter.OnFrameContentClickListener() {
            @Override
            public void onItemCLick(OnlineGroupFrameRes groupFrameRes, int position) {
                if (mOnFrameOnlineListener != null) {
                    // performClick runs the reset listener, so the seek bars go back to their
                    // defaults and the host receives those values before it is told about the new
                    // item.
                    adjust_reset.performClick();
                    mOnFrameOnlineListener.onFrameItemSelect(groupFrameRes, position);
                    if (!iv_none.isSelected()) {
                        iv_none.setSelected(true);
                    }
                    iv_none.setClickable(true);
                    // The preference is written only when the id changes; selectUniqID is set
                    // earlier in initData, so equals has a receiver here.
                    if(!selectUniqID.equals(groupFrameRes.getUniqid())){
                        selectUniqID = groupFrameRes.getUniqid();
                        if(frameSharedPrefs ==  null){
                            frameSharedPrefs = FramePrefs.getPref(mContext);
                        }
                        FramePrefs.setSelectedFrame(frameSharedPrefs, selectUniqID);
                    }
                }
            }

            @Override
            public void onLoadFailClick() {
                // Asks the manager to load again; its notification comes back through update,
                // which rebuilds the lists.
                CollageOnlineFrameManager.getInstance(mContext).reLoadData(mContext);
            }

            @Override
            public void onAdjustShow() {
                CollageFramePoint.flurryFrameViewBtn("frame_adjust_click");
                // Snapshot is taken before the panel opens, so cancel can restore these values.
                tempSizeProgress = seek_size.getProgress();
                tempAlphaProgress = seek_alpha.getProgress();
                tempHueProgress = seek_hue.getProgress();
                adjust_parent.setVisibility(VISIBLE);
            }

            @Override
            public void downloadProgress(int progress) {

            }

            @Override
            public void startDownloading() {
                if (mOnFrameOnlineListener != null) {
                    mOnFrameOnlineListener.showFrameDownloading();
                }
            }

            @Override
            public void endDownloading() {
                if (mOnFrameOnlineListener != null) {
                    mOnFrameOnlineListener.hideFrameDownloading();
                }
            }

            @Override
            public void failDownloading() {
                if (mOnFrameOnlineListener != null) {
                    mOnFrameOnlineListener.failFrameDownloading();
                }
            }
        });
        // The previous listener is removed so that repeated rebuilds do not stack scroll listeners
        // on ry_content.
        if (contentScrollListener != null) {
            ry_content.removeOnScrollListener(contentScrollListener);
        }
        contentScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, the adapter position of the view the snap helper would
                    // align is the page now shown.
                    int showPos = recyclerView.getChildAdapterPosition(snapHelper.findSnapView(contentLayoutManager));
                    if (showPos != RecyclerView.NO_POSITION && showPosition != showPos) {
                        float itemWidth = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 50)) / 5.5f;
                        // findViewByPosition returns null when that group item is not laid out;
                        // then nothing changes, showPosition included, and the next idle state
                        // tries again.
                        View targetView = groupLayoutManager.findViewByPosition(showPos);
                        if (targetView != null) {
                            // Scrolls the group strip so the target sits two item widths from the
                            // left: a left of 600 px with itemWidth 169 gives dx = 262.
                            int dx = (int) (targetView.getLeft() - itemWidth * 2);
                            ry_group.smoothScrollBy(dx, 0);
                            showPosition = showPos;
                            groupAdapter.setSelectedPos(showPos);
                            contentAdapter.setCurShowItemWithNotify(showPos);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        ry_content.addOnScrollListener(contentScrollListener);

        // A group tap jumps ry_content to that page without animation and records it in
        // showPosition.
        groupAdapter.setOnGroupItemClickListener(new CollageOnlineFrameGroupAdapter.onFrameGroupItemClickListener() {
            @Override
            public void onClick(int pos) {
                if (ry_content != null) {
                    ry_content.scrollToPosition(pos);
                    contentAdapter.setCurShowItemWithNotify(pos);
                    showPosition = pos;
                    float itemWidth = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 50)) / 5.5f;
                    // Positions 0 and 1 leave the group strip where it is; from 2 on, the tapped
                    // item is moved to two item widths from the left, as in the scroll listener.
                    if (pos >= 2) {
                        int dx = (int) (groupLayoutManager.findViewByPosition(pos).getLeft() - itemWidth * 2);
                        ry_group.smoothScrollBy(dx, 0);
                    }
                }
            }
        });
    }

    public void getData() {
        // Results arrive later through update once the manager notifies its observers.
        CollageOnlineFrameManager.getInstance(mContext).getData(mContext);
    }

    /**
     * Clears the content adapter's callback and unregisters from the manager, so later
     * notifications no longer reach this view.
     */
    public void dispose() {
        if (contentAdapter != null) {
            contentAdapter.setOnFrameContentClickListener(null);
        }
        CollageOnlineFrameManager.getInstance(mContext).deleteObserver(this);
        if (snapHelper != null)
            snapHelper = null;
    }


    public OnFrameOnlineListener getOnFrameOnlineListener() {
        return mOnFrameOnlineListener;
    }

    /**
     * Linear search that returns the index of the first group whose uniq id equals uniqId; a null
     * or empty list or no match returns 0, and uniqId itself must be non-null.
     */
    public int getPosFromUniqId(String uniqId) {
        if (groupList != null && groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                if (uniqId.equals(groupList.get(i).getUniqid())) {
                    return i;
                }
            }
        }
        return 0;
    }
}
