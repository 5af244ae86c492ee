/*
 * Inflates a bottom bar and turns taps on three of its views into FrameBottomItem values for one
 * BottomBarListener. With no listener set, taps are ignored.
 */
package com.miribex.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.styleinstashape.R;

public class ViewFrameBottomBar extends LinearLayout {
	private View templateItem;
	private View adjustItem;
	
	private ImageView templateIcon;
	private ImageView adjustIcon;
	
	private ImageView barrageIcon;
	
	/**
	 * Each value is sent by one tap target: the template row, the adjust row, and the barrage
	 * icon.
	 */
	public static enum FrameBottomItem {F_S, Adjust, Barrage};
	
	BottomBarListener itemListener;
	private int selectedIndex = 2;
	
	public ViewFrameBottomBar(Context context) {
		super(context);
		initViews();
	}
	
	public ViewFrameBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
		
	/**
	 * Both constructors call this, so the inflation and listener wiring happen once per instance.
	 */
	protected void initViews() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_frame_bottom_bar, this, true);
		
		this.templateItem = findViewById(R.id.ly_template);
		this.templateItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(itemListener != null) itemListener.onItemClick(FrameBottomItem.F_S);
			}
		});		
		this.adjustItem = findViewById(R.id.ly_adjust);
		this.adjustItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(itemListener != null) itemListener.onItemClick(FrameBottomItem.Adjust);
			}
		});
	

		// These icons are only looked up here; the click targets for template and adjust are their
		// enclosing rows.
		this.templateIcon = (ImageView) findViewById(R.id.img_template);
		
		this.adjustIcon = (ImageView) findViewById(R.id.img_adjust);

		this.barrageIcon = (ImageView) findViewById(R.id.bottom_barrage);
		
		barrageIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(itemListener != null) itemListener.onItemClick(FrameBottomItem.Barrage);
			}
		});
	}
		
	public void setInSelectorStat(FrameBottomItem item, boolean show){
		
	}
		
	/**
	 * Replaces any earlier listener; passing null stops all notifications.
	 */
	public void setOnFrameBottomBarItemClickListener(BottomBarListener listener){
		this.itemListener = listener;
	}
	
	public void resetSelection(){
	}

	public interface BottomBarListener{
		void onItemClick(FrameBottomItem v);
	}
}
