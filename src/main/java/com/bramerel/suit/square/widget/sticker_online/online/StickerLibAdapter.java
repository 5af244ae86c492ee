/*
 * Backs a two-column staggered grid with a flat list of rows: a full-width banner at position 0,
 * then for each group a full-width title row followed by that group's sticker cells.
 * sectionOffsets stores the adapter position of each title. getSectionIndex plus a fixed
 * subtraction turns a sticker position back into an index into libraries, so libraries is expected
 * to hold every group's entries in group order. Sticker taps and banner taps both log an analytics
 * event and then report a libraries index to the registered OnItemClickListener.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.view.FilterCircleIndicator;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import config.DisplayUtils;
import analytics.EventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerLibAdapter extends RecyclerView.Adapter {
    private Context context;
    private List libraries;
    private List groups;

    private int screenWidth = 0;

    /**
     * Entry i is the adapter position of group i's title row.
     */
    private int[] sectionOffsets;
    private OnItemClickListener listener = null;


    public StickerLibAdapter(Context context, List groups, List libraries) {
        this.context = context;
        this.groups = groups;
        this.libraries = libraries;
        this.screenWidth = DisplayUtils.getScreenWidth(this.context);
        sectionOffsets = new int[groups.size()];
        for (int i = 0; i < sectionOffsets.length; i++) {
            if (i == 0) {
                sectionOffsets[i] = 1;
            } else {
                // With group sizes 3 and 2, offsets are [1, 5]. The banner takes 0, group 0's
                // title takes 1 and its stickers 2 to 4, and group 1's title takes 5.
                sectionOffsets[i] = sectionOffsets[i - 1] + 1 + ((SquareStickerGroupRes) groups.get(i - 1)).getGroupresList().size();
            }
        }
    }


    /**
     * Returns the section whose title lies strictly before position and whose next title lies
     * strictly after it. The last section takes every larger position, and title and banner
     * positions return -1. With offsets [1, 5], position 3 gives 0 and position 7 gives 1.
     */
    private int getSectionIndex(int position) {
        for (int i = 0; i < sectionOffsets.length; i++) {
            int start = sectionOffsets[i];
            int end = (i == sectionOffsets.length - 1) ? Integer.MAX_VALUE : sectionOffsets[i + 1];

            // 判断position是否在当前section范围内
            if (position > start && (i == sectionOffsets.length - 1 || position < end)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        if (groups != null && groups.size() > 0) {
            // One banner row plus one title per group plus every library entry. With no groups the
            // list is empty, banner included.
            return 1 + groups.size() + libraries.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            // Linear scan over title positions. A match makes the row a title (2), and anything
            // else past 0 is a sticker (1).
            for (int offset : sectionOffsets) {
                if (offset == position) {
                    return 2;
                }
            }
            return 1;
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof StickerViewHolder) {
            // Subtracts the banner and the section+1 titles above this row. With offsets [1, 5],
            // position 6 is in section 1 and gives 6 - 1 - 2 = 3, the first entry of group 1 after
            // group 0's three.
            int index = pos - getSectionIndex(pos) - 2;
            ((StickerViewHolder) holder).setData(index);
        } else if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).setData();
        } else if (holder instanceof TitleViewHolder) {
            // Finds which group's title sits at pos, falling back to 0.
            int ss = 0;
            for (int i = 0; i < sectionOffsets.length; i++) {
                if (pos == sectionOffsets[i]) {
                    ss = i;
                    break;
                }
            }
            ((TitleViewHolder) holder).setData(ss);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.square_view_material_lib_header, parent, false);
            // Full span makes the banner cross both grid columns. The cast assumes the
            // RecyclerView uses a StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams();
            if (lp != null) {
                lp.setFullSpan(true);
                v.setLayoutParams(lp);
            }
            return new BannerViewHolder(v);
        } else if (viewType == 2) {
            v = LayoutInflater.from(context).inflate(R.layout.square_view_material_lib_title, parent, false);
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams();
            if (lp != null) {
                lp.setFullSpan(true);
                v.setLayoutParams(lp);
            }
            return new TitleViewHolder(v);
        } else {
            // Sticker cells keep the default single-column span.
            v = LayoutInflater.from(context).inflate(R.layout.square_view_item_lib_stickers, parent, false);
            return new StickerViewHolder(v);
        }
    }

    /**
     * The key serves both as the event name and as the single map key, whose value is str.
     */
    public void sendUmengClick(String key, String str) {
        Map map = new HashMap();
        map.put(key, str);
        EventTracker.onEvent(key, map);
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private ImageView downloadIcon;

        public StickerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            nameView = itemView.findViewById(R.id.name);
            downloadIcon = itemView.findViewById(R.id.download);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Each cell is half the screen wide and 31dp taller than wide to fit the name row, so
            // on a 1080 px screen it is 540 px wide. The image stays square at that width minus
            // 15dp.
            int w= (screenWidth / 2);
            params.width = w;
            params.height =w+ DisplayUtils.dip2px(context,31.0F);
            itemView.setLayoutParams(params);
            imageView.getLayoutParams().width = screenWidth / 2 - DisplayUtils.dip2px(context, 15.0F);
            imageView.getLayoutParams().height = imageView.getLayoutParams().width;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Position is read again at click time because rows can shift. A value of
                        // -1 means the holder is no longer bound, and the click is dropped.
                        int pos = getAdapterPosition();
                        if (pos == -1) return;
                        try {
                            // Uses the same mapping as onBindViewHolder. An index out of range
                            // throws inside the try, and the click is silently ignored.
                            int index = pos - getSectionIndex(pos) - 2;
                            SquareStickerGroupRes res = (SquareStickerGroupRes) libraries.get(index);
                            if (res != null) {
                                sendUmengClick("stickers_lib_click", res.getGroup_name());
                                listener.onItemClick(index);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }

        public void setData(int position) {
            // Out-of-range indexes, including the -1 that title and banner positions would
            // produce, leave the recycled cell showing its previous content.
            if (position < 0 || position >= libraries.size())
                return;
            SquareStickerGroupRes res = (SquareStickerGroupRes) libraries.get(position);
            if (res != null) {
                try {
                    RequestBuilder requestBuilder = Glide.with(context).asBitmap();
                    BaseRequestOptions options = new RequestOptions();
                    options.dontAnimate();
                    options.placeholder(R.drawable.square_stickers_liblist_item_icon_default);
                    requestBuilder.apply(options).load(res.getImageUrl()).into(imageView);
                    String gname = res.getGroup_name();
                    // Upper-cases the first character. An empty or missing name shows as empty.
                    nameView.setText(gname == null || gname.isEmpty() ? "" : gname.substring(0, 1).toUpperCase() + gname.substring(1));
                    // Status 0 shows the download icon and 2 the apply icon. Any other status
                    // clears the icon the recycled view had.
                    if (res.getOnline_status() == 0) {
                        downloadIcon.setImageResource(R.drawable.material_download_icon);
                    } else {
                        if (res.getOnline_status() == 2) {
                            downloadIcon.setImageResource(R.drawable.material_apply_icon);

                        } else {
                            downloadIcon.setImageDrawable(null);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.sticker_group_icon);
            nameView = itemView.findViewById(R.id.group_name);
        }

        public void setData(int position) {
            // position is the group index worked out in onBindViewHolder, not an adapter position.
            SquareStickerGroupRes res = (SquareStickerGroupRes) groups.get(position);
            if (res != null) {
                String name = res.getName();
                nameView.setText(name);
                String path = res.getIcon();
                res.getId();
                Glide.with(context).load(path).into(iconView);
            }
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        LibSquareStickersBannerPagerAdapter bannerAdapter;

        private FrameLayout bannerContainer;
        private ViewPager bannerPager;
        private FilterCircleIndicator indicator;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerContainer = itemView.findViewById(R.id.fl_banner);
            bannerPager = itemView.findViewById(R.id.vp_banner);
            // The banner height keeps the 328 by 184 ratio over the screen width minus 32dp. A
            // 1000 px content width gives 1000 * 184 / 328 = 560 after integer division.
            int designWidth = 328;
            int designHeight = 184;
            int contentwidth = screenWidth - DisplayUtils.dip2px(context, 32.0F);
            bannerContainer.getLayoutParams().height = contentwidth * designHeight / designWidth;
            indicator = itemView.findViewById(R.id.indicator);
        }

        public void setData() {
            // A new pager adapter is built from the full libraries list on every bind.
            bannerAdapter = new LibSquareStickersBannerPagerAdapter(context, libraries);
            bannerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    if (listener != null) {
                        // pos from the banner adapter is used directly as a libraries index.
                        sendUmengClick("stickers_banner_click", ((SquareStickerGroupRes) libraries.get(pos)).getGroup_name());
                        listener.onItemClick(pos);
                    }
                }
            });
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setCurrentItem(0);
            // Keeps three pages on each side alive, so neighbouring pages exist for the
            // transformer to shape.
            bannerPager.setOffscreenPageLimit(3);
            indicator.setViewPager(bannerPager, bannerAdapter.getCount());
            bannerPager.setPageTransformer(true, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    int pageWidth = page.getWidth();
                    int pageHeight = page.getHeight();
                    float maxScaleFactor = 0.85f;
                    float sf = 0;
                    // position is the page's offset from the centre in page widths. Pages more
                    // than one width away on either side get alpha 0.
                    if (position < -1) { // [-Infinity,-1)
                        page.setAlpha(sf);
                    } else if (position <= 1) { // [-1,1]
                        // Modify the default slide transition to shrink the page as well
                        float scaleFactor = Math.max(maxScaleFactor, 1 - Math.abs(position));
                        // The scale shrinks linearly with distance but never below 0.85. An offset
                        // of 0.1 gives 0.9, and any offset of 0.15 or more gives 0.85.
                        float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                        float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                        // The shift pulls the shrunken page back toward the centre. For an 800 by
                        // 450 page at offset 0.1, horzMargin is 40 and vertMargin is 22.5, so the
                        // translation is -40 + 11.25 = -28.75.
                        if (position < 0) {
                            page.setTranslationX(horzMargin - vertMargin / 2);
                        } else {
                            page.setTranslationX(-horzMargin + vertMargin / 2);
                        }

                        // Scale the page down (between 0.85 and 1)
                        page.setScaleX(scaleFactor);
                        page.setScaleY(scaleFactor);
                        // With sf at 0 this evaluates to 1, so pages within one width stay fully
                        // opaque.
                        page.setAlpha(sf + (1 - sf) * (1 - maxScaleFactor) / (1 - maxScaleFactor));
                    } else { // (1,+Infinity]
                        // This page is way off-screen to the right.
                        page.setAlpha(sf);
                    }
                }
            });
        }
    }

    /**
     * pos is an index into libraries for both sticker cells and banner pages.
     */
    public interface OnItemClickListener {
        public void onItemClick(int pos);
    }


}
