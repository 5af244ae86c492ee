package com.bramerel.suit.square.widget.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bramerel.suit.square.R;

public class LibSquareToolBarBottom extends ConstraintLayout {
    public LibSquareToolBarBottom(@NonNull Context context) {
        super(context);
        initView();
    }

    public LibSquareToolBarBottom(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LibSquareToolBarBottom(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.square_view_tools_bottom,this,true);
        findViewById(R.id.fy_enhance).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onItemClick(32);
                }
            }
        });
        findViewById(R.id.fy_crop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onItemClick(33);
                }
            }
        });
    }

    LibSquareToolBarBottom.OnItemClickListener clickListener;

    public void setOnSquareToolsBottomClickListener(LibSquareToolBarBottom.OnItemClickListener listener){
        clickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int item);
    }
}
