/*
 * Shows a back button above a horizontal list of images taken from a ResourceSource and reports
 * taps and the back action to an ImageBgListener. The list is only filled once setBgImageManager
 * is called, and release detaches and disposes the adapter when the panel is finished.
 */
package com.miribex.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstashape.R;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.widget.ResourceListAdapter;
import org.obvivex.sysresource.resource.widget.WBHorizontalListView;

import app.collage.ResourceSource;

public class ViewFrameImageBg extends FrameLayout implements AdapterView.OnItemClickListener
{
	private WBHorizontalListView imageList;
	private ResourceSource bgImageManager;
	private ImageBgListener listener;
	private View backButton;
	ResourceListAdapter imageAdapter;
	
	public ViewFrameImageBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_frame_imgbg, this, true);
		
		imageList = (WBHorizontalListView) findViewById(R.id.imgbgList);
		
		
		backButton = findViewById(R.id.ly_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No null check here, so a listener must be set before the back button can be
				// tapped.
				listener.onBack();
			}
		});
	}
	
	/**
	 * Requires bgImageManager to be set; it copies all of its resources into the array the adapter
	 * shows.
	 */
	private void initImageList(){
		int size = bgImageManager.getCount();
		WBRes[] resArr = new WBRes[size];
		for (int i=0;i< size;i++){
			resArr[i] = bgImageManager.getResource(i);
		}
		if(imageAdapter != null){
			imageAdapter.dispose();
		}
		imageAdapter = null;
		imageList.setVisibility(View.VISIBLE);
		imageAdapter = new ResourceListAdapter(getContext(), resArr);
		imageList.setAdapter(imageAdapter);
		
		imageList.setOnItemClickListener(this);
	}
	
	
	public void release(){
		if(bgImageManager != null){
			bgImageManager =null;
		}
		if(imageList != null){
			// Detaches the adapter from the list before disposing it, so the list stops reading
			// from a disposed adapter.
			imageList.setAdapter(null);
			imageList = null;
		}
		if(imageAdapter != null){
			imageAdapter.dispose();
		}
		imageAdapter = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		
		imageAdapter.setSelectPosition(pos);
		
		WBRes res = null;
		// After release has cleared the source, the listener receives null instead of a resource.
		if(bgImageManager != null){			
			res = bgImageManager.getResource(pos);
		}
		if(listener != null) listener.onImageSelected(res);
	}

	/**
	 * Setting a source fills the list at once, so this must be called before the panel is shown.
	 */
	public void setBgImageManager(ResourceSource bgImageManager) {
		this.bgImageManager = bgImageManager;
		initImageList();
	}
	
	public void setOnFrameImageBgSeletorListener(ImageBgListener listener){
		this.listener = listener;
	}
	public interface ImageBgListener{ 
		void onImageSelected(WBRes res);
		void onBack();
	}
}
