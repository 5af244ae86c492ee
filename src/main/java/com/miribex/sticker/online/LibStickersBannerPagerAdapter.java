/*
 * Pages through the banner-flagged groups of a sticker list in a ViewPager. The constructor keeps
 * only groups with a positive is_lib_banner and records each one's index in the source list. It
 * also creates one BannerView per banner up front, and instantiateItem and destroyItem then attach
 * and detach those same views rather than building new ones. A tapped page reports its group and
 * its original index through the listener type shared with LibStickersAdapter.
 */
package com.miribex.sticker.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.miribex.photo.sticker.R;
import com.miribex.sticker.list.GroupRes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import config.DisplayUtils;

public class LibStickersBannerPagerAdapter extends PagerAdapter {

    Context mContext = null;
    List<GroupRes> onlineGroups = null;
    /**
     * Prebuilt pages, one per banner and in the same order as bannerList and mPositionList, so a
     * single page position indexes all three lists.
     */
    private List<BannerView> mItemViewList = new ArrayList<>();
    private List<Integer> mPositionList = new ArrayList<>();
    private List<GroupRes> bannerList = new ArrayList<>();
    private LibStickersAdapter.onStickerGroupItemClickListener mListener = null;

    public LibStickersBannerPagerAdapter(Context context, List<GroupRes> openResourceDataInfos) {
        mContext = context;
        onlineGroups = openResourceDataInfos;

        for (int i = 0; i < onlineGroups.size(); i++) {
            GroupRes res = onlineGroups.get(i);
            if (res.getIs_lib_banner() > 0) {
                mPositionList.add(i);
                bannerList.add(res);
            }
        }

        // Each page is the screen width minus 16dp on each side, at the 328:184 ratio used by the
        // header frame. Example: a 984px-wide page is 552px tall.
        int iScreenW = DisplayUtils.getScreenWidth(mContext);
        int bannerWidth = iScreenW - DisplayUtils.dp2px(mContext, 16 + 16);
        for (int i = 0; i < bannerList.size(); i++) {
            BannerView bannerView = new BannerView(mContext);
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(bannerWidth, bannerWidth * 184 / 328));
            mItemViewList.add(bannerView);
        }


    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the cached view but keeps it in the list for reuse when the page returns.
        container.removeView((View) mItemViewList.get(position));
    }

    //这个方法用来返回ViewPager总共有多少页
    @Override
    public int getCount() {
        return bannerList.size();
    }

    //① 判断是否采用了这个视图
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    //② 方法用来创建具体的页卡
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Reuses the prebuilt view for this page, attaches it, and reloads its banner image on
        // every instantiation.
        BannerView bannerView = mItemViewList.get(position);
        container.addView(bannerView);
        GroupRes groups = bannerList.get(position);
        bannerView.setData(groups.getBanner());
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the group's index in the source list, not the page index, so the
                    // caller can address the group in its own list.
                    mListener.onItemClick(bannerList.get(position), mPositionList.get(position));
                }
            }
        });
        return mItemViewList.get(position);
    }

    public void setOnStickerGroupItemClickListener(LibStickersAdapter.onStickerGroupItemClickListener l) {
        this.mListener = l;
    }

    public class BannerView extends FrameLayout {

        private ImageView imageView;

        public BannerView(@NonNull Context context) {
            super(context);
            initView();

        }

        /**
         * Inflates the banner layout directly into this FrameLayout and center-crops its image.
         */
        void initView() {
            LayoutInflater.from(mContext).inflate(R.layout.gs_view_item_material_banner, this, true);
            imageView = (ImageView) findViewById(R.id.image_banner);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void setData(String url) {

            // Loads the banner URL as a bitmap without animation, showing the default sticker icon
            // until the image arrives.
            RequestBuilder<Bitmap> builder = Glide.with(mContext).asBitmap();
            RequestOptions optionsRes = new RequestOptions();
            optionsRes.dontAnimate();
            optionsRes.placeholder(R.drawable.gs_stickers_liblist_item_icon_default);
            optionsRes.centerCrop();
            builder.load(url).apply(optionsRes).into(imageView);
        }
    }
}
