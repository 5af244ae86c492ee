/*
 * Shows two horizontal resource lists for frame styling and reports picks to one FsListener. The
 * frame list is filled during construction from FrameBorderList, while the shape list stays empty
 * until setFrmCollageAdapter supplies a layout mode. Each list marks the tapped position as
 * selected before passing the tapped resource on, and the confirm button forwards a plain confirm
 * event.
 */
package com.miribex.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;
import com.miribex.styleinstashape.R;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.widget.ResourceListAdapter;
import org.obvivex.sysresource.resource.widget.WBHorizontalListView;

import app.border.FrameBorderList;
import app.border.FrameCollageManager;
import app.frame.model.ImageResGroup;

public class ViewFrameFs extends FrameLayout{
	FrameBorderList shapeSource;
	ResourceListAdapter frameAdapter;
	WBHorizontalListView shapeList, frameList;
	FrameCollageManager collageSource;
	ResourceListAdapter collageAdapter;
	View confirmButton;
	
	FsListener listener;
	
	public ViewFrameFs(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	/**
	 * Copies every resource from the border list into an array, then replaces any earlier adapter
	 * after disposing it.
	 */
	private void initFrameList(){
		if(shapeSource == null)
			shapeSource = new FrameBorderList(getContext());
		int size = shapeSource.getCount();
		WBRes[] resArr = new WBRes[size];
		for (int i=0;i< size;i++){
			resArr[i] = shapeSource.getResource(i);
		}
		if(frameAdapter != null){
			frameAdapter.dispose();
		}
		frameAdapter = null;
		frameAdapter = new ResourceListAdapter(getContext(), resArr);
		frameAdapter.setItemSize(70, 52, 52);
		frameList.setAdapter(frameAdapter);	
		
		frameList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				frameAdapter.setSelectPosition(pos);
				// Items in this list must be CollageFrameBorderRes, or the cast throws.
				CollageFrameBorderRes fRes = (CollageFrameBorderRes) frameAdapter.getItem(pos);
				
				if(listener != null) listener.onFrameSelected(fRes);
				}
			});
	}
	
	protected void initViews() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_frame_fs, this, true);
		
		shapeList = (WBHorizontalListView) findViewById(R.id.shape_hrzList);
		
		frameList = (WBHorizontalListView) findViewById(R.id.frame_hrzList);
		
		confirmButton = findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null) listener.onConfirm();
			}
		});
		
		// Runs last, after both list views are looked up, because it attaches the adapter to the
		// frame list.
		initFrameList();
	}
	
	/**
	 * The collage source is created on the first call only, so a later call reuses it whatever
	 * layoutMode is passed; each call still rebuilds the adapter from the source.
	 */
	public void setFrmCollageAdapter(int layoutMode){
		if(collageSource == null)
			collageSource = new FrameCollageManager(getContext(),layoutMode);
		int size = collageSource.getCount();
		WBRes[] resArr = new WBRes[size];
		for (int i=0;i< size;i++){
			resArr[i] = collageSource.getResource(i);
		}
		if(collageAdapter != null){
			collageAdapter.dispose();
		}
		collageAdapter = null;
		collageAdapter = new ResourceListAdapter(getContext(), resArr);
		collageAdapter.setItemSize(70, 52, 52);
		shapeList.setAdapter(collageAdapter);	
		
		shapeList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				collageAdapter.setSelectPosition(pos);
				// Items in this list must be ImageResGroup, or the cast throws.
				ImageResGroup fRes = (ImageResGroup) collageAdapter.getItem(pos);
				if(listener != null) listener.onCollageSelected(fRes);
				}
			});
	}
	
	public void setOnViewFrameFsListener(FsListener listener){
		this.listener = listener;
	}
	
	public interface FsListener{
		void onFrameSelected(CollageFrameBorderRes frameBorderRes);
		void onCollageSelected(ImageResGroup imageResGroup);
		void onConfirm();
	}
}
