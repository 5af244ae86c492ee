/*
 * Shows two seek bars, one for a shadow color index and one for shadow strength, and reports their
 * changes to a single external listener. Both bars use one inner listener class, which tells them
 * apart by identity and forwards code 1 for color and code 2 for strength. Changes are forwarded
 * only once a touch has started on either bar. The setters and reset move the bars and keep the
 * cached shadowcolor and shadowvalue fields in step.
 */
package com.miribex.libcollage.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.libcollage.R;

/**
 * Seek bars for the shadow color and the shadow strength.
 */
public class ViewShadowBar extends RelativeLayout{
	
	/**
	 * Receives seekBarMode 1 for the color bar or 2 for the strength bar, together with the new
	 * progress value.
	 */
	public interface OnCropSeekBarChangeListener {

		public void progressChanged(int seekBarMode, int value);

	}
	static String TAG = "ViewShadowBarView";
	
	public OnCropSeekBarChangeListener mListener;
	int mode = 1;
	int shadowcolor = 0;
	int shadowvalue = 10;
	
	
	private View resize_function_layout;

	
	private SeekBar seekBarShadowColor;
	private SeekBar seekBarShadowValue;

	/**
	 * This flag is set on the first touch of either bar and is never cleared here. After that,
	 * even progress set by reset or by the setters reaches mListener.
	 */
	private boolean seekbarTouched = false;

	public ViewShadowBar(Context context ){
		super(context );
		init(context);
	}
	public ViewShadowBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.collage_view_shadow_bar, this, true);
		resize_function_layout = findViewById(R.id.layout_resize);
		resize_function_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.v(TAG,"resize_function_layout");
			}
		});
		
		
		seekBarShadowColor = (SeekBar) findViewById(R.id.seekbarcolor);
		seekBarShadowColor.setOnSeekBarChangeListener(new OnSeekBarCornerChangeListener());

		seekBarShadowValue = (SeekBar) findViewById(R.id.seekbarvalue);
		seekBarShadowValue.setOnSeekBarChangeListener(new OnSeekBarCornerChangeListener());
		
	}
	/**
	 * Restores color index 0 and strength 10, which are the same values the fields start with.
	 */
	public void reset() {
		shadowcolor = 0;
		seekBarShadowColor.setProgress(0);
		shadowvalue = 10;
		seekBarShadowValue.setProgress(shadowvalue);
	}
	
	public void setShadowColorValue(int colorindex){
		shadowcolor = colorindex;
		seekBarShadowColor.setProgress(colorindex);
	}
	public void setShadowValue(int value){
		shadowvalue = value;
		seekBarShadowValue.setProgress(value);
	}
	
	/**
	 * Only the strength bar is enabled or disabled; the color bar is left as it is.
	 */
	public void setEnable(Boolean bln){
		seekBarShadowValue.setEnabled(bln);
	}
	
	public void setOnSeekBarChangeListener(
			OnCropSeekBarChangeListener listener) {
		mListener = listener;
	}
	
	class OnSeekBarCornerChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// With no listener, or before any touch, a change only moves the bar and does not
			// update the cached fields.
			if (mListener != null && seekbarTouched) {
				if (seekBar == seekBarShadowColor) {
					mListener.progressChanged(1, progress);
					shadowcolor = progress;
				} else if (seekBar == seekBarShadowValue) {
					mListener.progressChanged(2, progress);
					shadowvalue = progress;
					
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			seekbarTouched = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}
}
