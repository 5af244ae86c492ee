/*
 * Adapts an array of resources into selectable icon rows, each with a download badge and a
 * progress bar. getView binds each row and records which view currently shows which position.
 * setSelectPosition, setViewInDownloading and setViewInDownloadOk use that record to update rows
 * on screen by position. Any exception while binding is printed and the row view is returned as it
 * stands.
 */
package com.miribex.styleshape.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.miribex.styleinstashape.R;
import com.miribex.styleshape.resource.ShapeRes;

import java.util.HashMap;

import org.obvivex.sysresource.resource.WBRes;

public class ScrollBarArrayAdapter extends ArrayAdapter<WBRes>
{
	
	/**
	 * Position to bound row view; because a recycled view is removed before being stored again,
	 * each view sits under at most one position.
	 */
	HashMap<Integer, View> posViewMap=new HashMap<Integer, View>();

	/**
	 * Icon currently drawn with a selection border, so the border can be cleared when another row
	 * is selected.
	 */
	BorderImageView mCurSelectedItem;

    private static class Holder
	{
    	public BorderImageView icon;
    	public ProgressBar progressBar;
    	public Bitmap iconBitmap;
		public ImageView imgDownload;
    }
    
	private LayoutInflater mInflater;
	public ScrollBarArrayAdapter(Context context, WBRes[] values)
	{
		// The layout id given to the superclass is the same one getView inflates itself.
		super(context, R.layout.view_widget_selectitem, values);
		mInflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		try {
			WBRes item = getItem(position);
			// Items that are not ShapeRes count as local, so their download badge stays hidden.
			boolean isImageResInLocal = true;
			if(item instanceof ShapeRes){
				ShapeRes shapeRes = (ShapeRes)item;
				isImageResInLocal = shapeRes.isImageResInLocal(getContext());
			}

			Holder holder = null;
			
			if(convertView==null)
			{
				convertView=mInflater.inflate(R.layout.view_widget_selectitem, parent, false);

				BorderImageView icon=(BorderImageView) convertView.findViewById(org.cyvirix.lib.text.R.id.item_icon);
				ProgressBar progressBar=(ProgressBar) convertView.findViewById(org.cyvirix.lib.text.R.id.progressBar);
				ImageView imgDownload = (ImageView) convertView.findViewById(org.cyvirix.lib.text.R.id.imageDownload);
				
					icon.setTag(item);
					
					holder=new Holder();
					holder.icon=icon;
					holder.progressBar=progressBar;
					holder.imgDownload=imgDownload;

				// The badge is shown only when the shape's image is not yet stored locally.
				if(isImageResInLocal) holder.imgDownload.setVisibility(View.INVISIBLE);
				else holder.imgDownload.setVisibility(View.VISIBLE);

					convertView.setTag(holder);
			}
			else
			{
					holder=(Holder) convertView.getTag();
					holder.icon.setTag(item);
					
					if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) 
					{
						holder.iconBitmap.recycle();
						holder.iconBitmap = null;
					}
					
					if (holder.imgDownload != null)
					{
						if(isImageResInLocal) holder.imgDownload.setVisibility(View.INVISIBLE);
						else holder.imgDownload.setVisibility(View.VISIBLE);
					}
			}
			
			Bitmap bmp = item.getIconBitmap();
			holder.icon.setImageBitmap(bmp);

			// Drops the view's entry for the position it showed before recycling, so later lookups
			// of that old position find nothing.
			posViewMap.values().remove(convertView);
			posViewMap.put(position, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		
		}
			
		return convertView;
	}
	
	
	/**
	 * Does nothing for positions with no bound row; the old border is cleared only when a
	 * different icon becomes selected.
	 */
	public void setSelectPosition(int pos)
	{
		View sel_View=posViewMap.get(pos);
		if (sel_View == null)
			return;
		Holder hd=(Holder) sel_View.getTag();
		BorderImageView img_v=hd.icon;
		if(img_v!=mCurSelectedItem)
		{
			if(mCurSelectedItem!=null)
			{
				mCurSelectedItem.setShowBorder(false);
			}
			img_v.setShowBorder(true);
		}
		mCurSelectedItem=img_v;
	}

	/**
	 * Shows the progress bar and hides the badge for a row that is on screen.
	 */
	public void setViewInDownloading(int pos)
	{
		View v = posViewMap.get(pos);
		if (v == null)
			return;
		Holder h=(Holder)v.getTag();
		h.progressBar.setVisibility(View.VISIBLE);
		if (h.imgDownload != null) h.imgDownload.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Hides only the progress bar; the badge stays as the download step left it.
	 */
	public void setViewInDownloadOk(int pos)
	{
		View v = posViewMap.get(pos);
		if (v == null)
			return;
		Holder h=(Holder)v.getTag();
		h.progressBar.setVisibility(View.INVISIBLE);
	}
}
