/*
 * Turns the sticker groups flagged as library banners into swipeable pages, each a fixed-ratio
 * image card that loads the group's banner URL and reports a tap by the group's index in the full
 * list. The constructor filters the groups and builds one BannerView per banner up front.
 * instantiateItem and destroyItem then attach and detach those same cached views, so the page
 * count and the view list always have the same length. A tap goes through the listener set by
 * setOnStickerGroupItemClickListener, which can be set after construction because it is read only
 * when a tap happens.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.b_2;
import com.bumptech.glide.e;
import com.bumptech.glide.load.engine.h;
import com.bumptech.glide.request.a;
import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysutillib.f.d;

public class LibCollageStickersBannerPagerAdapter extends PagerAdapter {
    Context mContext = null;
    List<CollageStickerGroupRes> onlineGroups = null;
    private List<BannerView> mItemViewList = new ArrayList<>();
    /**
     * Original indexes in onlineGroups of each banner, parallel to bannerList; for example,
     * banners at indexes 0 and 3 give [0, 3], so a tap on page 1 reports 3.
     */
    private List<Integer> mPositionList = new ArrayList<>();
    private List<CollageStickerGroupRes> bannerList = new ArrayList<>();

    public LibCollageStickersBannerPagerAdapter(Context context, List<CollageStickerGroupRes> sticker_groups) {
        this.mContext = context;
        onlineGroups = sticker_groups;
        for (int i = 0; i < onlineGroups.size(); i++) {
            CollageStickerGroupRes item = onlineGroups.get(i);
            if (item.getIs_lib_banner() > 0) {
                mPositionList.add(i);
                bannerList.add(item);
            }
        }
        int screenW = d.e(mContext);
        for (int i = 0; i < bannerList.size(); i++) {
            BannerView view = new BannerView(mContext);
            int itemW = screenW - d.a(mContext, 32);
            // Height keeps a 328:184 ratio to the width; a width of 656 gives 656 * 184 / 328 =
            // 368.
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(itemW, itemW * 184 / 328);
            view.setLayoutParams(param);
            mItemViewList.add(view);
        }
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the cached view; it stays in mItemViewList and is added again when the
        // page comes back.
        container.removeView(mItemViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerView st = mItemViewList.get(position);
        container.addView(st);
        // Data and click listener are set again on every attach, replacing the listener the reused
        // view had before.
        st.setData(bannerList.get(position).getBanner());
        st.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(mPositionList.get(position));
                }
            }
        });
        return mItemViewList.get(position);
    }

    private LibCollageStickersAdapter.onStickerGroupItemClickListener mListener = null;

    public void setOnStickerGroupItemClickListener(LibCollageStickersAdapter.onStickerGroupItemClickListener listener) {
        mListener = listener;
    }


    public class BannerView extends FrameLayout {
        private ImageView imageView;

        public BannerView(Context context) {
            super(context);
            initView();
        }

        void initView() {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            inflater.inflate(R.layout.collage_item_material_banner, this, true);
            imageView = (ImageView) findViewById(R.id.image_banner);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void setData(String iconUrl) {
            // Builds a bitmap request from mContext for the given URL, applies the option object
            // set up with the default sticker icon drawable, and targets imageView.
            e<Bitmap> builder = b_2.t(mContext).k();
            a<com.bumptech.glide.request.e> op = new com.bumptech.glide.request.e();
            op.j();
            op.X(R.drawable.stickers_liblist_item_icon_default);
            op.d();
            op.i(h.a).h0(true);
            builder.E0(iconUrl).a(op).z0(imageView);
        }
    }
}
