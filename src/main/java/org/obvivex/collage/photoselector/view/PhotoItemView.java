/*
 * A square grid cell that shows either a camera tile or a photo thumbnail, with a number badge and
 * a second button, img_big_view. setDataItem binds one item: it clears the old bitmap, stores the
 * item, and picks the camera layout only at position 0 for a camera item. Otherwise it loads the
 * image with Glide and applies selection state through addList. Taps on the thumbnail or camera
 * icon report onPhotoClick(position), and img_big_view reports onBigClick. addList, addSelectedPic
 * and removeSelectedPic read mItem, so setDataItem must run before them.
 */
package org.obvivex.collage.photoselector.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.obvivex.collage.photoselector.PhotoGridAdapter;
import org.obvivex.collage.photoselector.R;
import org.obvivex.photoselector.service.ImageMediaItem;

public class PhotoItemView extends FrameLayout {

	private static final String TAG = "PhotoItemView";
	private ImageView mImgView;
	private ImageView img_camera;
	private ImageView img_big_view;
	private TextView  selected_pic_tv;
	private ImageMediaItem mItem;
	
	PhotoGridAdapter.OnItemClickListener onItemClickListener;
	boolean isSingleSelector;
	
	public PhotoItemView(Context context , boolean isSingleSelector) {
		super(context);
		this.isSingleSelector = isSingleSelector;
		initView();
	}

	private void initView() {
		
		ViewGroup v = (ViewGroup) View.inflate(getContext(), R.layout.cp_view_photo_item, this);
		mImgView = (ImageView) findViewById(R.id.imgView);
		img_camera = (ImageView) findViewById(R.id.img_camera);
		img_big_view = (ImageView) findViewById(R.id.img_big_view);
		selected_pic_tv = (TextView) findViewById(R.id.selected_pic_tv);
		
	}
	
	/**
	 * Calls addSelectedPic after every list entry with a running count of entries whose id equals
	 * this item's id, so the last call decides the final state. With [A, B] and this item B, the
	 * first call hides the badge and the second shows "1". An exception, such as a null id, is
	 * printed and leaves the state from the last completed call.
	 */
	public void addList(List<ImageMediaItem> selectPhotos, int position) {
		int selectedPicNum = 0;
		if(selectPhotos != null && selectPhotos.size() > 0) {
			try {
				for (ImageMediaItem imageMediaItem : selectPhotos) {
					if(imageMediaItem.getImgId().equals(mItem.getImgId())){
						selectedPicNum = selectedPicNum + 1;
						addSelectedPic(selectedPicNum,position);
					}else{
						addSelectedPic(selectedPicNum,position);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else{
			removeSelectedPic(position);
		}
		
	}
	
	public void addSelectedPic(int selectedPicNum , int position){
		// A selected photo shows its count and hides img_big_view. Position 0 and camera items
		// never have img_big_view changed here.
		if(selectedPicNum > 0){
			selected_pic_tv.setText(""+selectedPicNum);
			selected_pic_tv.setVisibility(View.VISIBLE);
			if(position!=0 && mItem.isCamera() == false){
				img_big_view.setVisibility(View.GONE);
			}
		}else{
			selected_pic_tv.setVisibility(View.GONE);
			if(position!=0 && mItem.isCamera() == false){
				// An unselected photo shows img_big_view only in multi-select mode.
				if(isSingleSelector){
					img_big_view.setVisibility(View.GONE);
				}else{
					img_big_view.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	public void clear() {
		mImgView.setImageBitmap(null);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The cell measures its own width, then passes that width as an EXACTLY spec for both
		// dimensions, so a 360 px wide cell is measured 360 × 360.
		super.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		getMeasuredHeight();
		int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		super.onMeasure(childHeightMeasureSpec, childHeightMeasureSpec);
	}
	
	public void removeSelectedPic(int position){
		selected_pic_tv.setVisibility(View.GONE);
		if(position!=0 && mItem.isCamera() == false){
			if(isSingleSelector){
				img_big_view.setVisibility(View.GONE);
			}else{
				img_big_view.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setDataItem(ImageMediaItem item , final int position , final PhotoGridAdapter.OnItemClickListener listener , List<ImageMediaItem> selectPhotos, int mWidth, int mHeight) {
		if (item == null)
			return;
		
		// Clearing first stops a recycled cell from showing the previous photo while Glide loads
		// the new one.
		clear();
		onItemClickListener = listener;
		mItem = item;
		// The camera layout needs both position 0 and a camera item. A camera item at any other
		// position takes the photo branch.
		if (position == 0 && mItem.isCamera() == true) {
			mImgView.setBackgroundColor(Color.parseColor("#3E3E3E"));
			mImgView.setVisibility(View.INVISIBLE);
			Glide.with(getContext()).asDrawable().load(R.drawable.cp_icon_xml_camera).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(img_camera);
			img_camera.setVisibility(View.VISIBLE);
			img_big_view.setVisibility(View.GONE);
			selected_pic_tv.setVisibility(View.GONE);
		} else {
			img_camera.setVisibility(View.GONE);
			mImgView.setVisibility(View.VISIBLE);
			if(isSingleSelector){
				img_big_view.setVisibility(View.GONE);
			}else{
				img_big_view.setVisibility(View.VISIBLE);
			}
			Glide.with(getContext()).asDrawable().load(mItem.getImgUri()).thumbnail().apply(new RequestOptions().centerCrop()).into(mImgView);
			// Selection state is applied after the load starts. It needs mItem, which is set
			// above.
			addList(selectPhotos, position);
		}
		
		// These listeners capture this bind's position and listener, and each bind replaces them.
		// With a null listener, taps do nothing.
		img_camera.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(listener != null) {
					listener.onPhotoClick(position);
				}
			}
		});
		
		mImgView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onPhotoClick(position);
                }
            }
        });

		img_big_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(listener != null) {
					listener.onBigClick(position);
				}
			}
		});
		
	}
	
}
