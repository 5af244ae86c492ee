/*
 * Builds a sectioned sticker-library list for a RecyclerView. Position 0 is a banner header, each
 * group gets a full-width title row, and the sticker cells follow as one flat run over the shared
 * stickers list. The constructor precomputes the adapter position of every group title in
 * positions. getItemViewType, getJ, onBindViewHolder and refreshItem all translate between adapter
 * positions and flat sticker indices through that array. The header hosts a
 * LibStickersBannerPagerAdapter built from the same stickers list, and taps on cells or banner
 * pages are logged through sendUmengClick before reaching the listener set with
 * setOnStickerGroupItemClickListener.
 */
package com.miribex.sticker.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.miribex.photo.sticker.R;
import com.miribex.sticker.StickerConfig;
import com.bramerel.suit.square.view.FilterCircleIndicator;
import com.miribex.sticker.list.GroupRes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.EventTracker;

import config.DisplayUtils;

public class LibStickersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GroupRes> groups;
    private List<GroupRes> stickers;
    /**
     * Adapter position of each group's title row, in ascending order. It is filled once in the
     * constructor, so later changes to a group's list size do not move the titles.
     */
    private int[] positions;
    private int mScreenW = 0;
    private onStickerGroupItemClickListener mListener = null;

    public LibStickersAdapter(Context context, List<GroupRes> groups, List<GroupRes> stickers) {
        mContext = context;
        this.groups = groups;
        this.stickers = stickers;
        mScreenW = DisplayUtils.getScreenWidth(context);

        // Title 0 sits right after the header at position 1, and each later title follows the
        // previous title plus that group's cells. Example: group sizes 3 and 2 give positions {1,
        // 5}, with cells at 2..4 and 6..7.
        positions = new int[groups.size()];

        for (int i = 0; i < positions.length; i++) {
            if (i == 0) {
                positions[i] = 1;
            } else {
                positions[i] = positions[i - 1] + groups.get(i - 1).getGroupresList().size() + 1;
            }
        }
    }

    /**
     * Returns the group whose cell occupies adapter position i: the one whose title comes before i
     * and whose next title, if any, comes after it. With positions {1, 5}, i=4 gives 0 and i=6
     * gives 1, while positions 0, 1 and 5 give -1.
     */
    private int getJ(int i) {
        int j = -1;
        for (j = 0; j < positions.length; j++) {
            if (i > positions[j] && (j == (positions.length - 1) || i < positions[j + 1])) {
                return j;
            }
        }
        return -1;

    }

    @Override
    public int getItemCount() {
        // The total is the header, plus one title per group, plus every cell in stickers; a null
        // or empty groups list shows nothing.
        if (groups != null && groups.size() > 0) {
            return groups.size() + 1 + stickers.size();
        }
        return 0;
    }

    // 根据position返回不同viewType
    @Override
    public int getItemViewType(int position) {


        // Type 0 is the header, 2 is a group title found by scanning positions, and 1 is any
        // sticker cell.
        if (position == 0) {
            return 0;
        } else {
            for (int i = 0; i < positions.length; i++) {
                if (positions[i] == position) {
                    return 2;
                }
            }
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // Converts the adapter position to a flat index into stickers by removing the header
            // and the j+1 titles at or before it. With positions {1, 5}, position 6 lies in group
            // 1 and maps to 6 - 1 - 2 = 3.
            int j = getJ(position);
            int jj = position - j - 2;
            ((MyViewHolder) holder).setData(jj);
        } else if (holder instanceof LibStickersAdapter.HeaderViewHolder) {
            ((HeaderViewHolder) holder).setData();
        } else if (holder instanceof LibStickersAdapter.GroupTitleViewHolder) {
            // A title row finds its group by an exact match on positions; index stays 0 if nothing
            // matches.
            int index = 0;
            for (int i = 0; i < positions.length; i++) {//第i组的标题栏
                if (position == positions[i]) {
                    index = i;
                    break;
                }
            }
            ((GroupTitleViewHolder) holder).setData(index);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The header and title rows are set to full span so they stretch across every column of
        // the StaggeredGridLayoutManager; the null check covers views that have no layout params
        // yet.
        if (i == 0) {
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.gs_view_material_lib_header, viewGroup, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) headerView.getLayoutParams();
            if (layoutParams != null) {//避免空引用
                layoutParams.setFullSpan(true);//在流式布局下，占之整行
                headerView.setLayoutParams(layoutParams);
            }
            return new HeaderViewHolder(headerView);
        } else if (i == 2) {
            View groupTitleView = LayoutInflater.from(mContext).inflate(R.layout.gs_view_material_lib_title, viewGroup, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) groupTitleView.getLayoutParams();
            if (layoutParams != null) {//避免空引用
                layoutParams.setFullSpan(true);//在流式布局下，占之整行
                groupTitleView.setLayoutParams(layoutParams);
            }
            return new GroupTitleViewHolder(groupTitleView);
        } else {
            View gridItemView = LayoutInflater.from(mContext).inflate(R.layout.gs_view_item_lib_stickers, viewGroup, false);
            return new MyViewHolder(gridItemView);
        }
    }


    /**
     * Maps flat sticker index i back to its adapter position and refreshes that one row. The
     * position is i plus 1 for the header plus j titles, where j is the first title index whose
     * position lies beyond the candidate.
     */
    public void refreshItem(int i) {
        try {
            // Example with positions {1, 5}: i=2 gives 2+1+1=4 < 5, so position 4 is refreshed.
            // For i=3 every check fails, j ends at 2, and position 3+2+1=6 is refreshed.
            int j = 1;//表示下一行标题
            for (j = 1; j < positions.length; j++) {
                if (i + j + 1 < positions[j]) {
                    notifyItemChanged(i + j + 1);
                    break;
                }
            }
            // When no later title bounds the index, the cell is in the last group, so j equals the
            // number of titles.
            if (j == positions.length) {
                notifyItemChanged(i + j + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid cell showing one sticker group's preview, name and status icon.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView name;
        private ImageView download;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            download = itemView.findViewById(R.id.download);

            // Each cell is half the screen wide and 31dp taller than it is wide, leaving room for
            // the name; the preview is a square 15dp narrower than the cell. Example: a 1080px
            // screen gives a 540px-wide cell.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = mScreenW / 2;
            layoutParams.height = mScreenW / 2 + DisplayUtils.dp2px(mContext, 31);
            itemView.setLayoutParams(layoutParams);

            image.getLayoutParams().width = mScreenW / 2 - DisplayUtils.dp2px(mContext, 15);
            image.getLayoutParams().height = image.getLayoutParams().width;
        }

        public void setData(int i) {


            // An index past the end of stickers leaves the cell unbound.
            if (i >= stickers.size()) {
                return;
            }


            GroupRes item = stickers.get(i);

            RequestBuilder<Bitmap> builder = Glide.with(mContext).asBitmap();

            RequestOptions optionsRes = new RequestOptions();
            optionsRes.dontAnimate();
            optionsRes.placeholder(R.drawable.gs_stickers_liblist_item_icon_default);
            builder.apply(optionsRes).load(item.getImageUrl()).into(image);

            String sname = item.getGroup_name();
            // Upper-cases only the first letter of the group name for display.
            name.setText(sname.substring(0, 1).toUpperCase() + sname.substring(1));


            // Status 0 shows a lock icon when is_lock is positive and a download icon otherwise;
            // status 2 shows the apply icon.
            if (item.getOnline_status() == 0) {
                //显示：下载按钮、或者lock按钮
                if (item.getIs_lock() > 0) {
                    //显示lock按钮
                    download.setImageResource(R.drawable.gs_sticker_lib_lock_icon);
                } else {
                    download.setImageResource(R.drawable.gs_material_download_icon);
                }
            } else if (item.getOnline_status() == 2) {
                //显示use按钮
                download.setImageResource(R.drawable.gs_material_apply_icon);
            }


            // The click reports the flat index i, the same kind of index refreshItem takes. The
            // event is logged only when a listener is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        sendUmengClick("stickers_lib_click", item.getGroup_name());
                        mListener.onItemClick(item, i);
                    }
                }
            });
        }

    }

    /**
     * Full-width header that holds the banner pager and its dot indicator.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout fl_banner;
        private ViewPager vp_banner;
        private FilterCircleIndicator indicator;

        LibStickersBannerPagerAdapter mBannerAdapter;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            fl_banner = itemView.findViewById(R.id.fl_banner);
            vp_banner = itemView.findViewById(R.id.vp_banner);

            // The banner is the screen width minus 16dp on each side, at a 328:184 width-to-height
            // ratio.
            int iBannerWith = mScreenW - DisplayUtils.dp2px(mContext, 16 + 16);
            fl_banner.getLayoutParams().height = iBannerWith * 184 / 328;

            indicator = itemView.findViewById(R.id.indicator);

        }

        public void setData() {


            // Each bind builds a fresh banner adapter from stickers. The position it reports is
            // already an index into stickers, so the group name for the analytics event is read
            // from that list.
            mBannerAdapter = new LibStickersBannerPagerAdapter(mContext, stickers);
            mBannerAdapter.setOnStickerGroupItemClickListener(new onStickerGroupItemClickListener() {
                @Override
                public void onItemClick(GroupRes res, int position) {
                    if (mListener != null) {
                        sendUmengClick("stickers_banner_click", stickers.get(position).getGroup_name());
                        mListener.onItemClick(res, position);
                    }
                }
            });
            vp_banner.setAdapter(mBannerAdapter);
            vp_banner.setCurrentItem(0);
            // Keeps up to 3 pages on each side alive, so neighbouring banners are ready for the
            // transform.
            vp_banner.setOffscreenPageLimit(3);

            final float MIN_SCALE = 0.85f;
            final float MIN_ALPHA = 1.0f;
            indicator.setViewPager(vp_banner, mBannerAdapter.getCount());

            // Pages within one page of centre shrink toward MIN_SCALE and slide slightly inward;
            // pages further off are hidden. Example: a page at 0.1 scales to 0.9, while one at 0.5
            // or beyond stops at 0.85.
            vp_banner.setPageTransformer(true, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(@NonNull View page, float position) {

                    int pageWidth = page.getWidth();
                    int pageHeight = page.getHeight();
                    if (position < -1f) {
                        page.setAlpha(0);
                    } else if (position <= 1f) {
                        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                        float verticalMargin = pageHeight * (1 - scaleFactor) / 2;
                        float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;
                        if (position < 0) {
                            page.setTranslationX(horizontalMargin - verticalMargin / 2);
                        } else {
                            page.setTranslationX(-horizontalMargin + verticalMargin / 2);
                        }
                        page.setScaleX(scaleFactor);
                        page.setScaleY(scaleFactor);

                        // Because MIN_ALPHA is 1, this evaluates to full opacity everywhere in the
                        // visible range.
                        page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));
                    } else {
                        page.setAlpha(0);
                    }
                }
            });


        }
    }

    /**
     * Full-width row showing a group's name and icon.
     */
    class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        private ImageView group_icon;
        private TextView group_title;

        public GroupTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            group_icon = itemView.findViewById(R.id.sticker_group_icon);
            group_title = itemView.findViewById(R.id.group_name);
        }

        public void setData(final int i) {


            GroupRes groupRes = groups.get(i);
            if (groupRes == null) {
                return;
            }
            String name = groupRes.getName();
            group_title.setText(name);

            String iconUrl = groupRes.getIcon();
            String icon_name = groupRes.getId();

            // The folder is created before the load so that the path handed to AsyncLoadImage,
            // named by the group id, points into an existing directory.
            final String localPath = StickerConfig.initOnLineStickersGroupPath(mContext);
            File folderFile = new File(localPath);
            if (!folderFile.exists()) {
                folderFile.mkdirs();
            }
            //异步加载图片
            AsyncLoadImage.getInstance().loadImageBitamp(mContext, iconUrl, localPath + "/" + icon_name, group_icon, 1);
        }
    }


    /**
     * Receives the tapped group and its index in the stickers list, from both grid cells and
     * banner pages.
     */
    public interface onStickerGroupItemClickListener {
        void onItemClick(GroupRes sticker, int position);

    }

    public void setOnStickerGroupItemClickListener(onStickerGroupItemClickListener l) {
        mListener = l;
    }

    /**
     * Logs an event whose name is also the only map key, with data as its value.
     */
    public void sendUmengClick(String acton, String data) {
        Map<String, String> map = new HashMap<>();
        map.put(acton, data);
        EventTracker.onEvent(acton, map);
    }
}
