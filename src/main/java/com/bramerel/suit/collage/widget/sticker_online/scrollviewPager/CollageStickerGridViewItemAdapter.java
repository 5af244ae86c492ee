/*
 * Fills one page of a sticker grid, showing up to eight stickers from a group by adding the page
 * number times eight to each cell position. Binding a cell looks up its sticker and loads the
 * image from a per-group folder under the app's external files directory. When that file is
 * missing, the image is first downloaded into the folder. Every loaded bitmap is appended to
 * srcLists, which callers read through getSrcLists. A tap reports the in-page position together
 * with the sticker found at the same offset.
 */
package com.bramerel.suit.collage.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.sticker_online.CollageStickerRes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.f.d;
import org.obvivex.sysutillib.onlineImage.a;

public class CollageStickerGridViewItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private CollageStickerGroupRes mStickerGroup;
    private onGridViewItemClikListener mListener;
    /**
     * Zero-based page index; page p covers list entries p*8 through p*8+7 of the group.
     */
    private int mpagerorder = 0;
    /**
     * Grows on every successful load, including repeat binds of the same cell, and nothing in this
     * class removes entries.
     */
    private List<Bitmap> srcLists = new ArrayList<Bitmap>();//存储所有图片

    public CollageStickerGridViewItemAdapter(Context context, CollageStickerGroupRes stickerGroup, int pager_order) {
        this.mContext = context;
        this.mStickerGroup = stickerGroup;
        this.mpagerorder = pager_order;
    }

    public List<Bitmap> getSrcLists() {
        return srcLists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.collage_sticker_grid_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).setData(mStickerGroup, position);
        }
    }

    @Override
    public int getItemCount() {
        // Always eight cells, even on a last page with fewer stickers left; setData returns early
        // for the cells past the end, so they load no image.
        return 8;
    }


    public void setOnGridViewItemClikListener(onGridViewItemClikListener listener) {
        this.mListener = listener;
    }


    /**
     * position is the cell index within the page, not within the group, while mcurrent_res is the
     * sticker at that page offset.
     */
    public interface onGridViewItemClikListener {
        public void onClick(int position, WBRes mcurrent_res);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView_main;


        public MyViewHolder(View itemView) {
            super(itemView);
            imageView_main = itemView.findViewById(R.id.img_main);
            int screenwidth = d.e(mContext);
            itemView.getLayoutParams().height = d.g(mContext, 60);
            // Each cell is a quarter of screenwidth wide, and the image gets a sixteenth on every
            // side; at 1080 that is 270-wide cells with 67-pixel margins after integer division.
            itemView.getLayoutParams().width = screenwidth / 4;
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) imageView_main.getLayoutParams();
            fl.setMargins(screenwidth / 16, screenwidth / 16, screenwidth / 16, screenwidth / 16);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Cells beyond the group's end ignore taps; for example, cell 5 on page 2
                        // of a 20-sticker group gives 5+16=21, which is at least 20.
                        if (getAdapterPosition() + mpagerorder * 8 >= mStickerGroup.getList_res().size()) return;
                        mListener.onClick(getAdapterPosition(), mStickerGroup.getList_res().get(getAdapterPosition() + mpagerorder * 8));
                    }
                }
            });

            itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }


        /**
         * Uses the cached file named after position when it exists, otherwise downloads to that
         * same path and loads the bitmap in the callback. A null or empty strfile does nothing,
         * and any exception is printed rather than thrown.
         */
        public void LoadImg(Context mcontext, String groupname, String strfile, int position, ImageView imageview) {
            try {
                if (strfile == null || strfile.isEmpty()) return;
                // The group folder is created before any download so the target path has a
                // directory to be written into.
                File gfile = new File(initOnLineStickersPath() + "/" + groupname);
                if (!gfile.exists()) {
                    gfile.mkdirs();
                }

                File file_content = new File(initOnLineStickersPath() + "/" + groupname + "/" + position);
                if (file_content.exists()) {
                    Bitmap asset = app.util2.BitmapUtils.loadBitmapFromFile(mContext, file_content.getAbsolutePath());
                    if (asset != null) {
                        srcLists.add(asset);
                        imageview.setImageBitmap(asset);
                    }
                } else {
                    // The download target equals the path checked as file_content, so the next
                    // bind of this sticker reads the cached file instead of downloading again.
                    a.c().f(mcontext, strfile, gfile.getAbsolutePath() + "/" + position, new a.e() {

                        @Override
                        public void imageDownload(String goalpath) {
                            Log.d("SSS", "s=" + goalpath);
                            Bitmap asset = app.util2.BitmapUtils.loadBitmapFromFile(mContext, goalpath);
                            if (asset != null) {
                                srcLists.add(asset);
                                imageview.setImageBitmap(asset);
                            }
                        }

                        @Override
                        public void imageDownloadFaile(Exception e) {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public String initOnLineStickersPath() {
            // Root of the sticker cache; each group gets a subfolder named after its group name,
            // holding one file per sticker position.
            return mContext.getExternalFilesDir(null).getAbsolutePath() + "/Material/Stickers";
        }

        public void setData(CollageStickerGroupRes group_res, int position) {
            List<WBRes> list = group_res.getList_res();
            // Out-of-range cells return without touching imageView_main.
            if (mpagerorder * 8 + position >= list.size()) return;
            WBRes mres = list.get(position + mpagerorder * 8);
            if (mres instanceof CollageStickerRes) {
                CollageStickerRes res = (CollageStickerRes) mres;
                String str_img = res.getImageFileName();
                // The sticker's own getPosition, not the cell position, names the cached file, so
                // the name stays the same whichever page shows it.
                LoadImg(mContext, group_res.getGroup_name(), str_img, res.getPosition(), imageView_main);
            }


        }
    }

}
