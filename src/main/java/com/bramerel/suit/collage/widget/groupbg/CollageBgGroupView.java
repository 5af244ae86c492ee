/*
 * A horizontal background picker panel fed by the CollageOnlineBgManager singleton. Construction
 * registers the view as an observer and asks the manager for data. Each notification posts
 * refreshData, which rebuilds the group row and wires its clicks. Slot 0 selects blur, slot 1 a
 * picked background, and slots 2 and 3 solid white and black. Any other slot with children opens a
 * second row of that group's items. One seek bar means blur or hue depending on the text of
 * seekbar_func, and its changes go to the OnViewBgItemChangeListener when one is set. dispose must
 * be called to stop receiving manager notifications.
 */
package com.bramerel.suit.collage.widget.groupbg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.ColorBgRes;

import config.DisplayUtils;

/**
 * 背景：分类页
 */
public class CollageBgGroupView extends ConstraintLayout implements Observer {

    /**
     * ry_content stays null until the first refreshData runs, which is why the close paths check
     * it for null before using it.
     */
    RecyclerView mGroupRecyclerView, ry_content;
    CollageBgGroupAdapter adapter;
    SeekBar seekBar;
    private ImageView icon_reset;
    private Context mContext;
    private View sureView;
    /**
     * Index of the highlighted group slot; refreshData reapplies it to each new group adapter, so
     * a selection made before data arrives survives the rebuild.
     */
    private int mPos = 0;
    private OnViewBgItemChangeListener mChangeListener;
    private View p_seekbar;
    TextView seekbar_func;

    public CollageBgGroupView(Context context) {
        super(context);
        init(context);
    }

    public CollageBgGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CollageBgGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        this.mContext = context;
        // getData runs before inflation, but the manager's notification only reaches update, which
        // posts refreshData, so the views it looks up exist by the time it runs.
        getData();

        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.collage_view_group_bg, this, true);
        seekbar_func = (TextView) view.findViewById(R.id.seekbar_func);

        sureView = view.findViewById(R.id.bg_sure);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An open content row is closed and its adapter detached first; confirmation
                    // is reported only when no row is open, so one press never does both.
                    if (ry_content != null && ry_content.getVisibility() == View.VISIBLE) {
                        ry_content.setVisibility(GONE);
                        ry_content.setAdapter(null);
                    } else if (mChangeListener != null) {
                        mChangeListener.onSureClick();

                    }
                }catch (Exception e){}
            }
        });

        p_seekbar = view.findViewById(R.id.p_seekbar);

        icon_reset = (ImageView) view.findViewById(R.id.icon_reset);
        icon_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               try {
                   // Resetting sets the bar to 50, which fires onProgressChanged: in Blur mode the
                   // listener gets 50, otherwise the hue 50 * 360 / 100 - 180 = 0. The icon is
                   // then greyed and disabled until a touch on the bar or a new selection enables
                   // it again.
                   if ("Blur".equals(seekbar_func.getText().toString())) {
                       seekBar.setProgress(50);
                   } else {
                       seekBar.setProgress(50);
                   }
                   icon_reset.setColorFilter(Color.GRAY);
                   icon_reset.setClickable(false);
               }catch (Exception o){

               }
            }
        });
        // seekBar is assigned after the reset listener is installed; that listener only reads it
        // on a click, after init has finished.
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The from-user flag is ignored, so programmatic setProgress calls from reset,
                // item clicks and setSeekBarProgress also reach the listener.
                if ("Blur".equals(seekbar_func.getText().toString())) {
                    if (mChangeListener != null) {
                        mChangeListener.onBgBlur(i);
                    }
                } else {
                    // map progress 0..100 to a hue shift of -180..180
                    float hue = i * 360.0f / 100f;
                    if (mChangeListener != null) {
                        // For example progress 75 gives 270 and a shift of 90, while progress 0
                        // gives -180.
                        mChangeListener.onBgHue(hue - 180f);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Any touch on the bar re-enables the reset icon, since the value may now differ
                // from the default 50.
                icon_reset.setColorFilter(Color.WHITE);
                icon_reset.setClickable(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    private void initContent(List<WBRes> mlist, String name) {
        // A fresh content adapter is built each time a group opens; closing the row sets the
        // adapter to null, so reopening always goes through here.
        CollageBgContentAdapter adapter = new CollageBgContentAdapter(mContext, mlist);
        adapter.setOnViewContentClickListener(new CollageBgContentAdapter.ViewContentBgItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mChangeListener != null) {
                    icon_reset.setColorFilter(Color.WHITE);
                    icon_reset.setClickable(true);
                    seekbar_func.setText("Hue");
                    // The item is reported before the bar is set to 50, so the listener receives
                    // the new background first and then the hue 0 that setProgress triggers.
                    // Nothing in this handler runs when no listener is set.
                    mChangeListener.onBgItemChange(mlist.get(position), name);
                    seekBar.setProgress(50);
                }
            }
        });
        ry_content.setAdapter(adapter);

    }


    /**
     * Runs on each manager notification, so it re-finds both rows, replaces their layout managers
     * and creates a new group adapter each time.
     */
    private void refreshData() {

        mGroupRecyclerView = (RecyclerView) findViewById(R.id.ry_group);
        mGroupRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        ry_content = (RecyclerView) findViewById(R.id.ry_content);
        ry_content.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The decoration count check keeps repeated refreshes from stacking decorations; each one
        // adds 5 dp before the first item and after the last.
        if (ry_content.getItemDecorationCount() == 0) ry_content.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int w = DisplayUtils.dip2px(mContext, 5.0f);
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (pos == 0) {
                    outRect.left = w;
                }
                if (pos == ry_content.getLayoutManager().getItemCount() - 1) {
                    outRect.right = w;
                }
            }
        });


        adapter = new CollageBgGroupAdapter(mContext);
        mGroupRecyclerView.setAdapter(adapter);
        if (mGroupRecyclerView.getItemDecorationCount() == 0) mGroupRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int w = DisplayUtils.dip2px(mContext, 5.0f);
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (pos == 0) {
                    outRect.left = w;
                }
                // This reads the adapter field at layout time, so the single decoration added on
                // the first refresh keeps using whichever group adapter is current.
                if (pos == adapter.getItemCount() - 1) {
                    outRect.right = w;

                }
            }
        });
        adapter.setOnViewGroupClickListener(new CollageBgGroupAdapter.ViewGroupBgItemClickListener() {
            @Override
            public void showProgress() {
                if (mChangeListener != null) {
                    mChangeListener.showProgress();
                }
            }

            @Override
            public void hideProgress() {
                if (mChangeListener != null) {
                    mChangeListener.hideProgress();
                }
            }

            @Override
            public void onItemClick(int position) {
                // Slot 0 asks for blur strength 20 and switches the bar to Blur mode without
                // moving it; the next bar change then reports the raw progress as the blur value.
                if (position == 0) {
                    if (mChangeListener != null) {
                        mChangeListener.onBlurSelect(20);
                    }
                    p_seekbar.setVisibility(View.VISIBLE);
                    seekbar_func.setText("Blur");
                    icon_reset.setColorFilter(Color.WHITE);
                    icon_reset.setClickable(true);
                    return;
                }
                if (position == 1) {
                    if (mChangeListener != null) {
                        mChangeListener.onBgSelect();
                    }
                    // Slot 1 shows the bar but leaves its label, so the bar stays in whichever
                    // mode it was last in.
                    p_seekbar.setVisibility(View.VISIBLE);
                    return;
                }
                if (position == 2) {
                    ColorBgRes res = new ColorBgRes();
                    res.setColor(Color.WHITE);
                    if (mChangeListener != null) {
                        mChangeListener.onBgItemChange(res, "white");
                    }
                    // INVISIBLE hides the bar but keeps its space, so the layout does not shift
                    // between colour and other slots.
                    p_seekbar.setVisibility(View.INVISIBLE);
                    return;
                }
                if (position == 3) {
                    ColorBgRes res = new ColorBgRes();
                    res.setColor(Color.BLACK);
                    if (mChangeListener != null) {
                        mChangeListener.onBgItemChange(res, "black");
                    }
                    p_seekbar.setVisibility(View.INVISIBLE);
                    return;
                }
                // Other positions are looked up in the adapter; the bar is shown for each such
                // group, but the content row opens only when the group has children.
                CollageBGGroupRes collageGroupRes = adapter.getItem(position);
                p_seekbar.setVisibility(View.VISIBLE);
                if (collageGroupRes.hasChild) {
                    ry_content.setVisibility(View.VISIBLE);
                    List<WBRes> childList = collageGroupRes.childList;
                    initContent(childList, collageGroupRes.name);
                }
            }
        });
        adapter.selectedItem(mPos);
    }

    public int getSeekbarProgress() {
        return seekBar.getProgress();
    }

    public void setSeekBarProgress(int pos) {
        seekBar.setProgress(pos);
    }

    public void dispose() {
        // Unregisters from the singleton; without this the manager keeps a reference to this view
        // and keeps calling update.
        CollageOnlineBgManager.getInstance().deleteObserver(this);
    }

    public boolean keyDown() {
        // Closes an open content row like the back key does but, unlike onKeyDown, never reports
        // confirmation; returns true only when a row was closed.
        if (ry_content != null && ry_content.getVisibility() == View.VISIBLE) {
            ry_content.setVisibility(View.GONE);
            ry_content.setAdapter(null);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (ry_content != null && ry_content.getVisibility() == View.VISIBLE) {
                ry_content.setVisibility(View.GONE);
                ry_content.setAdapter(null);
                return true;
            } else {
                // With no content row open, back confirms through onSureClick yet still returns
                // false, leaving the event to other handlers.
                if (mChangeListener != null) {
                    mChangeListener.onSureClick();
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Callbacks to the host: onBgBlur receives the raw bar progress, onBgHue a shift computed as
     * progress * 3.6 - 180, and onBlurSelect the fixed strength 20 sent by slot 0.
     */
    public interface OnViewBgItemChangeListener {

        void onSureClick();

        void onBgSelect();

        void showProgress();

        void hideProgress();

        void onBlurSelect(int blur);

        void onBgItemChange(WBRes res, String name);

        void onBgBlur(int blurValue);

        void onBgHue(float hueValue);
    }

    public void selectedPos(int pos) {
        // Stored so the next refreshData applies it even when the group adapter does not exist
        // yet.
        mPos = pos;
        // Slots 2 and 3 are solid white and black, which have no adjustable bar, matching the click handling.
        if (pos == 2 || pos == 3) {
            p_seekbar.setVisibility(View.INVISIBLE);
        }
        if (adapter != null) {
            adapter.selectedItem(mPos);
        }
    }

    public void setOnViewBgItemChangeListener(OnViewBgItemChangeListener listener) {
        this.mChangeListener = listener;
    }

    public void getData() {
        // Registering before asking for data matters because the manager can notify synchronously
        // inside getData; java.util.Observable adds the same observer only once, so repeated calls
        // do not duplicate it.
        CollageOnlineBgManager.getInstance().addObserver(this);
        CollageOnlineBgManager.getInstance().getData(mContext);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications may come from the manager's network callbacks on another thread, so the
        // rebuild is posted to run on the view's UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
    }
}
