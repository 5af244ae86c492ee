/*
 * Bottom panel for choosing and adjusting a frame: it inflates its layout, then wires three
 * SeekBars for size, hue and opacity, each with a floating value label, plus confirm, cancel and
 * reset controls. sizeValue, hueValue and alphaValue hold the last confirmed settings: confirm
 * logs which bars changed and commits them, cancel moves the bars back to them, and reset moves
 * the bars to the DEFAULT_ values. Any progress change marks the reset control selected and
 * clickable, which serves as an "unsaved changes" flag that confirm, cancel and reset clear again.
 * As an Observer, update hands work to the UI thread through a view post.
 */
package com.miribex.styleshape.online_frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.network.OnlineFrameManager;

import com.miribex.styleinstashape.R;

import config.DisplayUtils;

import analytics.EventTracker;

import framelistener.FrameListenerHolder;
import framelistener.OnFrameOnlineListener2;

import java.util.Observable;
import java.util.Observer;

public class OnlineFrameView extends ConstraintLayout implements Observer {
    private RecyclerView groupList;
    private RecyclerView contentList;

    private ImageView noneView;
    private ImageView sureView;

    private ViewGroup adjustParent;

    private SeekBar sizeSeekBar;
    private TextView sizeProgressText;
    private SeekBar hueSeekBar;
    private TextView hueProgressText;
    private SeekBar alphaSeekBar;
    private TextView alphaProgressText;

    private View adjustCancelView;
    private View adjustSureView;
    private View adjustResetView;

    FrameListenerHolder frameListener;

    /**
     * Last confirmed slider values; they start at the defaults and change only when the confirm
     * control is tapped.
     */
    private int sizeValue = DEFAULT_SIZE, hueValue = DEFAULT_HUE, alphaValue = DEFAULT_ALPHA;

    private Context viewContext;

    private int unusedState = 0;

    public OnlineFrameView(Context context) {
        super(context);
        initView(context);
    }

    public OnlineFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OnlineFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initData() {
        try {
            throw null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Every constructor calls this, so all views and listeners are in place before the panel is
     * shown; the listeners read fields assigned further down, which is fine because they only run
     * on later user input.
     */
    void initView(Context context) {
        viewContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_online_frame, this, true);

        noneView = (ImageView) findViewById(R.id.iv_none);
        noneView.setClickable(false);
        noneView.setSelected(false);
        noneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    noneView.setClickable(false);
                    noneView.setSelected(false);
                } catch (Exception ignored) {
                }
            }
        });

        sureView = findViewById(R.id.iv_sure);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        groupList = findViewById(R.id.ry_group);
        contentList = findViewById(R.id.ry_content);

        adjustParent = findViewById(R.id.adjust_parent);

        adjustResetView = findViewById(R.id.adjust_reset);
        // Reset starts disabled until some slider moves.
        adjustResetView.setClickable(false);

        adjustSureView = findViewById(R.id.iv_adjust_sure);
        adjustSureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    adjustResetView.setClickable(false);
                    if (adjustResetView.isSelected())
                        adjustResetView.setSelected(false);

                    adjustParent.setVisibility(View.GONE);

                    // Each bar is compared with its committed value before the commit below
                    // overwrites it, so an event is logged only for a bar that actually changed.
                    if (sizeSeekBar.getProgress() != sizeValue)
                        EventTracker.logEvent("frame_adjust_size_use");

                    if (hueSeekBar.getProgress() != hueValue)
                        EventTracker.logEvent("frame_adjust_hue_use");

                    if (alphaSeekBar.getProgress() != alphaValue)
                        EventTracker.logEvent("frame_adjust_opacity_use");

                    sizeValue = sizeSeekBar.getProgress();
                    hueValue = hueSeekBar.getProgress();
                    alphaValue = alphaSeekBar.getProgress();
                } catch (Exception ignored) {
                }
            }
        });

        adjustCancelView = findViewById(R.id.iv_adjust_cancel);
        adjustCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // setProgress fires the bars' change listeners, which mark reset as selected,
                    // so the reset state is cleared after these calls, not before.
                    sizeSeekBar.setProgress(sizeValue);
                    hueSeekBar.setProgress(hueValue);
                    alphaSeekBar.setProgress(alphaValue);
                } catch (Exception ignored) {
                }

                adjustResetView.setClickable(false);
                if (adjustResetView.isSelected())
                    adjustResetView.setSelected(false);

                adjustParent.setVisibility(View.GONE);
            }
        });

        sizeSeekBar = findViewById(R.id.seek_size);
        sizeProgressText = findViewById(R.id.size_progress_show);
        sizeProgressText.setVisibility(GONE);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // The label is visible only while the finger is on the bar, set by
                    // onStartTrackingTouch and hidden again by onStopTrackingTouch, so
                    // programmatic changes do not move it.
                    if (sizeProgressText.getVisibility() == View.VISIBLE) {
                        // The size label scales progress by 100/60 with integer division, so
                        // progress 48 shows 80.
                        sizeProgressText.setText(progress * 100 / 60 + "");
                        LayoutParams params = (LayoutParams) sizeProgressText.getLayoutParams();
                        // Margin in dp grows in proportion to progress: 48 × 184 / 60 = 147 dp
                        // after integer truncation, then converted to pixels.
                        int leftMargin = progress * 184 / 60;
                        params.leftMargin = DisplayUtils.dpToPx(viewContext, leftMargin);
                        sizeProgressText.setLayoutParams(params);
                    }

                    adjustResetView.setClickable(true);
                    if (!adjustResetView.isSelected())
                        adjustResetView.setSelected(true);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (sizeProgressText.getVisibility() == View.GONE)
                    sizeProgressText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sizeProgressText.setVisibility(View.GONE);
            }
        });

        hueSeekBar = findViewById(R.id.seek_hue);
        hueProgressText = findViewById(R.id.hue_progress_show);
        hueProgressText.setVisibility(GONE);
        hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (hueProgressText.getVisibility() == View.VISIBLE) {
                        hueProgressText.setText(progress + "");
                        LayoutParams params = (LayoutParams) hueProgressText.getLayoutParams();
                        // Hue uses the raw progress as its label, with a margin of progress × 184
                        // / 100 dp, so progress 50 gives 92 dp.
                        int leftMargin = progress * 184 / 100;
                        params.leftMargin = DisplayUtils.dpToPx(viewContext, leftMargin);
                        hueProgressText.setLayoutParams(params);
                    }

                    adjustResetView.setClickable(true);
                    if (!adjustResetView.isSelected())
                        adjustResetView.setSelected(true);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (hueProgressText.getVisibility() == View.GONE)
                    hueProgressText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hueProgressText.setVisibility(View.GONE);
            }
        });

        alphaSeekBar = findViewById(R.id.seek_alpha);
        alphaProgressText = findViewById(R.id.alpha_progress_show);
        alphaProgressText.setVisibility(GONE);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (alphaProgressText.getVisibility() == View.VISIBLE) {
                        alphaProgressText.setText(progress + "");
                        LayoutParams params = (LayoutParams) alphaProgressText.getLayoutParams();
                        // Same mapping as hue: progress 100 gives a 184 dp margin.
                        int leftMargin = progress * 184 / 100;
                        params.leftMargin = DisplayUtils.dpToPx(viewContext, leftMargin);
                        alphaProgressText.setLayoutParams(params);
                    }

                    adjustResetView.setClickable(true);
                    if (!adjustResetView.isSelected())
                        adjustResetView.setSelected(true);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (alphaProgressText.getVisibility() == View.GONE)
                    alphaProgressText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                alphaProgressText.setVisibility(View.GONE);
            }
        });

        adjustResetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent("frame_reset");

                try {
                    // Moving the bars fires their listeners, which mark reset as selected again;
                    // the two lines after these calls clear that, so they must stay last.
                    sizeSeekBar.setProgress(DEFAULT_SIZE);
                    hueSeekBar.setProgress(DEFAULT_HUE);
                    alphaSeekBar.setProgress(DEFAULT_ALPHA);

                    adjustResetView.setSelected(false);
                    adjustResetView.setClickable(false);
                } catch (Exception ignored) {
                }
            }
        });

        // The adjust panel starts hidden; confirm and cancel hide it again.
        adjustParent.setVisibility(GONE);
    }

    public static int DEFAULT_SIZE = 48;
    public static int DEFAULT_HUE = 50;
    public static int DEFAULT_ALPHA = 100;

    public void setOnlineFrameManager(OnlineFrameManager manager) {
        throw null;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Posting to a view runs initData on the UI thread's queue, whatever thread notified the
        // observer.
        noneView.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    public void setOnFrameOnlineListener(OnFrameOnlineListener2 listener) {
    }
}
