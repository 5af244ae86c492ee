/*
 * Grid adapter that shows every sticker thumbnail of one group. The count comes from the group's
 * sticker number. Each cell is a square a quarter of the screen width, with the image inset. Each
 * thumbnail URL is the group's thumbs prefix followed by the 1-based position and ".png". Glide
 * loads it with disk caching on and the memory cache skipped.
 */
package app.sticker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import config.DisplayUtils;

import org.obvivex.sysresource.resource.WBRes;

public class ThemeItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null, in which case getCount is 0 and getView loads nothing.
     */
    SquareStickerGroupRes group;

    public ThemeItemAdapter(Context context, SquareStickerGroupRes group) {
        this.context = context;
        this.group = group;
    }

    @Override
    public WBRes getItem(int position) {
        // Indexes the group's resource list, not the sticker number that getCount uses.
        return (WBRes) group.getList_res().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbHolder thumbHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.square_view_bg_grid_item, parent, false);
            ThumbHolder gridHolder = new ThumbHolder();
            gridHolder.imageView = (ImageView) convertView.findViewById(R.id.img_main);
            gridHolder.background = convertView.findViewById(R.id.iv_bg);

            // For example, a 1080 px screen gives 270 px cells with a 45 px image margin on each
            // side, leaving a 180 px image.
            int screenWidth = DisplayUtils.getScreenWidth(context);
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = screenWidth / 4;
            layoutParams.width = screenWidth / 4;

            FrameLayout.LayoutParams imgLayoutParams = (FrameLayout.LayoutParams) gridHolder.imageView.getLayoutParams();
            int margin = screenWidth / 24;
            imgLayoutParams.setMargins(margin, margin, margin, margin);

            FrameLayout.LayoutParams backgroundLayoutParams = (FrameLayout.LayoutParams) gridHolder.background.getLayoutParams();
            // The background inset is a fixed 10 px and does not scale with the screen.
            backgroundLayoutParams.setMargins(10, 10, 10, 10);

            convertView.setTag(gridHolder);
            thumbHolder = gridHolder;
        } else {
            thumbHolder = (ThumbHolder) convertView.getTag();
            // Clears the previous thumbnail so a recycled cell does not show the old sticker while
            // the new one loads.
            thumbHolder.imageView.setImageBitmap(null);
        }

        if (group != null) {
            int stickerNumber = group.getSticker_Num();
            String pathStr = group.getThumbs();

            if (position < stickerNumber) {
                // Position 0 appends "1.png" to the prefix, position 1 appends "2.png", and so on.
                String loadUrl = pathStr + String.valueOf(position + 1) + ".png";

                // 使用 Glide 加载图像
                RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                        .asBitmap(); // 明确指定加载 Bitmap 而不是其他资源类型

                // 设置 Glide 选项
                BaseRequestOptions options = new RequestOptions();
                options.dontAnimate(); // 禁用动画
                options.placeholder(R.drawable.square_sticker_res_icon_default); // 设置占位图
                // Keeps the downloaded thumbnails on disk. skipMemoryCache then leaves them out of
                // Glide's memory cache.
                options.diskCacheStrategy(DiskCacheStrategy.ALL); // 设置磁盘缓存策略
                options.skipMemoryCache(true); // 跳过内存缓存

                // 加载并设置图像
                requestBuilder
                        .load(loadUrl) // 指定加载的URL
                        .apply(options) // 应用之前设置的选项
                        .into(thumbHolder.imageView); // 加载到ImageView中
            }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return group != null ? group.getSticker_Num() : 0;
    }

    class ThumbHolder {
        ImageView imageView;
        View background;
    }
}
