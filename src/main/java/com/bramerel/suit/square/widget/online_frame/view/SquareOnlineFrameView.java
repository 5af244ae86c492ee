/*
 * Shows online frame groups as a strip of tabs above a horizontally paged strip of frame content,
 * with a panel of three seek bars for frame size, hue and opacity. initView inflates the layout,
 * wires the buttons and seek bars, registers the view as an observer of SquareFrameManager and
 * asks it to fetch groups. Each notification from the manager posts initData, which rebuilds both
 * adapters over one shared group list, restores the saved selection and keeps the tab strip and
 * the content pager scrolled to the same group. Frame choices, downloads and adjustments are
 * forwarded to the FrameOnlineListener set by setOnFrameOnlineListener.
 */
package com.bramerel.suit.square.widget.online_frame.view;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.WrapContentLinearLayoutManager;
import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;

import app.frame.FramePrefs;
import app.frame.SquareFrameManager;
import config.DisplayUtils;
import frameonline.FrameOnlineListener;
import util.FrameEventLogger;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SquareOnlineFrameView extends ConstraintLayout implements Observer {

    /**
     * Starting progress of the size bar, which the reset button restores; the size bar reports
     * progress + 40 to the listener, so 48 is sent as 88.
     */
    public static int DEFAULT_SIZE = 48;
    public static int DEFAULT_HUE = 50;
    public static int DEFAULT_ALPHA = 100;
    /**
     * Snapshot of the three bars taken when the adjust panel opens; cancel restores it, and
     * confirm compares against it to decide which changes to log.
     */
    private int savedSize = DEFAULT_SIZE;
    private int savedHue = DEFAULT_HUE;
    private int savedAlpha = DEFAULT_ALPHA;
    /**
     * Content position last synced to the tab strip, so an idle scroll that lands on the same page
     * does no further work.
     */
    private int lastSnapPos = 0;
    private Context context;
    private RecyclerView groupRecycler;
    private RecyclerView contentRecycler;
    private ImageView noneButton;
    private ImageView sureButton;
    private FrameOnlineListener frameListener;
    private WrapContentLinearLayoutManager groupLayoutManager;
    private WrapContentLinearLayoutManager contentLayoutManager;
    private PagerSnapHelper pagerSnapHelper;
    private RecyclerView.OnScrollListener contentScrollListener;
    private SharedPreferences prefs;
    /**
     * Uniqid of the chosen group, read from FramePrefs in initData and written back when another
     * frame is picked.
     */
    private String selectedUniqid;


    /**
     * Raw list of SquareOnlineGroupFrameRes shared by both adapters, so padding added in initData
     * shows in the tabs and the pages alike.
     */
    List frameList;


    public SquareOnlineFrameView(Context context) {
        super(context);
        initView(context);
    }

    public SquareOnlineFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SquareOnlineFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Unhooks the content adapter's callbacks and removes this view from the manager's observers,
     * so later group updates no longer run initData on it.
     */
    public void dispose() {

        if (contentAdapter != null) {
            contentAdapter.setListener(null);
        }
        SquareFrameManager.getInstance(this.context).deleteObserver(this);


        if (pagerSnapHelper != null) {
            pagerSnapHelper = null;

        }

    }

    /**
     * Returns the index of the first group whose uniqid matches, or 0 when there is no match, the
     * list is null or empty, or the lookup throws; a null uniqid throws inside the loop and so
     * also gives 0. Placeholder groups have no uniqid and never match.
     */
    public int getPosFromUniqId(String uniqid) {
        int pos = 0;
        try {
            if (frameList != null && frameList.size() > 0) {

                for (int i = 0; i < frameList.size(); i++) {
                    SquareOnlineGroupFrameRes group = (SquareOnlineGroupFrameRes) frameList.get(i);

                    if (uniqid.equals(group.getUniqid())) {
                        pos = i;
                        break;
                    }

                }
            }

        } catch (Exception e) {


        }


        return pos;
    }

    private ViewGroup adjustPanel;
    private View adjustReset;
    private View adjustSure;
    private View adjustCancel;
    private SeekBar sizeSeekBar;
    private SeekBar hueSeekBar;
    private SeekBar alphaSeekBar;
    private TextView sizeProgressText;
    private TextView hueProgressText;
    private TextView alphaProgressText;

    /**
     * Rebuilds the tab and content adapters from the manager's current groups. Because it runs
     * again on every manager notification, it reuses the existing snap helper and replaces, rather
     * than stacks, the scroll listener. Any exception leaves the view as it was.
     */
    void initData() {
        try {
            frameList = SquareFrameManager.getInstance(this.context).getGroups();
            //只有一个分组时，补充空的占位分组
            if (frameList != null && frameList.size() == 1) {

                // A single group is padded to four entries with three empty groups with sort
                // number 0, and both adapters then show the padded list.
                for (int i = 0; i < 3; i++) {
                    SquareOnlineGroupFrameRes group = new SquareOnlineGroupFrameRes();
                    group.setSort_num(0);

                    frameList.add(group);
                }

            }


            GroupTabAdapter groupTabAdapter = new GroupTabAdapter(this.context, frameList);
            groupLayoutManager = new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            groupRecycler.setLayoutManager(groupLayoutManager);
            groupRecycler.setAdapter(groupTabAdapter);

            contentLayoutManager = new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            contentRecycler.setLayoutManager(contentLayoutManager);
            contentAdapter = new FrameGroupAdapter(this.context, frameList);
            contentRecycler.setAdapter(contentAdapter);


            if (prefs == null) {
                prefs = FramePrefs.getPreferences(context);
            }
            selectedUniqid = FramePrefs.getSelectedUniqid(prefs);


            // With no saved uniqid the first page is shown and the selection falls back to the
            // local uniqid. This also keeps selectedUniqid non-null for the equals check in
            // onFrameSelected.
            if (TextUtils.isEmpty(selectedUniqid)) {
                contentAdapter.setCurShowItem(0);
                this.selectedUniqid = SquareFrameManager.LOCAL_UNIQID;


            } else {

                try {
                    int pos = getPosFromUniqId(selectedUniqid);
                    // Width of one tab slot: the screen width minus 50 dp, split into 5.5 slots.
                    // On a 1080 px screen at density 3 this is (1080 - 150) / 5.5 ≈ 169 px, so the
                    // offset below places the tab about 338 px from the left, two slots in.
                    float itemSize = (DisplayUtils.getScreenWidth(this.context) - DisplayUtils.dp2px(this.context, 50)) / 5.5f;

                    groupTabAdapter.setSelectedPos(pos);
                    groupLayoutManager.scrollToPositionWithOffset(pos, (int) (itemSize * 2));
                    contentRecycler.scrollToPosition(pos);
                    contentAdapter.setCurShowItem(pos);


                } catch (Exception e) {

                }


            }


            // Only one helper is ever attached, because attachToRecyclerView rejects a second snap
            // helper on a RecyclerView that already has a fling listener.
            if (pagerSnapHelper == null) {
                pagerSnapHelper = new PagerSnapHelper();
                pagerSnapHelper.attachToRecyclerView(contentRecycler);
            }

            contentAdapter.setListener(new FrameGroupAdapter.FrameGroupListener() {
                @Override
                public void startDownloading() {
                    if (frameListener != null) {
                        frameListener.onDownloadStart();
                    }
                }

                @Override
                public void endDownloading() {
                    if (frameListener != null) {
                        frameListener.onDownloadEnd();
                    }
                }

                @Override
                public void failDownloading() {

                    if (frameListener != null) {
                        frameListener.failDownloading();
                    }
                }


                @Override
                public void downloadProgress(int progress) {

                }

                @Override
                public void onFrameSelected(SquareOnlineGroupFrameRes itemFrame, int pos) {


                    // Nothing here runs until a FrameOnlineListener is set, so without a listener
                    // the choice is neither reset nor saved.
                    if (frameListener != null) {
                        //选中后，界面重置

                        adjustReset.performClick();

                        frameListener.onFrameSelected(itemFrame, pos);



                        // Once a frame is chosen, the none button becomes selected and clickable,
                        // which lets the user clear the frame again.
                        if (!noneButton.isSelected()) {
                            noneButton.setSelected(true);
                        }
                        noneButton.setClickable(true);

                        //保存数据
                        try {
                            // Preferences are written only when the uniqid changes, so picking the
                            // same frame twice does not write again.
                            if (!selectedUniqid.equals(itemFrame.getUniqid())) {
                                selectedUniqid = itemFrame.getUniqid();

                                if (prefs == null) {
                                    prefs = FramePrefs.getPreferences(context);
                                }
                                FramePrefs.setSelectedUniqid(prefs, selectedUniqid);


                            }
                        } catch (Exception e) {

                        }

                    }

                }

                @Override
                public void onLoadFailClick() {
                    SquareFrameManager.getInstance(SquareOnlineFrameView.this.context).startFrameLoad(SquareOnlineFrameView.this.context);
                }

                @Override
                public void onAdjustShow() {
                    try {
                        FrameEventLogger.logFrameViewBtnClick("frame_adjust_click");


                        //保存数值
                        savedSize = sizeSeekBar.getProgress();
                        savedAlpha = alphaSeekBar.getProgress();
                        savedHue = hueSeekBar.getProgress();

                        adjustPanel.setVisibility(VISIBLE);
                    } catch (Exception e) {

                    }

                }
            });
            // Removes the previous pass's listener so that repeated initData calls leave a single
            // listener on the content strip.
            if (contentScrollListener != null) {
                contentRecycler.removeOnScrollListener(contentScrollListener);
            }
            contentScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);


                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Syncing waits until the pager has settled. The snapped page's adapter
                    // position then picks the tab to highlight, and NO_POSITION (no snapped child)
                    // is ignored.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        int snapPosition = recyclerView.getChildAdapterPosition(pagerSnapHelper.findSnapView(contentLayoutManager));


                        if (snapPosition != RecyclerView.NO_POSITION && lastSnapPos != snapPosition) {

                            try {
                                float itemSize = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 50)) / 5.5f;

                                // Returns null when that tab is not laid out. The strip then jumps
                                // straight to it instead of scrolling smoothly.
                                View view = groupLayoutManager.findViewByPosition(snapPosition);
                                if (view == null) {
                                    groupLayoutManager.scrollToPositionWithOffset(snapPosition, (int) (itemSize * 2));
                                } else {
                                    int curLeft = view.getLeft();
                                    // Smooth scroll distance that brings the tab's left edge to
                                    // two slots from the strip's start; a tab at 500 px with 169
                                    // px slots scrolls by 500 - 338 = 162 px.
                                    float scrollBy = curLeft - (2 * itemSize);


                                    groupRecycler.smoothScrollBy((int) (scrollBy), 0);
                                }
                                lastSnapPos = snapPosition;
                                groupTabAdapter.setSelectedPos(snapPosition);
                                contentAdapter.setCurShowItemWithNotify(snapPosition);
                            } catch (Exception e) {

                            }


                        }
                    }
                }
            };
            contentRecycler.addOnScrollListener(contentScrollListener);

            // A tab tap moves the content strip straight to that page and records it in
            // lastSnapPos, so the idle scroll callback that follows does not sync the tabs a
            // second time.
            groupTabAdapter.setOnTabClickListener(new GroupTabAdapter.OnTabClickListener() {
                @Override
                public void onClick(int pos) {

                    try {
                        if (contentRecycler != null) {
                            contentRecycler.scrollToPosition(pos);

                            contentAdapter.setCurShowItemWithNotify(pos);
                            lastSnapPos = pos;
                            float itemSize = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 50)) / 5.5f;
                            // The first two tabs are not scrolled, since they already sit within
                            // the two-slot lead that the other tabs are moved to.
                            if (pos >= 2) {

                                View view = groupLayoutManager.findViewByPosition(pos);
                                int curLeft = view.getLeft();
                                float scrollBy = curLeft - (2 * itemSize);


                                groupRecycler.smoothScrollBy((int) (scrollBy), 0);

                            }


                        }
                    } catch (Exception e) {

                    }


                }
            });

        } catch (Exception e) {

        }


    }

    FrameGroupAdapter contentAdapter;

    /**
     * Takes the context, inflates the layout into this view and wires the controls. Groups arrive
     * asynchronously through update, so initData does not run here.
     */
    void initView(Context context) {
        this.context = context;

        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.square_view_online_frame, this, true);
        noneButton = findViewById(R.id.iv_none);
        // The none button starts unselected and not clickable; it turns on only after a frame is
        // selected in onFrameSelected.
        noneButton.setClickable(false);
        noneButton.setSelected(false);
        noneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the frame tells the listener, tells the adapter to drop its selection,
                // and sets the button back to its idle state until another frame is picked.
                try {
                    if (frameListener != null) {
                        frameListener.onNoFrameClick();
                    }


                    if (contentAdapter != null) {
                        contentAdapter.onNoneFrameSel();
                    }


                    noneButton.setClickable(false);
                    noneButton.setSelected(false);
                } catch (Exception e) {

                }
            }
        });
        noneButton.setClickable(false);
        sureButton = findViewById(R.id.iv_sure);
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                if (frameListener != null) {
                    frameListener.onSureClick();
                }


            }
        });
        groupRecycler = findViewById(R.id.ry_group);
        contentRecycler = findViewById(R.id.ry_content);


        // Registering before fetching ensures the notification from this fetch reaches the view.
        SquareFrameManager.getInstance(context).addObserver(this);
        SquareFrameManager.getInstance(context).fetchOnlineGroups();


        adjustPanel = findViewById(R.id.adjust_parent);
        adjustReset = findViewById(R.id.adjust_reset);
        // The reset button is clickable and selected only while at least one bar has moved since
        // the last reset, confirm or cancel.
        adjustReset.setClickable(false);

        adjustSure = findViewById(R.id.iv_adjust_sure);
        // Confirm keeps whatever values the listener has already received live, hides the panel,
        // and logs one event for each bar whose progress differs from the snapshot.
        adjustSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    adjustReset.setClickable(false);
                    if (adjustReset.isSelected()) {
                        adjustReset.setSelected(false);
                    }

                    adjustPanel.setVisibility(GONE);


                    if (sizeSeekBar.getProgress() != savedSize) {
                        FrameEventLogger.logFrameViewBtnClick("frame_adjust_size_use");
                    }

                    if (hueSeekBar.getProgress() != savedHue) {
                        FrameEventLogger.logFrameViewBtnClick("frame_adjust_hue_use");
                    }

                    if (alphaSeekBar.getProgress() != savedAlpha) {
                        FrameEventLogger.logFrameViewBtnClick("frame_adjust_opacity_use");
                    }
                } catch (Exception e) {

                }

            }
        });

        adjustCancel = findViewById(R.id.iv_adjust_cancel);
        adjustCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Restoring progress fires onProgressChanged for each bar that differs, which
                    // sends the old values back to the listener; it also turns the reset button
                    // on, so the lines after this turn it off again.
                    sizeSeekBar.setProgress(savedSize);
                    hueSeekBar.setProgress(savedHue);
                    alphaSeekBar.setProgress(savedAlpha);
                } catch (Exception e) {

                }

                adjustReset.setClickable(false);
                if (adjustReset.isSelected()) {
                    adjustReset.setSelected(false);
                }
                adjustPanel.setVisibility(GONE);

            }
        });

        sizeSeekBar = findViewById(R.id.seek_size);
        sizeProgressText = findViewById(R.id.size_progress_show);
        sizeProgressText.setVisibility(GONE);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                try {
                    if (frameListener != null) {
                        // The listener receives an offset value; for example, progress 0 sends 40
                        // and progress 48 sends 88.
                        frameListener.onFrameSizeChanged(progress + 40);
                    }

                    if (sizeProgressText.getVisibility() == VISIBLE) {
                        // The bubble shows progress scaled so that 60 reads as 100, and is moved
                        // right by progress * 184 / 60 dp in integer math; at 48 the bubble reads
                        // 80 and sits at 147 dp.
                        sizeProgressText.setText("" + (progress * 100 / 60));
                        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) sizeProgressText.getLayoutParams();
                        params.leftMargin = DisplayUtils.dp2px(context, progress * 184 / 60);
                        sizeProgressText.setLayoutParams(params);
                    }


                    // Any change to a bar makes reset available, including changes made in code by
                    // cancel or reset.
                    adjustReset.setClickable(true);
                    if (!adjustReset.isSelected()) {
                        adjustReset.setSelected(true);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The value bubble is visible only while a finger is on the bar, so changes made
                // in code do not move it.
                if (sizeProgressText.getVisibility() == GONE) {
                    sizeProgressText.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sizeProgressText.setVisibility(GONE);
            }
        });
        hueSeekBar = findViewById(R.id.seek_hue);
        hueProgressText = findViewById(R.id.hue_progress_show);
        hueProgressText.setVisibility(GONE);
        hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (frameListener != null) {
                        frameListener.onFrameHueChanged(progress);
                    }

                    if (hueProgressText.getVisibility() == VISIBLE) {
                        hueProgressText.setText("" + progress);
                        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) hueProgressText.getLayoutParams();
                        // Hue uses a 100-step scale, so the bubble's offset is progress * 184 /
                        // 100 dp; for example, 50 gives 92 dp.
                        params.leftMargin = DisplayUtils.dp2px(context, progress * 184 / 100);
                        hueProgressText.setLayoutParams(params);
                    }

                    adjustReset.setClickable(true);
                    if (!adjustReset.isSelected()) {
                        adjustReset.setSelected(true);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (hueProgressText.getVisibility() == GONE) {
                    hueProgressText.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hueProgressText.setVisibility(GONE);
            }
        });
        alphaSeekBar = findViewById(R.id.seek_alpha);
        alphaProgressText = findViewById(R.id.alpha_progress_show);
        alphaProgressText.setVisibility(GONE);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (frameListener != null) {
                        frameListener.onFrameAlphaChanged(progress);
                    }
                    if (alphaProgressText.getVisibility() == VISIBLE) {
                        alphaProgressText.setText("" + progress);
                        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) alphaProgressText.getLayoutParams();
                        // Same 100-step scale as hue: the bubble shows the raw progress and moves
                        // progress * 184 / 100 dp.
                        params.leftMargin = DisplayUtils.dp2px(context, progress * 184 / 100);
                        alphaProgressText.setLayoutParams(params);
                    }
                    adjustReset.setClickable(true);
                    if (!adjustReset.isSelected()) {
                        adjustReset.setSelected(true);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (alphaProgressText.getVisibility() == GONE) {
                    alphaProgressText.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                alphaProgressText.setVisibility(GONE);
            }
        });
        // Reset sends the defaults through the change listeners to the frame listener. It also
        // runs from onFrameSelected through performClick.
        adjustReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameEventLogger.logFrameViewBtnClick("frame_reset");
                try {
                    sizeSeekBar.setProgress(DEFAULT_SIZE);
                    hueSeekBar.setProgress(DEFAULT_HUE);
                    alphaSeekBar.setProgress(DEFAULT_ALPHA);
                    // The setProgress calls above turn reset back on through the change listeners,
                    // so switching it off has to come after them.
                    adjustReset.setSelected(false);
                    adjustReset.setClickable(false);



                } catch (Exception e) {

                }
            }
        });


        // The panel stays hidden until the content adapter calls onAdjustShow.
        adjustPanel.setVisibility(GONE);


    }


    public void setOnFrameOnlineListener(FrameOnlineListener listener) {


        this.frameListener = listener;
    }


    /**
     * Observable delivers notifications on the thread that calls notifyObservers, so initData is
     * posted to the UI thread's queue; posting also delays it until after initView has looked up
     * every view.
     */
    @Override
    public void update(Observable o, Object arg) {

        noneButton.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }


}
