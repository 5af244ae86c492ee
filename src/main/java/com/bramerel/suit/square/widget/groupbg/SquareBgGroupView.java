/*
 * Builds the background picker panel, with a strip of groups, a strip with the chosen group's
 * content, a seek bar for blur or hue, and sure and reset buttons, and forwards each choice to a
 * SquareBgListener. Construction registers with ConfigManager, starts a config fetch, then
 * inflates the layout. Each Observer update posts refreshData to the UI thread, which wires both
 * lists and a new BgGroupAdapter. A group tap either applies a fixed effect or, for a ready group,
 * fills the content strip. The seek bar's mode is decided only by funcText: "Blur" means blur,
 * anything else means hue.
 */
package com.bramerel.suit.square.widget.groupbg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.BackgroundItem;
import app.image.ConfigManager;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.WrapContentLinearLayoutManager;
import config.DisplayUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBRes;

public class SquareBgGroupView extends ConstraintLayout implements Observer {

    public SquareBgGroupView(Context context) {
        super(context);
        init(context);
    }

    public SquareBgGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareBgGroupView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    SeekBar seekBar;
    private View sureButton;
    TextView funcText;
    private ImageView resetIcon;

    RecyclerView groupList;
    RecyclerView contentList;
    BgGroupAdapter groupAdapter;
    private Context context;
    private View seekBarContainer;

    /**
     * Builds a new adapter each time a group is opened; key is the group name, sent to the host
     * with every item picked from this list.
     */
    private void initContent(List list, final String key) {
        BgContentAdapter contentAdapter = new BgContentAdapter(context, list);

        contentAdapter.setOnItemClickListener(new BgContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // With a listener set, a pick switches the panel to hue mode through the label,
                // re-enables reset and moves the bar to 50, which the seek bar listener maps to a
                // hue shift of 0.
                if (null != listener) {
                    resetIcon.setColorFilter(Color.WHITE);
                    resetIcon.setClickable(true);
                    funcText.setText("Hue");
                    listener.onBgItemChange((WBRes) list.get(position), key);
                    seekBar.setProgress(50);
                }
            }
        });
        contentList.setAdapter(contentAdapter);
    }

    /**
     * Looks up both RecyclerViews, sets horizontal layout managers and builds a new
     * BgGroupAdapter; any exception is printed and the rest of the wiring is skipped.
     */
    private void refreshData() {
        try {
            groupList = (RecyclerView) findViewById(R.id.ry_group);
            groupList.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            contentList = (RecyclerView) findViewById(R.id.ry_content);
            contentList.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            contentList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Adds 5dp before the first and after the last content item only; the count
                    // comes from the layout manager because the content adapter is replaced for
                    // each group.
                    int space = DisplayUtils.dip2px(context, 5f);
                    int position2 = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    if (position2 == 0) {
                        outRect.left = space;
                    }
                    if (position2 == contentList.getLayoutManager().getItemCount() - 1) {
                        outRect.right = space;
                    }
                }
            });

            groupAdapter = new BgGroupAdapter(context);
            groupList.setAdapter(groupAdapter);

            groupList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int space = DisplayUtils.dip2px(context, 5f);
                    int position2 = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    if (position2 == 0) {
                        outRect.left = space;
                    }
                    if (position2 == groupAdapter.getItemCount() - 1) {
                        outRect.right = space;
                    }
                }
            });


            groupAdapter.setOnItemClickListener(new BgGroupAdapter.OnGroupItemListener() {
                @Override
                public void hideProgress() {
                    if (null != listener) {
                        listener.hideProgress();
                    }
                }

                @Override
                public void onItemClick(int position) {
                    // Positions 0-3 are the fixed entries: blur, background, white, black
                    if (position == 0) {
                        if (null != listener) {
                            // Choosing blur sends 20 at once, the same value the reset button
                            // restores in blur mode.
                            listener.onBlurSelect(20);
                        }
                        seekBarContainer.setVisibility(View.VISIBLE);
                        funcText.setText("Blur");
                        resetIcon.setColorFilter(Color.WHITE);
                        resetIcon.setClickable(true);
                    } else if (position == 1) {
                        if (null != listener) {
                            listener.onBgSelect();
                        }
                        seekBarContainer.setVisibility(View.VISIBLE);
                    } else if (position == 2) {
                        ColorBgRes colorR = new ColorBgRes();
                        colorR.setColor(Color.WHITE);
                        if (null != listener) {
                            listener.onBgItemChange(colorR, "white");
                        }
                        // Solid colors hide the seek bar with INVISIBLE, which keeps its space in
                        // the layout.
                        seekBarContainer.setVisibility(View.INVISIBLE);
                    } else if (position == 3) {
                        ColorBgRes colorR = new ColorBgRes();
                        colorR.setColor(Color.BLACK);
                        if (null != listener) {
                            listener.onBgItemChange(colorR, "black");
                        }
                        seekBarContainer.setVisibility(View.INVISIBLE);
                    } else {
                        BackgroundItem item = groupAdapter.getItem(position);
                        seekBarContainer.setVisibility(VISIBLE);
                        // A group that is not ready does nothing here; BgGroupAdapter starts its
                        // download and calls onItemClick again once itemReady has marked it ready.
                        if (item.ready) {
                            contentList.setVisibility(View.VISIBLE);
                            List list = item.resList;

                            initContent(list, item.name);
                            return;
                        }
                    }
                }

                @Override
                public void showProgress() {
                    if (null != listener) {
                        listener.showProgress();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The observer is added before the fetch starts, so an update raised by the fetch reaches this
     * view.
     */
    public void getData() {
        ConfigManager.getInstance().addObserver(this);
        ConfigManager.getInstance().fetch(context);
    }

    void init(final Context context) {
        this.context = context;
        // getData runs before inflation; this works because update posts refreshData, so it runs
        // after the views found below exist.
        getData();
        LayoutInflater in = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        in.inflate(R.layout.square_layout_view_group_bg, this, true);
        funcText = (TextView) findViewById(R.id.seekbar_func);
        sureButton = findViewById(R.id.bg_sure);
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // While the content strip is showing, sure acts as a back step that hides the
                    // strip and drops its adapter; only with the strip hidden does it confirm
                    // through onSureClick.
                    if (contentList != null && contentList.getVisibility() == VISIBLE) {
                        contentList.setVisibility(GONE);
                        contentList.setAdapter(null);
                    } else {
                        if (null != listener) {
                            listener.onSureClick();
                        }
                    }
                } catch (Exception e) {

                }

            }
        });
        seekBarContainer = findViewById(R.id.p_seekbar);
        resetIcon = (ImageView) findViewById(R.id.icon_reset);
        resetIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reset restores 20 in blur mode and 50, a hue shift of 0, otherwise, then
                    // greys itself out and stays unclickable until the next pick or drag.
                    if ("Blur".equals(funcText.getText().toString())) {
                        seekBar.setProgress(20);
                    } else {
                        seekBar.setProgress(50);
                    }
                    resetIcon.setColorFilter(Color.GRAY);
                    resetIcon.setClickable(false);
                } catch (Exception e) {

                }

            }
        });
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                try {
                    if ("Blur".equals(funcText.getText().toString())) {
                        if (null != listener) {
                            listener.onBlurSelect(progress);
                        }
                    } else {
                        // Map 0..100 to a hue shift of -180..180
                        float progressf = 360 * (progress) / 100f;
                        // For example progress 25 gives 90, sent as a hue of -90, and progress 100
                        // sends 180.
                        if (null != listener) {
                            listener.onBgHue(progressf - 180);
                        }
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
                // Any drag on the bar makes reset available again.
                resetIcon.setColorFilter(Color.WHITE);
                resetIcon.setClickable(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });
    }

    private SquareBgListener listener;

    public void setOnViewBgItemChangeListener(SquareBgListener listener) {
        this.listener = listener;
    }

    /**
     * When the value changes, the seek bar listener fires, so this also pushes the new blur or hue
     * value to the host.
     */
    public void setSeekBarProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public interface SquareBgListener {
        void onBgItemChange(WBRes wbRes, String name);

        void onBgHue(float hue);

        void onBlurSelect(int progress);

        void onSureClick();

        void onBgSelect();

        void showProgress();

        void hideProgress();
    }

    @Override
    public void update(Observable o, Object arg) {
        // java.util.Observable notifies on the caller's thread, so the rebuild is posted to run on
        // this view's UI thread.
        post(this::refreshData);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers because detaching removes the observer; Observable ignores an observer that
        // is already present, so the registration from getData is not doubled.
        ConfigManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ConfigManager.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }


}
