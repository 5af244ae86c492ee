/*
 * A ViewPager adapter that shows only the sticker groups flagged as library banners, each as an
 * image loaded by Glide. The constructor filters the full group list once, keeps the matching
 * groups and their original indexes in parallel lists, and creates one fixed-size BannerView per
 * banner up front. instantiateItem and destroyItem add and remove these cached views instead of
 * creating new ones. Clicks report the group's index in the full list, not the pager position.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;
import config.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class LibSquareStickersBannerPagerAdapter extends PagerAdapter {

    Context context = null;
    private List bannerViews = new ArrayList();
    /**
     * Maps each pager position to the group's index in the full list, e.g. flags [0, 1, 0, 1] give
     * [1, 3], so banner page 1 reports index 3.
     */
    private List bannerIndexes = new ArrayList();
    private List libBannerGroups = new ArrayList();
    private StickerLibAdapter.OnItemClickListener itemClickListener = null;
    List stickerGroups = null;
    public LibSquareStickersBannerPagerAdapter(Context context, List squareFilterGroupRes) {
        this.context = context;
        stickerGroups = squareFilterGroupRes;
        for (int i =0  ; i < stickerGroups.size() ; i++) {
            SquareStickerGroupRes resources = (SquareStickerGroupRes) stickerGroups.get(i);
            if (resources.getIs_lib_banner() > 0) {
                bannerIndexes.add(i);
                libBannerGroups.add(resources);
            }
        }

        int screenWidth = DisplayUtils.getScreenWidth(context);
        for (int i = 0; i < libBannerGroups.size(); i++) {
            BannerView itemView = new BannerView(context);
            // Banner width is the screen width minus 32dp, and height keeps a 328:184 ratio with
            // integer division; for a 1080px screen at density 3, 32dp is 96px, giving width 984
            // and height 984*184/328 = 552.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth - DisplayUtils.dip2px(context, 32f), (screenWidth - DisplayUtils.dip2px(context, 32f))*184/328));
            bannerViews.add(itemView);
        }
    }

    public void setOnItemClickListener(StickerLibAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the cached view; it stays in bannerViews and is re-added by
        // instantiateItem when the page comes back.
        container.removeView((BannerView) bannerViews.get(position));
    }

    @Override
    public int getCount() {
        return libBannerGroups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Reuses the cached view for this position, reloading its image and replacing its click
        // listener each time the page is instantiated.
        BannerView v = (BannerView)bannerViews.get(position);
        container.addView(v);
        SquareStickerGroupRes resources = (SquareStickerGroupRes) libBannerGroups.get(position);
        v.setData(resources.getBanner());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(((Integer) bannerIndexes.get(position)).intValue());
                }
            }
        });
        return bannerViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }

    /**
     * An inner class, so it uses the adapter's context field for inflation and Glide.
     */
    public class BannerView extends FrameLayout {

        public BannerView(Context context) {
            super(context);
            initView();
        }

        private ImageView bannerImage;

        void initView() {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.square_view_item_material_banner, this, true);
            bannerImage = findViewById(R.id.image_banner);
            bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void setData(String url) {
            // Loads the banner URL as a bitmap with a placeholder and center crop, keeping it in
            // Glide's disk cache while skipping the memory cache.
            RequestBuilder builder = Glide.with(context).asBitmap();
            final RequestOptions options = new RequestOptions();
            options.dontAnimate();
            options.placeholder(R.drawable.square_stickers_liblist_item_icon_default);
            options.centerCrop();
            options.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true);
            builder.load(url).apply(options).into(bannerImage);
        }
    }
}
