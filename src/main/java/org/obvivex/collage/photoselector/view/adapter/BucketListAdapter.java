/*
 * Adapter for a ListView of photo buckets, where each row shows the bucket's name from
 * MediaBucket, its photo count and a rounded cover image loaded through Glide. setBuckets has to
 * be called before the list asks for rows, because getCount reads bucketsList directly. A position
 * indexes both the MediaBucket names and bucketsList, so the two must stay aligned. Every
 * ViewHolder created is kept in holderArray so dispose can clear its image.
 */
package org.obvivex.collage.photoselector.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.collage.photoselector.R;
import org.obvivex.photoselector.service.ImageMediaItem;
import org.obvivex.collage.photoselector.service.MediaBucket;

public class BucketListAdapter extends BaseAdapter {
    static final String TAG = "BucketListAdapter";
    private LayoutInflater mInflater;
    private Context context;

    /**
     * Every holder ever created, including those later recycled, and only dispose reads it.
     */
    private List<ViewHolder> holderArray = new ArrayList<ViewHolder>();
    private ListView mListView;

    MediaBucket buckets;
    /**
     * One list of items per bucket, and its positions line up with the names in buckets.
     */
    List<List<ImageMediaItem>> bucketsList;

    public BucketListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bucketsList.size();
    }

    @Override
    public List<ImageMediaItem> getItem(int position) {
        return bucketsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the first item's bucket id parsed as a long, or 0 when that id is null.
        if (bucketsList.get(position).get(0).getBuketId() == null) {
            return 0;
        } else {
            return Long.parseLong(bucketsList.get(position).get(0).getBuketId());
        }
    }

    public void setBuckets(MediaBucket buckets, List<List<ImageMediaItem>> bucketsList) {
        this.buckets = buckets;
        this.bucketsList = bucketsList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder=null;
        // New rows get a holder that is stored in the view's tag and in holderArray, while
        // recycled rows take their holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.cp_view_list_bucket, null);
            holder.img = (ImageView) v.findViewById(R.id.img);
            holder.title = (TextView) v.findViewById(R.id.title);
            holder.info = (TextView) v.findViewById(R.id.info);
            v.setTag(holder);

            holderArray.add(holder);
        } else {
            holder = (ViewHolder) v.getTag();

        }

        try {
            String buketDisplayName = buckets.getLisetName(position);
            holder.title.setText(buketDisplayName);
            int count = bucketsList.get(position).size();
            holder.info.setText(String.valueOf(count));
            String buketid = bucketsList.get(position).get(0).getBuketId();
            ImageMediaItem imageMediaItem = bucketsList.get(position).get(0);
            // Picks the cover image: the first item when it has a non-empty bucket id, otherwise
            // the second item if the bucket has at least two, and otherwise the first item anyway.
            if (imageMediaItem != null && !TextUtils.isEmpty(imageMediaItem.getBuketId())) {
                // using first pic
            } else if (bucketsList.get(position).size() >= 2) {
                // using second pic
                imageMediaItem = bucketsList.get(position).get(1);
            }
            loadLocalImageMain(context, imageMediaItem, holder.img);

        } catch (Exception e) {
            // a failed bucket row is shown without a cover
            Glide.with(context).clear(holder.img);
        }
        return v;
    }

    final class ViewHolder {
        public Bitmap iconBitmap;
        public TextView title;
        public TextView info;
        public ImageView img;
    }


    // 异步加载本地的图片
    public static void loadLocalImageMain(Context context, ImageMediaItem m, ImageView imageView) {
        RequestOptions options = new RequestOptions().fitCenter().transform(new CornersTransform(5)).dontAnimate();

        // Loads from the item's Uri, fitted to center and rounded with a 5dp radius, without the
        // default animation.
        Glide.with(context).asDrawable().load(m.getImgUri()).thumbnail().apply(options).into(imageView);
    }

    public void setListView(ListView _listView) {
        mListView = _listView;
    }

    /**
     * Clears the image on every holder created so far, not only on rows still on screen.
     */
    public void dispose() {
        // release the images held by the ImageViews
        for (int i = 0; i < holderArray.size(); i++) {
            holderArray.get(i).img.setImageBitmap(null);
        }
    }


    public String getBuckDisName(int _pos) {
        String name = buckets.getLisetName(_pos);
        // Falls back to the second item's display name when MediaBucket gives no name and the
        // bucket holds more than one item.
        if (name == null && bucketsList.get(_pos).size() > 1) {
            name = bucketsList.get(_pos).get(1).getBuketDisplayName();
        }
        return name;
    }

}
