/*
 * Hosts the classic filter selector inside a frame. The constructor inflates the catalog layout
 * into this view, looks up the selector child and registers this view as its listener. Selector
 * events therefore arrive at the callbacks below, which have empty bodies.
 */
package com.miribex.styleshape.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.miribex.instafilter.export.view.FilterViewSelectorClassic;
import org.obvivex.sysresource.resource.WBRes;
import com.miribex.styleinstashape.R;

public class ViewSelectorFitlerCatalog extends FrameLayout implements FilterViewSelectorClassic.OnFilterViewSelectorListener{
	
	private FilterViewSelectorClassic filterCatalogView1;
	/**
	 * Set through setOnViewSelectorFitlerCatalogListener; it holds whatever value was passed last,
	 * including null.
	 */
	private OnViewSelectorFitlerCatalogListener listener;
	
	public final static int CLASSIC_ITEM = 1;
	public final static int LIGHT_ITEM = 2;
	public final static int ART_ITEM = 3;
	
	public interface OnViewSelectorFitlerCatalogListener
	{
		void onViewSelectorFitlerCatalogItemClick(int type);
	}
	
	public void setOnViewSelectorFitlerCatalogListener(OnViewSelectorFitlerCatalogListener l)
	{
		listener = l;
	}

	public ViewSelectorFitlerCatalog(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this with true makes the inflated layout a child of the frame, which is why
		// findViewById on this view can locate the selector on the next line.
		inflater.inflate(R.layout.view_selector_filter_catalog, this, true);
		
		filterCatalogView1 = (FilterViewSelectorClassic) findViewById(R.id.filterCatalogView1);
		filterCatalogView1.setOnFilterViewSelectorListener(this);
	}

	@Override
	public void onResourceChanged(WBRes res, String assetFolder, int type,
			int index) {
		
	}

	@Override
	public void onBackClicked() {
		
	}

	@Override
	public void onAcceptClicked(WBRes res, String assetFolder) {
		
	}

	@Override
	public void onFilterAlphaChange(WBRes res, String assetFolder, int alpha) {
		
	}

	@Override
	public void onFilterAlphaUp(WBRes res, String assetFolder, int alpha) {
		
	}

	@Override
	public void onFilterAlphaDown(WBRes res, String assetFolder, int alpha) {
		
	}

}
