/*
 * Builds a square collage. setCollageStyle places one SuperImageView per frame rectangle of an
 * ImageResGroup, scaling rectangles given on a 960 by 960 canvas down to the size passed to
 * setViewSize. It fills each cell with a bitmap from setCollageBitmaps and a shape mask from the
 * style's previews, so both setters must run first. A background colour or drawable and a border
 * from FramesViewProcess surround the photos. getResultBitmap redraws everything, plus
 * DragSnapView text, onto a 960 by 960 bitmap, and the bitmaps the view holds are recycled when
 * cleared or released.
 */
package com.miribex.frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.border.FramesViewProcess;
import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;
import com.miribex.styleinstashape.R;
import com.miribex.styleshape.view.DragSnapView;

import java.util.ArrayList;
import java.util.List;

import app.shape.BackgroundResList;
import app.image2.SuperImageCallback;
import app.frame.model.FlaggedImageRes;
import app.frame.model.ImageResGroup;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysutillib.view.superimage.SuperImageView;

public class FrameCollageView extends FrameLayout implements SuperImageCallback {

	FrameLayout photoContainer;
	FrameLayout borderLayer;
	FramesViewProcess framesProcess;


	public interface PhotoViewClickListener{
		
	}
	
	List photoViews = new ArrayList();
	List collageBitmaps = new ArrayList();
	private int backgroundColor = 0;
	private Drawable backgroundDrawable;
	private ImageResGroup collageStyle = null;
	/**
	 * Shape bitmaps loaded from style previews; clearPhotos recycles them.
	 */
	private List ownedBitmaps = new ArrayList();
	
	private int selectedIndex;
	private SuperImageView selectedPhoto;
	private DragSnapView dragSnapView;
	public FrameCollageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_frame_collage, this, true);

		photoContainer = (FrameLayout)findViewById(R.id.ly_collage);
		borderLayer = (FrameLayout)findViewById(R.id.ly_border);
		framesProcess = (FramesViewProcess)findViewById(R.id.framesViewProcess);

	}
	/**
	 * Detaches images from every cell before recycling, then drops the cells themselves, so the
	 * next setCollageStyle creates new ones.
	 */
	private void clearPhotos(){
		for(int i = 0; i<photoViews.size(); i++){
			((SuperImageView)photoViews.get(i)).setShapeImage(null, false);
			((SuperImageView)photoViews.get(i)).setImageBitmap(null);
		}
			
		for(int i = 0; i<ownedBitmaps.size(); i++){
			Bitmap bmp = (Bitmap)ownedBitmaps.get(i);
			if(bmp!=null && !bmp.isRecycled())
				bmp.recycle();
		}
			
		ownedBitmaps.clear();
		photoViews.clear();
		
		photoContainer.removeAllViews();
	}



	/**
	 * setCollageBitmaps keeps the caller's list object, so clearing it here empties that list as
	 * well.
	 */
	private void clearCollageBitmaps(){
		for(int i = 0; i<photoViews.size(); i++){
			((SuperImageView)photoViews.get(i)).setImageBitmap(null);
		}
		for(int i = 0; i<collageBitmaps.size(); i++){
			Bitmap bmp = (Bitmap)collageBitmaps.get(i);
			if(bmp!=null && !bmp.isRecycled())
				bmp.recycle();
		}
		collageBitmaps.clear();
	}
	private void recycleDrawable(Drawable drawable){
		if(drawable instanceof BitmapDrawable){
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			if(bitmap!=null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
	}
	private void applyBackground(View v, Drawable backDrawable){
		v.setBackground(backDrawable);
		
	}
	/**
	 * x, y, w and h are in 960-canvas units and are divided by the canvas-to-view ratio. With
	 * setViewSize(480, 480), sx is 2, so a frame at 120,60 sized 400 by 300 becomes a 201 by 151
	 * cell at margins 60,30. The extra pixel covers what the int cast drops.
	 */
	private void layoutPhoto(SuperImageView photoView, int x, int y, int w, int h, Bitmap collageBmp, Bitmap photoBmp, boolean isShaped){
		float sx = (float)canvasWidth/(float)sourceWidth;
		float sy = (float)canvasHeight/(float)sourceHeight;
		LayoutParams params = new LayoutParams((int)((float)w/sx)+1, (int)((float)h/sy)+1);
		params.topMargin = (int)((float)y/sy);
		params.leftMargin = (int)((float)x/sx);
		params.gravity = Gravity.TOP;
		photoView.setLayoutParams(params);
		photoView.setImageBitmap(collageBmp);
		photoView.setShapeImage(photoBmp, isShaped);
	}
	
	private void setMyViewBackgroud(Drawable backDrawable){
		applyBackground(photoContainer, backDrawable);
	}
	
	/**
	 * Called by a cell when its image is touched or changed. Every other tagged cell loses its
	 * touching highlight, and the caller becomes the selection, with its index parsed from the
	 * tag: "photo3" gives 3. Untagged children are skipped.
	 */
	@Override
	public void onImageChanged(boolean changed, SuperImageView superImageViews){
		for(int i = 0; i<photoContainer.getChildCount(); i++){
			View child = photoContainer.getChildAt(i);
			if(child.getTag()==null)
				continue;
			if(child instanceof SuperImageView){
				SuperImageView superView = (SuperImageView)child;
				if(superView != superImageViews){
					superView.setTouchingState(false);
				}else
				{
					selectedPhoto = superImageViews;
					selectedIndex = Integer.parseInt(((String)selectedPhoto.getTag()).substring(5));
				}
			}
		}
	}
	
	public void releaseResources(){
		if(backgroundDrawable!=null)
			recycleDrawable(backgroundDrawable);
		clearPhotos();
		clearCollageBitmaps();
		framesProcess.setCurrentRes(null);
	}
	int sourceHeight;
	int sourceWidth;
	
	/**
	 * Restores the drawable's bounds to the view's current size and reapplies it. getResultBitmap
	 * calls this after stretching the same drawable to 960 by 960.
	 */
	public void layoutBackground(){
		if(backgroundDrawable!=null){
			backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
			setMyViewBackgroud(backgroundDrawable);
		}
	}

	/**
	 * Caches the text layer; getResultBitmap draws text only after this has been called once.
	 */
	public DragSnapView getDragSnapView(){
		dragSnapView = (DragSnapView) findViewById(R.id.drag_snap_view);
		return dragSnapView;
	}

	/**
	 * Layers are drawn in order: colour, background drawable stretched over the whole canvas, each
	 * cell, the border bitmap scaled to the full canvas, then text.
	 */
	public Bitmap getResultBitmap(){
		Bitmap bmp = Bitmap.createBitmap(960, 960, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		
		canvas.drawColor(backgroundColor);
		
		if(backgroundDrawable!=null){
			Rect rect = new Rect();
			rect.left = 0;
			rect.right = 960;
			rect.top = 0;
			rect.bottom = 960;

			backgroundDrawable.setBounds(rect);
			backgroundDrawable.draw(canvas);
		}
		for(int i = 0; i<photoViews.size(); i++){
			SuperImageView photoView = (SuperImageView)photoViews.get(i);
			LayoutParams params = (LayoutParams)photoView.getLayoutParams();
			int w = params.width;
			int h = params.height;
			int x = params.leftMargin;
			int y = params.topMargin;
			// Maps the cell back to canvas units, subtracting 0.5 before truncating. Continuing
			// the 480 example, a left margin of 60 with width 201 gives left 119 and right 521.
			float sx = (float)canvasWidth/(float)sourceWidth;
			float sy = (float)canvasHeight/(float)sourceHeight;
			

			Rect rect = new Rect();
			rect.left = (int)((float)x*sx -0.5f);
			rect.top = (int)((float)y*sy -0.5f);
			rect.right = (int)((float)(x+w)*sx -0.5f);
			rect.bottom = (int)((float)(y+h)*sy -0.5f);
			
			photoView.drawToCanvas(canvas, rect);
		}
		if (framesProcess != null) {
			Bitmap framParstbmp = framesProcess.getBitmap();
			if (framParstbmp != null) {
				canvas.drawBitmap(framParstbmp, null, new Rect(0, 0, 960, 960), new Paint());
			}
		}

		layoutBackground();


		if (dragSnapView != null){
			dragSnapView.drawTexts(canvas);
		}



		return bmp;
	}
	
	
	public void clearTouchingStates(){
		for(int i = 0; i<photoContainer.getChildCount(); i++){
			View child = photoContainer.getChildAt(i);
			if(child.getTag()==null)
				continue;
			if(child instanceof SuperImageView){
				SuperImageView photoView = (SuperImageView)child;
				photoView.setTouchingColor(Color.rgb(0, 200, 0));
				photoView.setTouchingState(false);
			}
		}
	}
	
	/**
	 * Clears highlights when no cell has focus and returns false, leaving the event unconsumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
				
		if(photoContainer.getFocusedChild()==null){
			clearTouchingStates();
		}
				
		return false;
	}
	
	/**
	 * Size of the output bitmap and of the coordinate space that frame rectangles use.
	 */
	int canvasWidth = 960;
	int canvasHeight = 960;
	public void setBorderStyle(CollageFrameBorderRes res) {

		// The resource named "ori" means no border: the border is cleared and the background left
		// unchanged.
		if (res.getName().compareTo("ori") == 0) {
			framesProcess.imageSize = this.sourceWidth;
			framesProcess.setCurrentRes(null);
			return;
		}

		framesProcess.imageSize = this.sourceWidth;
		framesProcess.setCurrentRes(res);


		// Image backgrounds are looked up by name among the bundled background resources and tiled
		// in both directions; other types use the resource's gradient.
		if (res.getBackgroundType() == CollageFrameBorderRes.BackgroundType.BGIMAGE) {
			BackgroundResList localRes = new BackgroundResList(getContext(), -1);
			WBImageRes imageRes = (WBImageRes) localRes.findRes(res.getBgImageResName());
			imageRes.setContext(getContext());
			Bitmap bitmap = imageRes.getLocalImageBitmap();
			BitmapDrawable mybitmapDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
			mybitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			mybitmapDrawable.setDither(true);
			setViewBitmapBackground(mybitmapDrawable);
		} else {
			Drawable drawable = res.getGradientDrawable();
			setViewGradientBackground(drawable);
		}


	}
	
	public void setCollageBitmaps(List<Bitmap> collageBmps){
		// Stores the list itself, not a copy. Frames beyond its size get no photo.
		collageBitmaps = collageBmps;
	}
	
	public void setCollageStyle(ImageResGroup style){
		// Null clears all cells. A style with the same name as the current one changes nothing, so
		// cells keep their images and positions.
		if(style==null){
			collageStyle = style;
			clearPhotos();
			return;
		}
		
		if(collageStyle==null || style.getName().compareTo(collageStyle.getName())!=0){
			clearPhotos();
			
			collageStyle = style;
			List<Rect> rectRes = collageStyle.getFrames();
			int count = rectRes.size();
			List photoRes = collageStyle.getPreviews();
			// Always true after clearPhotos, so a new style gets new cells.
			if(photoViews.size()==0){
				for(int i = 0; i<count; i++){
					SuperImageView photoView = new SuperImageView(getContext(), null);
					photoContainer.addView(photoView);
					photoView.setTag("photo"+i);	
					photoView.setViewTouchedListener(this);
					photoView.setImageScrollable(true);
					photoViews.add(photoView);
				}
			}
			for(int i = 0; i<count; i++){
				FlaggedImageRes preview = (FlaggedImageRes)photoRes.get(i);
				Rect rect = (Rect)rectRes.get(i);
				
				Bitmap shapeBitmap = preview.getLocalImageBitmap();
				if(shapeBitmap!=null)
					ownedBitmaps.add(shapeBitmap);
				Bitmap photoBitmap = null;
				if(collageBitmaps.size()>i){
					photoBitmap = (Bitmap)collageBitmaps.get(i);
				}
				// Each frame rectangle's left and top give the offset, and its right and bottom
				// are passed as the cell size.
				layoutPhoto((SuperImageView)photoViews.get(i), rect.left, rect.top, rect.right, rect.bottom, photoBitmap, shapeBitmap, preview.isFlagged());
			}
		}

	}
	
	public void setOnPhotoViewClickListener(PhotoViewClickListener photoViewClickListener){

	}
	
	
	/**
	 * Dropping the drawable makes getResultBitmap draw the colour alone.
	 */
	public void setViewBackgroundColor(int color){
		if(backgroundDrawable!=null)
			recycleDrawable(backgroundDrawable);
		backgroundDrawable = null;
		photoContainer.setBackgroundColor(color);
		backgroundColor = color;
	}
	
	public void setViewBitmapBackground(Drawable drawable){
		if(backgroundDrawable!=null){
			recycleDrawable(backgroundDrawable);			
		}
		// Colour 0 is transparent, so drawColor in getResultBitmap leaves nothing beneath the
		// drawable.
		backgroundColor = 0;
		backgroundDrawable = drawable;
		setMyViewBackgroud(drawable);
	}

	
	public void setViewGradientBackground(Drawable drawable){
		if(backgroundDrawable!=null)
			recycleDrawable(backgroundDrawable);
		backgroundColor = 0;
		backgroundDrawable = drawable;
		// Bounds use the current size, which is 0 by 0 before layout; layoutBackground applies
		// them again later.
		drawable.setBounds(0, 0, this.getWidth(), this.getHeight());
		setMyViewBackgroud(drawable);
	}
	/**
	 * Width and height of the on-screen area that stands for the 960 canvas; both scale ratios
	 * divide by them.
	 */
	public void setViewSize(int w, int h){
		sourceHeight = h;
		sourceWidth = w;
	    
	}
}
