/*
 * Shows the selected photos as a horizontal strip of thumbnails, and each thumbnail has its own
 * delete button. addItem inflates a row, tags it with its ImageMediaItem, loads the thumbnail
 * through Glide with rounded corners, appends it to the inner LinearLayout and then schedules a
 * scroll to the end. The children of that layout hold the selection state: getCount,
 * getSelectedUris and getSelectedMediaItems read them in insertion order. Deleting a row or
 * calling removeAll reports to the listener set with setCallback, and removeAll passes null
 * instead of an item.
 */
package org.obvivex.collage.photoselector.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvivex.collage.photoselector.R;
import org.obvivex.photoselector.service.ImageMediaItem;
import org.obvivex.collage.photoselector.view.adapter.CornersTransform;

public class PhotoSelectScrollView extends HorizontalScrollView {
    private static final String TAG = "PhotoSelectScrollView";

    private OnListBarPhotoDeleteListener mCallback;
    /**
     * Sole child of the scroll view, holding one item view per selected photo in the order they
     * were added.
     */
    private LinearLayout mLayout;
    private HashMap<View, Bitmap> mHsBitmaps = new HashMap<View, Bitmap>();
    /**
     * Maps each delete button to its Holder so the click listener can reach that row's icon, and
     * the entry is dropped when the row is deleted or on removeAll and dispose.
     */
    private HashMap<View, Holder> mHsDeleteToHolder = new HashMap<View, Holder>();

    public PhotoSelectScrollView(Context context) {
        super(context);
        init();
    }
    public PhotoSelectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, and a HorizontalScrollView accepts only one direct child, so
     * every item goes into this horizontal LinearLayout rather than the scroll view itself.
     */
    private final void init() {
        mLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout.setLayoutParams(lp);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);

        addView(mLayout);
    }

    public void addItem(final ImageMediaItem imi) {
        try {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without a parent, so the row's root layout params from XML are not resolved
            // against the strip.
            final View itemView = inflater.inflate(R.layout.cp_selector_item_view, null);

            ImageButton icon =  itemView.findViewById(R.id.item_icon);
            ImageButton deleteIcon = itemView.findViewById(R.id.delete_icon);

            // This tag is what getSelectedUris, getSelectedMediaItems and the delete listener read
            // back later.
            itemView.setTag(imi);

            final Holder holder = new Holder();
            holder.holderView = itemView;
            holder.item_icon = icon;
            holder.delete_icon = deleteIcon;

            mHsDeleteToHolder.put(deleteIcon, holder);

            deleteIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up by the clicked button, so after removeAll or dispose has cleared
                    // the map a click on a leftover button does nothing.
                    Holder tag = mHsDeleteToHolder.get(v);
                    if (tag != null) {
                        Bitmap bmp = (Bitmap) mHsBitmaps.get(tag.item_icon);
                        if (null != bmp) {
                            if (null != tag.item_icon)
                                tag.item_icon.setImageBitmap(null);
                            if (!bmp.isRecycled())
                                bmp.recycle();
                        }
                        mHsBitmaps.remove(tag.item_icon);
                        // itemView is captured from this addItem call, so each listener removes
                        // exactly its own row before notifying the callback with that row's item.
                        mLayout.removeView(itemView);
                        if (mCallback != null)
                            mCallback.onItemDelete((ImageMediaItem) itemView.getTag());

                        mHsDeleteToHolder.remove(v);
                    }
                }
            });

            try {
                // Thumbnails load at high priority, are cached on disk but not in memory, and are
                // rounded by CornersTransform with a 4dp corner radius.
                RequestOptions options = new RequestOptions().priority(Priority.HIGH).disallowHardwareConfig().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new CornersTransform(4));
                Reference<ImageButton> refview = new WeakReference<ImageButton>(icon);
                // Camera shots load from getCameraPic, and gallery picks load from their stored
                // Uri.
                if (imi.isCameraPhoto()) { // 拍照图片
                    Glide.with(getContext()).load(imi.getCameraPic()).apply(options).into(refview.get());

                } else { // 本地图片
                    Glide.with(getContext()).load(imi.getImgUri()).apply(options).into(refview.get());
                }

            } catch (Exception e) {
                // A failed thumbnail request is only logged, and the row is still added below with
                // an empty icon.
                e.printStackTrace();
            }

            mLayout.addView(itemView);

            // Scroll to display the right most child
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    scrollToLast();
                }
            };
            // The 150 ms delay lets the new child be laid out first, so its right edge is known
            // when scrollToLast measures it.
            handler.postDelayed(r, 150);


        } catch (Exception e) {
            // Any other failure while building the row is only logged, and no listener is told.
            e.printStackTrace();
        }
    }

    /**
     * Clears icons and recycles the tracked bitmaps, then empties the delete map, but it leaves
     * the item views in the layout, so getCount and the selection lists are unchanged.
     */
    public void dispose() {
        if (mHsBitmaps != null) {
            for (Map.Entry<View, Bitmap> mEntry : mHsBitmaps.entrySet()) {
                ImageButton ib = (ImageButton) mEntry.getKey();
                ib.setImageBitmap(null);
                Bitmap bmp = mEntry.getValue();
                if (null != bmp) {
                    if (!bmp.isRecycled())
                        bmp.recycle();
                }
            }
            mHsBitmaps.clear();
        }

        if (null != mHsDeleteToHolder) {
            mHsDeleteToHolder.clear();
        }
    }

    public int getCount() {
        return mLayout.getChildCount();
    }

    /**
     * Camera photos are turned into a Uri by parsing their pathname string, while other items
     * return their stored Uri, in row order.
     */
    public List<Uri> getSelectedUris() {
        List<Uri> uriList = new ArrayList<Uri>();
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            // Relies on every child carrying an ImageMediaItem tag, which addItem sets before
            // adding the row.
            ImageMediaItem item = (ImageMediaItem) mLayout.getChildAt(i).getTag();
            if (item.isCameraPhoto()) {
                uriList.add(Uri.parse(item.getCameraPicPathname()));
            } else {
                uriList.add(item.getImgUri());
            }
        }
        return uriList;
    }

    public List<ImageMediaItem> getSelectedMediaItems() {
        List<ImageMediaItem> selectedItems = new ArrayList<ImageMediaItem>();
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            ImageMediaItem item = (ImageMediaItem) mLayout.getChildAt(i).getTag();
            selectedItems.add(item);
        }
        return selectedItems;
    }

    /**
     * Removes every row and calls onItemDelete once with null rather than once per item.
     */
    public void removeAll() {
        mHsBitmaps.clear();
        mLayout.removeAllViews();
        if (null != mCallback)
            mCallback.onItemDelete(null);

        mHsDeleteToHolder.clear();
    }

    public void scrollToLast() {
        // Scrolls only with at least two rows and only when the last row's right edge lies past
        // the visible width. For example, with a width of 720 and a last right edge of 900 it
        // scrolls to x=900, which the scroll view clamps to its maximum offset.
        if (mLayout.getChildCount() >= 2) {
            View child = (View) mLayout.getChildAt(mLayout.getChildCount() - 1);
            if (child.getRight() > getWidth()) {
                smoothScrollTo(child.getRight(), 0);
            }
        }
    }

    public void setCallback(OnListBarPhotoDeleteListener mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Groups a row view with its thumbnail and delete buttons.
     */
    class Holder {
        View holderView;
        ImageButton item_icon;
        ImageButton delete_icon;
    }
}
