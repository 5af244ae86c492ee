/*
 * Feeds one sticker group into a RecyclerView page: a grid of sticker cells for a local asset
 * (ASSERT) or downloaded (SDCARD) group, or a single banner for an ONLINE group. Taps go to a
 * GroupClickListener: a grid tap reports the sticker, a banner tap reports the group, and a cell
 * tap on an ONLINE group downloads and unpacks its zip on a thread pool instead. After a download
 * whose folder holds the expected number of files, refreshGroup saves the group into the sort
 * order, switches it to SDCARD, rebuilds its resource list from the files and notifies
 * StickerManager2. Grid holders are collected as they are created so dispose can clear their
 * images.
 */
package com.miribex.styleshape.online_stickers.scrollviewPager;

import com.miribex.sticker.list.GroupRes;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.styleinstashape.R;
import com.miribex.styleshape.online_stickers.StickerManager2;
import com.miribex.styleshape.online_stickers.online.MeasureImageView;
import com.miribex.styleshape.online_stickers.online.StickerDownloader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import config.DisplayUtils;
import util.ThreadPools;
import sticker.StickerImageRes;
import sticker.StickerPaths;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class StickerGroupAdapter extends RecyclerView.Adapter {

    /**
     * Set through setListener; each callback site checks it for null, so without a listener taps
     * and download results are dropped.
     */
    private GroupClickListener listener;
    /**
     * Every grid holder created so far, appended in onCreateViewHolder; dispose walks this list to
     * clear their images.
     */
    private List<GroupItemHolder> items = new ArrayList<>();
    /**
     * Root folder for sticker downloads, with a zip and an unpacked sub-folder per group uniqid;
     * it is created on demand before a download starts.
     */
    File stickerDir=null;
    /**
     * Width used for the banner, whose height is then scaled by the image's aspect ratio.
     */
    private int screenWidth=0;

    /**
     * onClick carries the adapter position, the sticker and the group name; onDownloadStart and
     * onDownloadEnd bracket a download, and onDownloadEnd fires for failure as well as for each
     * completion outcome.
     */
    public interface GroupClickListener {
        void onClick(int pos, WBRes item, String group);
        void onBannerClick(GroupRes item, int pos);
        void onDownloadStart();
        void onDownloadEnd();
    }

    private Context context;
    private GroupRes group;

    public StickerGroupAdapter(Context context, GroupRes group) {
        this.context = context;
        this.group = group;
        stickerDir=new File(StickerPaths.getStickersPath(context));
        screenWidth= DisplayUtils.getScreenWidth(context);
    }


    /**
     * Removes the direct children of root and then root itself; when root is not a directory
     * nothing is deleted.
     */
    public  void deleteAllFiles(File root) {
        if (root.isDirectory()) {
            File files[] = root.listFiles();
            for (File f : files) {
                if (f.isDirectory()) {
                    f.delete();
                } else {
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }
            root.delete();
        }
    }

    /**
     * Clears the image of each grid holder created so far so the bitmaps can be reclaimed while
     * the page is off screen; the pager's instantiateItem later rebinds them.
     */
    public void dispose() {
        if(items!=null&&items.size()>0)
        {
            for (int i = 0; i < items.size(); i++) {
                GroupItemHolder itemHolder = items.get(i);
                if (itemHolder != null) {
                    releaseImageView(itemHolder.image);
                }
            }
        }
    }


    /**
     * Turns a freshly downloaded group into a local one. The saved sort order is a string of
     * uniqids each framed by semicolons, and the new id goes to the front if absent: saved ";a;b;"
     * with uniqid c gives ";c;a;b;", and an empty order gives ";c;". Any exception is swallowed,
     * so a failure partway leaves earlier steps, such as the saved order, in place.
     */
    public void refreshGroup(int position, GroupRes newGroup) {
        try {
            final StickerManager2 sm = StickerManager2.getInstance(context);

            String sort_order = sm.getSavedSortOrder();
            if(TextUtils.isEmpty(sort_order))
            {
                sort_order=";"+newGroup.getUniqid()+";";
            }else{
                if(!sort_order.contains(";"+newGroup.getUniqid()+";")) {
                    sort_order = ";" + newGroup.getUniqid() + sort_order;
                }
            }
            sm.saveSortOrder(sort_order);
            newGroup.setOnline_status(2);
            // Switching to SDCARD makes getItemCount, onCreateViewHolder and bind treat the group
            // as a downloaded grid from now on.
            newGroup.setGroupType(GroupRes.GroupType.SDCARD);
         {
                File dir = new File(StickerPaths.getStickersPath(context) + "/" + newGroup.getUniqid());
                if (dir.exists() && dir.isDirectory()) {
                    File temps[] = dir.listFiles();
                    List<File> files = new ArrayList<>();
                    for (File f : temps) {
                        files.add(f);
                    }
                    // Sorting by name fixes the sticker order and the index given to
                    // createResource; names compare as strings, so 2.png, 10.png and 1.png sort as
                    // 1.png, 10.png, 2.png.
                    Collections.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File file1, File file2) {
                            return file1.getName().compareTo(file2.getName());
                        }
                    });
                    // The old resources are cleared first so the list ends up holding exactly one
                    // resource per file in the folder.
                    newGroup.getList_res().clear();
                    for (int i = 0; i < temps.length; i++) {
                        WBRes sticker = sm.createResource(dir.getName(),
                                files.get(i).getAbsolutePath(), i, WBRes.LocationType.CACHE);
                        newGroup.addRes(sticker);
                    }
                }
            }

            int pos=   sm.indexOfGroup(newGroup);
            sm.notifyPosition(pos);
            sm.notifyGroupChanged(newGroup.getGroup_name());
            // The tapped position is then reported as a normal sticker click, when it lies inside
            // the refreshed list; the download path passes this adapter's own group as newGroup,
            // so both refer to the same list.
            if (listener != null) {
                List<WBRes> items = group.getList_res();
                if (items != null && items.size() > 0 && position >= 0 && position < items.size()) {

                        listener.onClick(position, items.get(position), group.getGroup_name());
                }
            }
        } catch (Exception ex) {
        }
    }


    @Override
    public int getItemCount() {
        // ASSERT and SDCARD groups show one cell per resource, ONLINE shows one banner, and a null
        // group, another type or an exception while reading gives 0.
        int res = 0;
        try {
            if (group != null) {
                if (group.getGroupType() == GroupRes.GroupType.ASSERT || group.getGroupType() == GroupRes.GroupType.SDCARD) {
                    List<WBRes> items = group.getList_res();
                    if (items != null) {
                        res = items.size();
                    }
                } else if (group.getGroupType() == GroupRes.GroupType.ONLINE) {
                    return 1;
                }
            }
        } catch (Exception ex) {
            res = 0;
        }
        return res;
    }

    public void setListener(GroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupItemHolder) {
            GroupItemHolder itemHolder = (GroupItemHolder) holder;

            itemHolder.bind(group, position);
        } else if (holder instanceof BannerHolder) {
            BannerHolder itemHolder = (BannerHolder) holder;
            itemHolder.bind(group);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is not consulted: the holder kind follows the group's current type, which
        // refreshGroup can change from ONLINE to SDCARD.
        if (group.getGroupType() == GroupRes.GroupType.ASSERT||group.getGroupType() == GroupRes.GroupType.SDCARD) {
            View v = LayoutInflater.from(context).inflate(R.layout.view_bg_grid_item, parent, false);
            GroupItemHolder itemHolder = new GroupItemHolder(v);
            // Kept so dispose can later reach this holder's image.
            items.add(itemHolder);
            return itemHolder;
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.stickers_group_item_new, parent, false);
            BannerHolder itemHolder = new BannerHolder(v);
            return itemHolder;
        }
    }

    class BannerHolder extends RecyclerView.ViewHolder {

        ImageView banner;

        public BannerHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.new_item_banner);
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position passed is the constant 1, not the holder's position.
                        listener.onBannerClick(group, 1);
                    }
                }
            });
        }

        /**
         * Loads the image URL with full disk caching into a custom target instead of straight into
         * the ImageView, so the banner can be sized from the image before it is shown.
         */
        public void bind(GroupRes res) {
            res.getGroup_name();
            SimpleTarget<Drawable> imageTarget = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    int height = resource.getIntrinsicHeight();
                    int width = resource.getIntrinsicWidth();

                    // The banner spans the screen and keeps the image's aspect ratio; e.g. a 1080
                    // px screen and a 720x240 image give height 1080*240/720 = 360, computed in
                    // int before the cast.
                    banner.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,
                            (int) (screenWidth * height / width)));
                    banner.setImageDrawable(resource);


                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                }
            };
            Glide.with(context)
                    .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .load(res.getImageUrl())
                    .into(imageTarget);


        }

    }

    class GroupItemHolder extends RecyclerView.ViewHolder {

        MeasureImageView image;
        ImageView downloadIcon;
        public GroupItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_main);
            downloadIcon = itemView.findViewById(R.id.icon_download);
            // Square cells take the screen width over the column count, 5 for ASSERT and 4
            // otherwise, matching the pager's grid; e.g. 1080 / 4 = 270 px.
            int num = 4;
            if (group != null && group.getGroupType() == GroupRes.GroupType.ASSERT) {
                num = 5;
            }
            int item_width = DisplayUtils.getScreenWidth(context) / num;
            itemView.setLayoutParams(new ViewGroup.LayoutParams(item_width, item_width));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (listener != null) {
                            // Read at tap time so it reflects the current adapter state;
                            // GridView.INVALID_POSITION is -1, the value getAdapterPosition
                            // returns when the holder has no current position.
                            final int position = GroupItemHolder.this.getAdapterPosition();
                            if (position == GridView.INVALID_POSITION) {
                                return;
                            }
                            if (group != null && group.getGroupType() == GroupRes.GroupType.ONLINE) {
                                if (!stickerDir.exists()) {
                                    stickerDir.mkdirs();
                                }
                                if (listener != null) {
                                    listener.onDownloadStart();
                                }
                                // The zip is saved as <stickers>/<uniqid>.zip and unpacked into
                                // <stickers>/<uniqid>, the folder checked on completion; the
                                // downloader runs on the shared thread pool.
                                StickerDownloader sd = new StickerDownloader(
                                        group.getSticker_zip(),
                                        stickerDir.getAbsolutePath() + "/" + group.getUniqid() + ".zip",
                                        stickerDir.getAbsolutePath() + "/" + group.getUniqid()
                                );
                                sd.setListener(new StickerDownloader.DownloadListener2() {
                                    @Override
                                    public void onDownloadComplete() {
                                        // Accepts the result only when the unpacked path is a
                                        // directory holding exactly getSticker_Num entries; e.g.
                                        // expected 24 and found 24 calls refreshGroup, while found
                                        // 0 or 23 deletes the folder. onDownloadEnd follows in
                                        // every branch.
                                        String path = stickerDir.getAbsolutePath() + "/" + group.getUniqid();

                                        File file = new File(path);
                                        if (!file.isDirectory()) {
                                            deleteAllFiles(file);
                                            if (listener != null) {
                                                listener.onDownloadEnd();
                                            }
                                        } else {
                                            if (file.listFiles().length <= 0) {
                                                deleteAllFiles(file);
                                                if (listener != null) {
                                                    listener.onDownloadEnd();
                                                }
                                            } else {
                                                if (file.listFiles().length != 0 && file.listFiles().length ==
                                                        group.getSticker_Num()) {
                                                    refreshGroup(position, group);
                                                    if (listener != null) {
                                                        listener.onDownloadEnd();
                                                    }
                                                } else {
                                                    deleteAllFiles(file);
                                                    if (listener != null) {
                                                        listener.onDownloadEnd();
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onProgressUpdate(int progress) {

                                    }

                                    @Override
                                    public void onImageDownLoadFaile() {
                                        if (listener != null) {
                                            listener.onDownloadEnd();
                                        }
                                    }
                                });
                                ThreadPools.getExecutor().execute(sd);
                            } else {
                                // Non-online groups report the tapped sticker directly after
                                // checking the position against the resource list.
                                List<WBRes> items = group.getList_res();
                                if (items != null && items.size() > 0 && GroupItemHolder.this.getAdapterPosition() >= 0 && GroupItemHolder.this.getAdapterPosition() < items.size()) {
                                    listener.onClick(GroupItemHolder.this.getAdapterPosition(), items.get(GroupItemHolder.this.getAdapterPosition()),
                                            group.getGroup_name());
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        public void bind(GroupRes group, int pos) {
            try {
                if (group.getGroupType() == GroupRes.GroupType.SDCARD) {
                    WBRes res = group.getList_res().get(pos);
                    if (res instanceof StickerImageRes) {
                        StickerImageRes bitmapRes = (StickerImageRes) res;
                        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
                        RequestOptions options = new RequestOptions()
                                .override(300, 300)
                                .dontAnimate();
                        builder.load(bitmapRes.getImageFileName())
                                .apply(options)
                                .into(image);
                    }

                } else if (group.getGroupType() == GroupRes.GroupType.ASSERT) {

                    WBRes res = group.getList_res().get(pos);
                    if (res instanceof StickerImageRes) {
                        StickerImageRes imageRes = (StickerImageRes) res;
                        // ASSERT stickers get 10 dp of inner padding on every side.
                        int padding = DisplayUtils.dipToPx(context, 10.0f);
                        image.setPadding(padding, padding, padding, padding);
                        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
                        RequestOptions options = new RequestOptions()
                                .override(300, 300)
                                .dontAnimate();
                        builder.load("file:///android_asset/" + imageRes.getImageFileName())
                                .apply(options)
                                .into(image);
                    }
                }

                if (group.getGroupType() == GroupRes.GroupType.ASSERT||group.getGroupType() == GroupRes.GroupType.SDCARD) {
                    downloadIcon.setVisibility(View.INVISIBLE);
                } else {
                    downloadIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Detaches a BitmapDrawable's bitmap from the view by setting a null bitmap; views holding
     * other drawable kinds or none are left unchanged.
     */
    public void releaseImageView(ImageView imageView)
    {
        if(imageView!=null)
        {
            Drawable drawable=imageView.getDrawable();
            if(drawable!=null&&drawable instanceof BitmapDrawable)
            {
                BitmapDrawable bd=(BitmapDrawable)drawable;
                Bitmap bitmap=bd.getBitmap();
                imageView.setImageBitmap(null);
                // the bitmap is only checked here, it is not recycled
                if(bitmap!=null&&!bitmap.isRecycled()) {
                }
            }
        }
    }

}
