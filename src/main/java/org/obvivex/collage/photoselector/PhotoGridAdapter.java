/*
 * Feeds a list of ImageMediaItem into grid cells, creating or reusing one PhotoItemView per
 * position and binding it to the item, the click listener, the current selection and the thumbnail
 * settings. Every cell it hands out is recorded in bitmapHash, so the adapter can later reach all
 * live cells. setItemClickAdd pushes a new selection into each recorded cell, and clearAll and
 * dispose call clear on each. setPhotoItems and setThumbBitmapInfo only store values, which cells
 * receive on their next getView.
 */
package org.obvivex.collage.photoselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.obvivex.photoselector.service.ImageMediaItem;
import org.obvivex.collage.photoselector.view.PhotoItemView;

public class PhotoGridAdapter extends BaseAdapter {

    private static final String TAG = "PhotoGridAdapter";

    List<ImageMediaItem> mItems;

    private final Context mContext;

    private LayoutInflater mInflater;

    private int mThumbBitmapWidth = 0;
    private int mMaxCacheNum = 0;
    boolean isSingleSelector = false;

    /**
     * Used as a set of every cell created so far, with each view as both key and value.
     */
    HashMap<PhotoItemView, PhotoItemView> bitmapHash = new HashMap<PhotoItemView, PhotoItemView>();

    private OnItemClickListener onItemClickListener;
    private List<String> selectImgIdList = new ArrayList<>();
    /**
     * The current selection, passed into each cell as it is bound, so recycled cells also receive
     * the latest list.
     */
    List<ImageMediaItem> mItemList;
    public interface OnItemClickListener {
        void onPhotoClick(int position);
        void onNextButtonShow(boolean show);
        void onBigClick(int position);
    }

    private AbsListView.LayoutParams mImageViewLayoutParams;

    public PhotoGridAdapter(final Context context,OnItemClickListener listener,boolean isSingle) {

        mContext = context;
        isSingleSelector = isSingle;
        this.onItemClickListener = listener;
        mInflater = LayoutInflater.from(context);

        //mImageView height
        mImageViewLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    }

    //清空
    public void clearAll(){
        // Calls clear on every recorded cell but keeps them in the map and keeps the item list.
        Iterator<PhotoItemView> it = bitmapHash.keySet().iterator();
        while( it.hasNext() ){
            PhotoItemView cacheImg = (PhotoItemView) it.next();
            cacheImg.clear();
        }
    }

    public void dispose(){
        Iterator<PhotoItemView> it = bitmapHash.keySet().iterator();
        while( it.hasNext() ){
            PhotoItemView cacheImg = (PhotoItemView) it.next();
            cacheImg.clear();
        }
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list keeps the grid empty until setPhotoItems is called.
        if (mItems == null) {
            return 0;
        }
        return mItems.size();
    }

    @Override
    public Object getItem(final int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup container)
    {
        ImageMediaItem item;
        // A null list or an out-of-range position throws, which is caught, and a blank cell is
        // returned instead.
        try{
            item = mItems.get(position);
        }catch(Exception e){
            return new PhotoItemView(mContext, isSingleSelector);
        }

        View cell;
        PhotoItemView cacheImg;
        if(convertView == null)
        {
            cacheImg = new PhotoItemView(mContext, isSingleSelector);
        }
        else{
            // The cast holds because getView only ever returns PhotoItemView instances.
            cacheImg = (PhotoItemView) convertView;
        }

        cell = cacheImg;
        // Registers each new cell once, so later selection pushes and clears reach it.
        PhotoItemView registered = bitmapHash.get(cacheImg);
        if (registered == null) {
            bitmapHash.put(cacheImg, cacheImg);
        }
        cacheImg.setDataItem(item, position, this.onItemClickListener,mItemList, mThumbBitmapWidth,
                mMaxCacheNum);

        return cell;
    }

    @Override
    public int getViewTypeCount() {

        return 2;
    }

    @Override
    public boolean hasStableIds() {

        return true;

    }

    /**
     * Stores the list for later binds and pushes it to every existing cell, with -1 as the
     * position argument.
     */
    public void setItemClickAdd(List<ImageMediaItem> list) {
        this.mItemList = list;
        Set<Map.Entry<PhotoItemView, PhotoItemView>> entrySet = this.bitmapHash.entrySet();

        for (Map.Entry<PhotoItemView, PhotoItemView> entry : entrySet) {
            PhotoItemView image = (PhotoItemView)entry.getValue();
            image.addList(list,-1);
        }
    }

    public void setPhotoItems(final List<ImageMediaItem> imageList) {
        // Keeps the caller's list reference; notifyDataSetChanged is not called here, so the grid
        // shows the new list only once it rebinds.
        mItems = imageList;
    }

    /**
     * Stored only; each value reaches a cell on its next bind in getView.
     */
    public void setThumbBitmapInfo(int bitmapWidth, int MaxCacheNum) {

        mThumbBitmapWidth = bitmapWidth;
        mMaxCacheNum = MaxCacheNum;
    }

}
