/*
 * Hosts the background picker for a frame screen: a horizontal list of nine fixed entries that
 * either clears the background, opens a solid-color dialog, opens a two-color gradient dialog, or
 * pushes an image sub-panel for one category. Every choice is reported to a single FrameBgListener
 * set by the caller, and a listener that is not set makes selections silent. The color and
 * gradient dialogs are built on first use and then reused. The image sub-panel is added over the
 * pager layout and removes itself when its back action fires.
 */
package com.miribex.frame.widget;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstashape.R;

import org.obvivex.syslayerselector.widget.colorgradient.ColorGradientDialogView;
import org.obvivex.syslayerselector.widget.colorpicker.ColorPickerDialogView;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.WBRes.LocationType;
import org.obvivex.sysresource.resource.widget.ResourceListAdapter;
import org.obvivex.sysresource.resource.widget.WBHorizontalListView;

import app.shape.BackgroundResList;
import colorpicker.ColorChangeListener;
import config.DisplayUtils;

/**
 * Acts as its own item-click handler for the background list.
 */
public class ViewFrameBg extends FrameLayout implements AdapterView.OnItemClickListener
{
	private WBHorizontalListView bgList;
	ResourceListAdapter bgAdapter;
	private ViewFrameImageBg imageBg;
	private FrameLayout pagerLayout;
	private FrameBgListener listener;
	
	ColorPickerDialogView colorPickerView;
	AlertDialog colorDialog;
	/**
	 * Last chosen solid color, used to seed the color picker each time it opens.
	 */
	private int color = Color.WHITE;
	
	ColorGradientDialogView gradientView;
	AlertDialog gradientDialog;
	
	public ViewFrameBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_frame_bg, this, true);
		
		pagerLayout = (FrameLayout) findViewById(R.id.layout_pager);
		
		bgList = (WBHorizontalListView) findViewById(R.id.bgList);
		
		findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null) listener.onConfirm();
			}
		});
		
		// Must run after the list view is looked up, because it attaches the adapter and click
		// handler to it.
		initBgList();
	}
	
	private void initBgList(){
		WBImageRes noneRes = new WBImageRes();
		noneRes.setName("resNone");
		noneRes.setIconType(LocationType.RES);
		noneRes.setIconID(R.drawable.img_nobg_old);
		noneRes.setIconFileName("");
		noneRes.setImageType(LocationType.ASSERT);
		
		WBImageRes colorRes = new WBImageRes();
		colorRes.setName("resColorPick");
		colorRes.setIconType(LocationType.ASSERT);
		colorRes.setIconFileName("bg/total/color.png");
		colorRes.setImageType(LocationType.ASSERT);

		
		WBImageRes gradientRes = new WBImageRes();
		gradientRes.setName("resImg2Bg");
		gradientRes.setIconType(LocationType.ASSERT);
		gradientRes.setIconFileName("bg/total/gradient.png");
		gradientRes.setImageType(LocationType.ASSERT);
		
		
		WBImageRes dotRes = new WBImageRes();
		dotRes.setName("resImgdot");
		dotRes.setIconType(LocationType.ASSERT);
		dotRes.setIconFileName("bg/total/dot.png");
		dotRes.setImageType(LocationType.ASSERT);
		
		WBImageRes lineRes = new WBImageRes();
		lineRes.setName("resImgLine");
		lineRes.setIconType(LocationType.ASSERT);
		lineRes.setIconFileName("bg/total/line.png");
		lineRes.setImageType(LocationType.ASSERT);
		
		WBImageRes simpleRes = new WBImageRes();
		simpleRes.setName("resImgSimple");
		simpleRes.setIconType(LocationType.ASSERT);
		simpleRes.setIconFileName("bg/total/simple.png");
		simpleRes.setImageType(LocationType.ASSERT);
		
		WBImageRes gridRes = new WBImageRes();
		gridRes.setName("resImgGrid");
		gridRes.setIconType(LocationType.ASSERT);
		gridRes.setIconFileName("bg/total/grid.png");
		gridRes.setImageType(LocationType.ASSERT);
		
		WBImageRes graphRes = new WBImageRes();
		graphRes.setName("resImgGraph");
		graphRes.setIconType(LocationType.ASSERT);
		graphRes.setIconFileName("bg/total/graph.png");
		graphRes.setImageType(LocationType.ASSERT);
		
		WBImageRes textureRes = new WBImageRes();
		textureRes.setName("resImgTexture");
		textureRes.setIconType(LocationType.ASSERT);
		textureRes.setIconFileName("bg/total/texture.png");
		textureRes.setImageType(LocationType.ASSERT);
		
		// The order of this array fixes the positions that onItemClick switches on, so inserting
		// or reordering entries needs a matching change there.
		WBRes[] resArr = new WBRes[]{noneRes, colorRes,gradientRes, dotRes, lineRes, simpleRes, gridRes, graphRes, textureRes};
		int screenWidth = DisplayUtils.getScreenWidthDp(getContext());
		// Wide screens split the width minus 60 dp over five items and narrower ones use 60, then
		// 5 is taken off; for example 411 dp gives (411 - 60) / 5 = 70, then 65, while 360 dp
		// gives 60, then 55.
		int itemWidth = screenWidth > 360 ? (screenWidth - 60) / 5 : 60;
		itemWidth = itemWidth - 5;
		// Disposes any earlier adapter before replacing it, so a repeated call does not leave the
		// old one holding its resources.
		if(bgAdapter != null){
			bgAdapter.dispose();
		}
		bgAdapter = null;
		bgAdapter = new ResourceListAdapter(getContext(), resArr);
		bgAdapter.setItemSize(60, itemWidth, 52);
		bgList.setAdapter(bgAdapter);
		bgList.setOnItemClickListener(this);
	}
	
	/**
	 * Releases the image sub-panel if it is open, then detaches the adapter from the list before
	 * disposing it.
	 */
	public void release(){
		if(imageBg != null){
			imageBg.release();
		}
		if(bgList != null){
			bgList.setAdapter(null);
			bgList = null;
		}
		if(bgAdapter != null) bgAdapter.dispose();
		bgAdapter = null;
	}
	
	/**
	 * Overrides the View method without calling super, so the view itself is not repainted; the
	 * value only seeds the color picker.
	 */
	@Override
	public void setBackgroundColor(int color) {
		this.color = color;
	}
	
	protected void showColorPicker(){
		// The first call builds the picker and dialog with the stored color; later calls reuse
		// them and reset the picker to the stored color.
		if(colorDialog == null){
			colorPickerView = new ColorPickerDialogView(getContext(), color);
			colorPickerView.setOnColorChangedListener(new ColorChangeListener() {
				
				@Override
				public void onColorChanged(int color) {
					// Stores the new color before notifying, so the next opening of the picker
					// starts from it.
					setBackgroundColor(color);
					if(listener != null) listener.onColorChanged(color);
					
				}
			});
			
			
			colorPickerView.setAlphaSliderVisible(false);
			colorPickerView.setHexValueEnabled(false);
			
			colorDialog = new Builder(getContext())
			.setTitle(null)
			.setView(colorPickerView)
			.setPositiveButton(R.string.alert_dialog_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
							colorPickerView.applyColor();
					}
				})
			.setNegativeButton(R.string.alert_dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
			.create();
		} else{
			colorPickerView.setColor(color);
		}
		colorDialog.show();
	}
	
	protected void showGradientPicker(){
		// The first call seeds the gradient from two color resources; later calls reuse the dialog
		// and reset the gradient.
		if(gradientDialog == null){
			gradientView = new ColorGradientDialogView(getContext(), new int[]{getContext().getResources().getColor(R.color.gradient_start_color), getContext().getResources().getColor(R.color.gradient_end_color)});
			gradientDialog = new Builder(getContext())
			.setTitle(null)
			.setView(gradientView)
			.setPositiveButton(R.string.alert_dialog_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						// The drawable is read only when OK is pressed, so cancelling reports
						// nothing.
						if(listener != null) listener.onGradientChanged(gradientView.getGradientDrawable());
					}
				})
			.setNegativeButton(R.string.alert_dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
			.create();
		} else{
			gradientView.resetGradient();
		}
		gradientDialog.show();
	}
	
	protected void showImageBg(int category){
		// Does nothing while a panel is already open, even for a different category, until its
		// back action clears the field.
		if(imageBg == null){
			imageBg = new ViewFrameImageBg(getContext(), null);
			BackgroundResList bgSource = new BackgroundResList(this.getContext(), category);
			imageBg.setBgImageManager(bgSource);
			
			imageBg.setOnFrameImageBgSeletorListener(new ViewFrameImageBg.ImageBgListener() {
				
				@Override
				public void onImageSelected(WBRes res) {
					WBImageRes imageRes = new WBImageRes();
					imageRes.setName(res.getName());
					// The selected resource must be a WBImageRes, or this cast throws.
					WBImageRes bgRes = (WBImageRes) res;
					// Builds a fresh resource that copies the name and only those image and icon
					// file fields whose location type is ASSERT.
					if(bgRes.getImageType() == LocationType.ASSERT){
						imageRes.setImageType(LocationType.ASSERT);
						imageRes.setImageFileName(bgRes.getImageFileName());
					}
					if(bgRes.getIconType() == LocationType.ASSERT){
						imageRes.setIconType(LocationType.ASSERT);
						imageRes.setIconFileName(bgRes.getIconFileName());
					}
					if(listener != null) listener.onImageSelected(imageRes);
				}
				
				@Override
				public void onBack() {
					pagerLayout.removeView(imageBg);
					imageBg = null;
				}
			});
			pagerLayout.addView(imageBg);
		} 
	}
	
	protected void notifyNoneSelected(){
		if(listener != null) listener.onNoneSelected();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// Positions follow the array order built in initBgList; each branch tests one value, so at
		// most one action runs per click.
		if(pos == 0){ //none
			notifyNoneSelected();
		}
		if(pos == 1){ //color
			showColorPicker();
		}
		if(pos == 2){ //gradient
			showGradientPicker();
		}
		// the remaining items open an image background group by its category id
		if(pos == 3){
			showImageBg(65282);
		}
		if(pos == 4){
			showImageBg(65285);
		}

		if(pos == 5){
			showImageBg(65283);
		}
		if(pos == 6){
			showImageBg(65281);
		}
		if(pos == 7){
			showImageBg(65284);
		}
		if(pos == 8){
			showImageBg(65286);
		}
	}
	
	public void setOnFrameBgSeletorListener(FrameBgListener listener){
		this.listener = listener;
	}
	
	public interface FrameBgListener{
		void onNoneSelected();
		void onColorChanged(int color);
		void onImageSelected(WBRes res);
		void onConfirm();
		void onGradientChanged(Drawable d);
	}
}
