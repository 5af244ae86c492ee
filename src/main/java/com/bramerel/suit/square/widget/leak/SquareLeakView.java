/*
 * Shows a panel for picking a leak resource from LeakManager's list, tuning it with rotation and
 * strength seek bars, and confirming, with each action reported to a LeakListener. Every
 * constructor runs init, which prepares LeakManager resources, inflates the layout and wires the
 * confirm button, seek bars and item list. Picking a new item reports it and resets the bars to
 * rotation 0 and strength 100. Tapping the selected item again opens the adjust panel. While that
 * panel is open, the confirm button only closes it.
 */
package com.bramerel.suit.square.widget.leak;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.WrapContentLinearLayoutManager;

import leakres.LeakManager;
import leak.LeakParams;

public class SquareLeakView extends ConstraintLayout {
    private Context context;
    LeakManager leakManager;
    private LeakListener leakListener;
    private View sureButton;
    private FrameLayout adjustPanel;
    private RecyclerView contentList;
    private SeekBar strengthSeekBar, rotationSeekBar;

    public SquareLeakView(Context context) {
        super(context);
        init(context);
    }

    public SquareLeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareLeakView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    private void init(Context context){
        this.context=context;
        leakManager = LeakManager.getInstance(context);
        leakManager.initRes();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.square_view_leak_layout, this, true);
        sureButton = findViewById(R.id.leak_sure);
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm fires only when the adjust panel is not visible; otherwise the press
                // just hides the panel.
                if(adjustPanel.getVisibility()==View.VISIBLE){
                    adjustPanel.setVisibility(GONE);
                    return;
                }
                if(leakListener!=null){
                    leakListener.onConfirm();
                }
            }
        });
        adjustPanel= (FrameLayout) findViewById(R.id.p_leak_adjust);
        strengthSeekBar = (SeekBar) findViewById(R.id.strength_seekbar);
        strengthSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Strength is reported once, when the user releases the thumb.
                if(leakListener!=null){
                    leakListener.onStrengthChanged(seekBar.getProgress());
                }
            }
        });
        rotationSeekBar=findViewById(R.id.rotation_seekBar);
        rotationSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Runs on every actual value change, including the reset to 0 in the item click
                // handler, so picking a new item can also report a rotation change.
                if(leakListener!=null){
                    leakListener.onRotationChanged(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        contentList=(RecyclerView)findViewById(R.id.ry_content);
        contentList.setLayoutManager(new WrapContentLinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        LeakItemAdapter adapter= new LeakItemAdapter(context,leakManager.getResList());
        contentList.setAdapter(adapter);
        adapter.setOnItemClickListener(new LeakItemAdapter.OnLeakItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // a second click on the current item opens the adjust panel
                if(adapter.getSelectedPosition()==position){
                    adjustPanel.setVisibility(View.VISIBLE);

                }else {
                    if (leakListener != null) {
                        leakListener.onLeakSelected(leakManager.getRes(position));
                    }
                    rotationSeekBar.setProgress(0);
                    // This reset does not call onStrengthChanged, because strength is reported
                    // only from onStopTrackingTouch.
                    strengthSeekBar.setProgress(100);
                }
            }
        });
    }

    public void setOnLeakItemClick(LeakListener listener){
        this.leakListener=listener;
    }
    public  interface LeakListener{
        /**
         * Receives the rotation bar's integer progress, widened to float.
         */
        void onRotationChanged(float rotation);
        void onStrengthChanged(int progress);
        void onLeakSelected(LeakParams params);
        void onConfirm();

    }
}
