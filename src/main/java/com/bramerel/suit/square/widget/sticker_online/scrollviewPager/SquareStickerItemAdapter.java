/*
 * Fills a grid with the stickers of one group and turns a tap into either a selection or a
 * download. Each StickerItemHolder sizes itself to a quarter of the screen width. For ONLINE and
 * SDCARD groups it loads thumbs plus a 1-based index through Glide; for ASSERT groups it shows
 * each StickerRes image through BitmapLoader. Tapping an ONLINE cell runs an ImageDownloadTask on
 * the shared thread pool. If the unpacked folder then holds exactly getSticker_Num files,
 * loadLocalGroup switches the group to SDCARD, rebuilds its sticker list from that folder and
 * reports the tapped sticker; a folder with another count is deleted. Downloads are reported
 * through onDownloadStart and onDownloadFinish.
 */
package com.bramerel.suit.square.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.sticker_online.StickerOnlineManager;
import com.bramerel.suit.square.widget.sticker_online.online.ImageDownloadTask;
import com.bramerel.suit.square.widget.sticker_online.online.MeasureImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.sticker.ui.BitmapLoader;

import stickerres.CacheDirs;
import com.miribex.sticker.StickerRes;

import org.obvivex.sysresource.resource.WBRes;

import util.ThreadPools;

import config.DisplayUtils;

public class SquareStickerItemAdapter extends RecyclerView.Adapter {
    private SquareStickerGroupRes group;
    private OnStickerClickListener listener;
    /**
     * Holds every holder created. onCreateViewHolder adds to it and nothing here removes from it,
     * so dispose can reach each holder's image view.
     */
    private List holders;
    /**
     * Sticker cache folder. An ONLINE group is fetched to <uniqid>.zip here, and its stickers are
     * read from a folder named by the uniqid.
     */
    File downloadDir;
    private Context context;

    /**
     * onClick reports a chosen sticker with its group name; onDownloadStart and onDownloadFinish
     * surround a download.
     */
    public interface OnStickerClickListener {
        void onClick(int i, WBRes wb_res, String groupName);
        void onDownloadStart();
        void onDownloadFinish();
    }

    public SquareStickerItemAdapter(Context context, SquareStickerGroupRes group) {
        downloadDir = null;
        holders = new ArrayList();
        this.context = context;
        this.group = group;
        this.downloadDir = new File(CacheDirs.getStickerDir(this.context));
    }

    /**
     * Deletes the direct children, then the folder itself. An argument that is not a directory is
     * left alone.
     */
    public void deleteAllFiles(File root) {

        if (root.isDirectory()) {
            File []childFiles = root.listFiles();
            for (File file : childFiles) {
                file.delete();
            }
            root.delete();
        }
    }

    /**
     * Clears the image of each holder ever created, including holders that are off screen.
     */
    public void dispose() {
        if (holders != null && holders.size() > 0) {
            for (int i = 0; i < holders.size(); i++) {
                StickerItemHolder holder = (StickerItemHolder) holders.get(i);
                if (holder != null) {
                    releaseImageView(holder.image);
                }
            }
        }
    }

    /**
     * Puts the group first in the saved order, marks it SDCARD with online status 2, and rebuilds
     * its stickers from the cache folder. It then asks the manager to select and scroll to the
     * group and reports the sticker at pos. Errors are caught and dropped.
     */
    public void loadLocalGroup(int pos, SquareStickerGroupRes group) {
        try {
            StickerOnlineManager manager = StickerOnlineManager.getInstance(this.context);
            String posGroupIds = manager.getSavedSortOrder();
            // The saved order is a ";"-joined list of group ids, and this group's uniqid goes in
            // front if it is absent. For a group "abc", an empty value gives ";abc;", and ";x;y;"
            // becomes ";abc;x;y;".
            if (posGroupIds == null || posGroupIds.length() == 0) {
                posGroupIds = ";" + group.getUniqid() + ";";
            } else if (!posGroupIds.contains(";" + group.getUniqid() + ";")) {
                posGroupIds = ";" + group.getUniqid() + posGroupIds;
            }
            // The order, type and status are stored before the folder is read, so they remain even
            // if a later step throws.
            manager.saveSortOrder(posGroupIds);
            group.setOnline_status(2);
            group.setGroupType(SquareStickerGroupRes.GroupType.SDCARD);
            // This is the same path the download task is given to unpack into.
            File dirFile = new File(CacheDirs.getStickerDir(this.context) + "/" + group.getUniqid());
            if (dirFile.exists() && dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                List f_list = new ArrayList();
                int len = files.length;
                for (int i = 0; i < len; i++) {
                    f_list.add(files[i]);
                }
                // Folders sort before files; otherwise names are compared as text after padding.
                Collections.sort(f_list, new Comparator<File>() {
                    public int compare(File file1, File file2) {
                        if (file1.isDirectory() && file2.isFile()) {
                            return -1;
                        }
                        if (file1.isFile() && file2.isDirectory()) {
                            return 1;
                        }
                        // "2.png" becomes "002.png" and "10.png" becomes "010.png", so 2 comes
                        // before 10; unpadded, "10.png" would sort first. Names of seven or more
                        // characters are compared as they are.
                        String fileScr1 = file1.getName();
                        String fileScr2 = file2.getName();
                        // Short names get leading zeros so numbered files sort in order
                        while (fileScr1.length() < 7) {
                            fileScr1 = "0" + fileScr1;
                        }
                        while (fileScr2.length() < 7) {
                            fileScr2 = "0" + fileScr2;
                        }
                        return fileScr1.compareTo(fileScr2);
                    }
                });
                // The old list is dropped so a repeated load does not duplicate stickers. Each
                // file's sorted index becomes its resource index.
                group.getList_res().clear();
                for (int i = 0; i < files.length; i++) {
                    WBRes res = manager.createResource(dirFile.getName(), ((File) f_list.get(i)).getAbsolutePath(), i, WBRes.LocationType.CACHE);
                    group.addRes(res);
                }
            }
            manager.selectPosition(manager.indexOfGroup(group));
            manager.scrollToGroup(group.getGroup_name());
            if (this.listener != null) {
                // Reads this.group rather than the parameter. The download path passes that same
                // object, so the newly loaded stickers are seen and pos picks the tapped one.
                List stickers = this.group.getList_res();
                if (stickers != null && stickers.size() > 0 && pos >= 0 && pos < stickers.size()) {
                    this.listener.onClick(pos, (WBRes) stickers.get(pos), this.group.getGroup_name());
                }
            }
        } catch (Exception e) {
        }
    }

    public void setOnStickerClickListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (this.group != null) {
            // The cell count comes from getSticker_Num rather than the list size, so an ONLINE
            // group shows its cells before any resource exists.
            return this.group.getSticker_Num();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder , int position) {
        if (viewHolder instanceof StickerItemHolder) {
            ((StickerItemHolder) viewHolder).bind(this.group, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.square_view_bg_grid_item, parent, false);
        StickerItemHolder holder = new StickerItemHolder(v);
        this.holders.add(holder);
        return holder;
    }

    /**
     * Removes the bitmap from the view when it shows a BitmapDrawable; other drawable kinds stay
     * in place.
     */
    public void releaseImageView(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && (drawable instanceof BitmapDrawable)) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                imageView.setImageBitmap(null);
                if (bitmap != null && !bitmap.isRecycled()) {
                }
            }
        }
    }

    class StickerItemHolder extends RecyclerView.ViewHolder {
        MeasureImageView image;
        ImageView downloadIcon;

        public StickerItemHolder(View itemView) {
            super(itemView);
            image = (MeasureImageView) itemView.findViewById(R.id.img_main);
            downloadIcon = (ImageView) itemView.findViewById(R.id.icon_download);
            // Square cells a quarter of the screen wide; a 1080 px wide screen gives 270 x 270
            // cells.
            int w = DisplayUtils.getScreenWidth(context) / 4;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, w);
            itemView.setLayoutParams(lp);
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (listener != null) {
                            // Taken once at tap time, so the completion handler later selects the
                            // sticker that was tapped.
                            final int pos = getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {

                                if (group != null) {


                                    if (group.getGroupType() ==  SquareStickerGroupRes.GroupType.ONLINE) {
                                        // Creates the cache folder if needed before the task
                                        // writes into it.
                                        if (!downloadDir.exists()) {
                                            downloadDir.mkdirs();
                                        }
                                        if (listener != null) {
                                            listener.onDownloadStart();
                                        }
                                        // Takes the group's sticker_zip value, the zip file path
                                        // and the folder path, both paths named by uniqid.
                                        ImageDownloadTask task = new ImageDownloadTask(group.getSticker_zip(),
                                                downloadDir.getAbsolutePath() + "/" + group.getUniqid() + ".zip",
                                                downloadDir.getAbsolutePath() + "/" + group.getUniqid());
                                        task.setListener(new ImageDownloadTask.DownloadListener2() {
                                            @Override
                                            public void onProgressUpdate(int progress) {
                                            }

                                            @Override
                                            public void onPostExecute(boolean result) {
                                                try {
                                                    // Success needs the folder to be a directory holding
                                                    // exactly getSticker_Num files. If 24 are expected
                                                    // and 23 arrive, the folder is deleted and nothing
                                                    // is loaded. A false result only reports the finish.
                                                    if (result) {
                                                        File photoFile = new File(downloadDir.getAbsolutePath() + "/" + group.getUniqid());
                                                        if (photoFile.isDirectory()) {
                                                            if (photoFile.listFiles().length > 0) {
                                                                if (photoFile.listFiles().length != 0 && photoFile.listFiles().length == group.getSticker_Num()) {
                                                                    loadLocalGroup(pos, group);
                                                                    if (listener != null) {
                                                                        listener.onDownloadFinish();
                                                                    }
                                                                } else {
                                                                    deleteAllFiles(photoFile);
                                                                    if (listener != null) {
                                                                        listener.onDownloadFinish();
                                                                    }
                                                                }
                                                            } else {
                                                                deleteAllFiles(photoFile);
                                                                if (listener != null) {
                                                                    listener.onDownloadFinish();
                                                                }
                                                            }
                                                        } else {
                                                            deleteAllFiles(photoFile);
                                                            if (listener != null) {
                                                                listener.onDownloadFinish();
                                                            }
                                                        }
                                                    } else {
                                                        if(listener != null){
                                                            listener.onDownloadFinish();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }

                                            @Override
                                            public void onImageDownLoadFaile() {
                                                if(listener != null){
                                                    listener.onDownloadFinish();
                                                }
                                            }
                                        });
                                        // The task runs on the shared pool executor, and this
                                        // click handler returns right away.
                                        ThreadPools.getExecutor().execute(task);
                                    } else {
                                        // A group that is not ONLINE reports the tapped sticker
                                        // directly, if its index lies within the list.
                                        List stickers = group.getList_res();
                                        if (stickers != null && stickers.size() > 0 && getAdapterPosition() >= 0 && getAdapterPosition() < stickers.size()) {
                                            listener.onClick(getAdapterPosition(), (WBRes) stickers.get(getAdapterPosition()), group.getGroup_name());
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        /**
         * Exceptions, such as an index past the end of the list, are caught here and the cell
         * keeps what it showed before.
         */
        public void bind(SquareStickerGroupRes group, int position) {
            try {
                // ONLINE and SDCARD both use the thumbnail naming; position 0 loads thumbs +
                // "1.png".
                if (group.getGroupType() ==  SquareStickerGroupRes.GroupType.ONLINE || group.getGroupType() ==  SquareStickerGroupRes.GroupType.SDCARD) {
                    int total = group.getSticker_Num();
                    String thumb = group.getThumbs();
                    if (position < total) {


                            String url = thumb + String.valueOf(position + 1) + ".png";
                            RequestBuilder<Drawable> requestBuilder = Glide.with(context).asDrawable();
                            RequestOptions options = new RequestOptions();
                            options.dontAnimate();
                            options.placeholder(R.drawable.square_sticker_res_icon_default);
                            // Shows the default icon while loading, without a fade. Caches the
                            // transformed image on disk so the same thumbnail can be served again
                            // without refetching.
                            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            requestBuilder.load(url).apply(options).into(image);
                    }
                } else if (group.getGroupType() == SquareStickerGroupRes.GroupType.ASSERT) {
                        // Reads the resource at this position; only StickerRes entries are drawn.
                        WBRes item = (WBRes) group.getList_res().get(position);
                        if (item instanceof StickerRes) {
                            StickerRes imageres = (StickerRes) item;
                            BitmapLoader.getInstance().display(context, imageres.getImageFileName(), image, 2);
                        }
                }
                // The download badge shows for ONLINE groups and for groups with no type set.
                if (group.getGroupType() == SquareStickerGroupRes.GroupType.ASSERT || group.getGroupType() == SquareStickerGroupRes.GroupType.SDCARD) {
                    downloadIcon.setVisibility(View.INVISIBLE);
                } else {
                    downloadIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }
}
