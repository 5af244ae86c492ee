/*
 * RecyclerView adapter that shows one row per sticker group: a banner image, the capitalized name
 * and a status icon. The list passed in is kept by reference and read on every bind and click, so
 * the caller owns it and must notify the adapter after changing it. A row click first records a
 * tracking event with the group name, then calls the registered OnItemClickListener with the
 * adapter position.
 */
package app.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.styleinstashape.R;
import com.miribex.styleshape.online_stickers.StickersLibCornerImageView;
import com.miribex.sticker.list.GroupRes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import config.DisplayUtils;
import analytics.EventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickersLibAdapter extends RecyclerView.Adapter {
    private Context context;
    private List groupList;
    private int itemWidth = 0;
    private OnItemClickListener itemClickListener = null;

    public StickersLibAdapter(Context context, List groupList) {
        this.context = context;
        this.groupList = groupList;
        itemWidth = DisplayUtils.getScreenWidth(context);
    }

    /**
     * The listener can be set after rows are bound, because the holders read this field at click
     * time.
     */
    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so no binding takes place.
        if (groupList != null && groupList.size() > 0)
            return groupList.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof LibViewHolder) {
            LibViewHolder libViewHolder = (LibViewHolder) viewHolder;
            libViewHolder.setData(i);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_lib_stickers, viewGroup, false);
        LibViewHolder libViewHolder = new LibViewHolder(view);
        return libViewHolder;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The class is inner (non-static), so it reads the adapter's groupList and itemClickListener
     * directly.
     */
    class LibViewHolder extends RecyclerView.ViewHolder {

        private StickersLibCornerImageView coverImage;
        private TextView nameText;
        private ImageView downloadIcon;

        public LibViewHolder(View itemView) {
            super(itemView);
            coverImage = (StickersLibCornerImageView) itemView.findViewById(R.id.image);
            nameText = (TextView) itemView.findViewById(R.id.name);
            downloadIcon = (ImageView) itemView.findViewById(R.id.download);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The position is NO_POSITION when the row is being removed or is waiting
                        // for layout; a click then does nothing.
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        GroupRes group = (GroupRes) groupList.get(pos);
                        String event = "stickers_lib_click";
                        sendUmengClick(event,group.getGroup_name());
                        itemClickListener.onItemClick(pos);
                    }
                }
            });
        }

        public void setData(int position) {
            // A position past the current list size is skipped, which leaves the row's previous
            // content in place.
            if (position < groupList.size()) {
                final GroupRes group = (GroupRes) groupList.get(position);
                RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                        .asBitmap();
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.dontAnimate();
                requestOptions.placeholder(R.drawable.stickers_lib_banner_default);
                // The placeholder shows until the banner loads, and dontAnimate drops Glide's
                // fade, so recycled rows swap images without a transition.
                requestBuilder.apply(requestOptions).load(group.getBanner()).into(coverImage);

                String groupName = group.getGroup_name();
                // Only the first character is upper-cased: "animals" becomes "Animals". A null or
                // empty name makes this line throw.
                nameText.setText(groupName.substring(0, 1).toUpperCase() + groupName.substring(1));

                // Only statuses 0 and 2 set an icon. Any other value clears the icon left by the
                // recycled view.
                if (group.getOnline_status() == 0) {
                    downloadIcon.setImageResource(R.drawable.material_download_icon);
                } else if (group.getOnline_status() == 2) {
                    downloadIcon.setImageResource(R.drawable.material_apply_icon);
                } else {
                    downloadIcon.setImageDrawable(null);
                }
            }

        }
    }
    /**
     * Builds a one-entry map with the event id as key and the label as value, such as
     * {"stickers_lib_click": group name}, and passes both to EventTracker.track.
     */
    public void sendUmengClick(String eventId, String label){
        Map<String,String> map = new HashMap<>();
        map.put(eventId,label);
        EventTracker.track(eventId,map);
    }
}
