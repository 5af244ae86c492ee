package com.bramerel.suit.square.widget.border;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.view.SquareCircularProgressView;
import com.bramerel.suit.square.widget.WrapContentLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.sysresource.resource.WBRes;

import config.DisplayUtils;

import app.download.BgDownloader;
import app.download.DownloadListener2;
import app.frame2.FrameCatalog;
import app.frame2.FrameGroup;
import app.frame2.FrameItem;
import app.frame2.FramePagerAdapter;
import app.frame2.StickerConfigManager;

/**
 * A frame picker panel: a horizontal strip of frame-group tabs sits above a ViewPager that has one
 * four-column grid page per group, plus an original button and a confirm button. Tapping a tab
 * moves the pager, and swiping the pager highlights and scrolls to the matching tab, so the two
 * stay in step. Tapping a frame hands it to OnFrameSelectListener at once. For SD-card items whose
 * content is missing, the frame is downloaded first and reported on success, with showProgress and
 * hideProgress around the download. The view observes StickerConfigManager and rebuilds every
 * group on each update until release unregisters it.
 */
public class SquareBorderOnlineView extends RelativeLayout implements Observer {

    private OnFrameSelectListener frameListener;
    private Context context;
    private ImageView oriButton;
    private RecyclerView titleList;
    private ViewPager framePager;
    int spacing;
    private FramePagerAdapter pagerAdapter;
    FrameAdapter frameAdapter;
    private FrameCatalog frameSource;
    int itemWidth = 0;
    int itemHeight = 0;
    public SquareBorderOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        spacing = DisplayUtils.dp2px(this.context, 10);
        // Four equal square cells fill the screen width minus two spacings. For example, a 1080 px
        // screen with 30 px spacing gives (1080 - 60) / 4 = 255 px per side, which BgViewHolder
        // applies to each grid cell.
        itemWidth = itemHeight = (DisplayUtils.getScreenWidth(this.context) - 2 * spacing) / 4;

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.square_online_view_border, this, true);
        oriButton = findViewById(R.id.frame_ori);
        // The original button starts disabled and unselected. A frame tap enables and selects it,
        // and tapping it disables it again.
        oriButton.setClickable(false);
        oriButton.setSelected(false);
        // Registering before fetchConfig lets any notification caused by the fetch reach update().
        StickerConfigManager.getInstance().addObserver(this);
        StickerConfigManager.getInstance().fetchConfig(this.context);
        titleList = findViewById(R.id.frame_title);
        framePager = findViewById(R.id.vp_frame);
        oriButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frameListener != null) {
                    // Reports a FrameItem keyed "ori" with an asset location. The button is then
                    // disabled until another frame is tapped.
                    FrameItem item = new FrameItem();
                    item.setContext(context);
                    item.frameKey = "ori";
                    item.setName("ori");
                    item.setIconType(WBRes.LocationType.ASSERT);
                    frameListener.onFrameSelected(item);
                    oriButton.setClickable(false);
                    oriButton.setSelected(false);
                }
            }
        });
        setupFrames();
        View viewSure = findViewById(R.id.frame_sure);
        viewSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frameListener != null) {
                    frameListener.onSureClick();
                }
            }
        });
    }

    /**
     * Rebuilds the tab strip and the pager from a new FrameCatalog. It runs from the constructor
     * and again on each config update, replacing the adapters and the page listener each time.
     */
    private void setupFrames() {
        frameSource = new FrameCatalog(getContext());
        List groups = new ArrayList<>();
        int groupCount = frameSource.getGroupCount();
        groups.addAll(frameSource.getGroups());
        frameAdapter = new FrameAdapter(context, groups);
        titleList.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        titleList.setAdapter(frameAdapter);
        // With no item animator, the many notifyItemChanged calls from selection changes redraw
        // tabs without a change animation.
        titleList.setItemAnimator(null);
        frameAdapter.setOnItemClickListener(new OnFrameItemClickListener() {
            @Override
            public void onFramePicked(int position) {
                if(pagerAdapter != null){
                    int count = pagerAdapter.getCount();
                    // Tabs beyond the page count are ignored, and any exception from
                    // setCurrentItem is ignored.
                    if(count > 0 && position < count){
                        try{
                            framePager.setCurrentItem(position);
                        }catch (Exception e){

                        }
                    }
                }

            }
        });
        List views = new ArrayList();
        final List recyclerAdapters = new ArrayList();
        // Each group gets one page, and its BgAdapter is stored in recyclerAdapters at the same
        // index. A page position therefore maps directly to its adapter in onPageSelected.
        for (int i = 0; i < groupCount; i++) {
            View view = View.inflate(context, R.layout.square_border_recyclerview, null);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
            BgAdapter bgAdapter = new BgAdapter(context, ((FrameGroup)groups.get(i)).getItems());
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            recyclerView.setAdapter(bgAdapter);
            views.add(view);
            recyclerAdapters.add(bgAdapter);
        }
        pagerAdapter = new FramePagerAdapter(views);
        framePager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby grids are not
        // rebuilt on each swipe.
        framePager.setOffscreenPageLimit(3);
        // Removes the listener added by any earlier setupFrames run, so only the listener below
        // reacts to page changes.
        framePager.clearOnPageChangeListeners();
        framePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try{
                    frameAdapter.setSelectedPosition(position);
                    titleList.scrollToPosition(position);
                }catch (Exception e){

                }
                try{
                    ((BgAdapter)recyclerAdapters.get(position)).refreshSelection();
                }catch(Exception e){

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    /**
     * A tab strip of frame groups with one highlighted position. Both tab taps and pager swipes
     * change it through setSelectedPosition.
     */
    public class FrameAdapter extends RecyclerView.Adapter {

        OnFrameItemClickListener itemClickListener;
        List items;
        Context context;
        private int previousPosition = -1;
        private int selectedPosition = -1;

        public FrameAdapter(Context context, List items) {
            this.items = items;
            this.context = context;
        }
        public FrameGroup getItem(int position){
            try {
                // Returns null for positions outside the list. bind then skips such rows entirely.
                if (position < 0 || position >= getItemCount()) {
                    return null;
                }
                return (FrameGroup)items.get(position);
            }catch (Exception e){

            }
            return null;
        }
        public void setSelectedPosition(int position){
            try {
                // The old selection is saved before it is overwritten so both rows can be redrawn.
                // Any exception here is ignored.
                previousPosition = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(previousPosition);
                notifyItemChanged(selectedPosition);
            }catch (Exception e){

            }
        }

        public void setOnItemClickListener(final OnFrameItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FrameViewHolder) {
                ((FrameViewHolder) holder).bind(getItem(position), position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.square_view_border_item, parent, false);
            return new FrameViewHolder(itemView);
        }

        class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            FrameLayout root;
            ImageView selectedTag;

            public FrameViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img_main);
                root = itemView.findViewById(R.id.ly_root_container);
                selectedTag = itemView.findViewById(R.id.view_tag_select_bottom);
                // Sizes each tab so about five and a half fit across the screen minus 50 dp. For
                // example, if dp2px gives 150 px on a 1080 px screen, each tab is (1080 - 150) /
                // 5.5 = 169 px wide.
                root.getLayoutParams().width = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 50))/ 5.5f);
            }

            public void bind(FrameGroup item, final int position) {
                if(item != null){
                    // Groups whose source is "Local" show a bundled icon. Other groups pass their
                    // name to Glide as the image source.
                    if(item.getSource().equals("Local")){
                        Glide.with(context).load(R.drawable.square_icon_border_local).into(image);
                    }else{
                        Glide.with(context).load(item.getName()).into(image);
                    }
                    // The selected tab is shown only by a darker background. The bottom tag stays
                    // invisible in both branches.
                    if(selectedPosition == position){
                        root.setBackgroundColor(Color.parseColor("#1B1B1B"));
                        selectedTag.setVisibility(INVISIBLE);
                    }else{
                        root.setBackgroundColor(Color.parseColor("#222222"));
                        selectedTag.setVisibility(INVISIBLE);
                    }
                    try{
                        itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemClickListener != null) {
                                    // The pager is moved first and then the tab is highlighted.
                                    // Both happen only when a listener is set.
                                    itemClickListener.onFramePicked(position);
                                    setSelectedPosition(position);
                                }
                            }
                        });
                    }catch (Exception e){

                    }
                }
            }
        }
    }

    /**
     * A grid of frames for one group. selectedPosition belongs to each page, while selectedName is
     * shared through the outer view, so a cell is marked only where both match.
     */
    public class BgAdapter extends RecyclerView.Adapter {

        List items;
        Context context;
        private int previousPosition = -1;
        private int selectedPosition = -1;

        public BgAdapter(Context context, List items) {
            this.items = items;
            this.context = context;
        }

        public FrameItem getItem(int position){
            try {
                if (position < 0 || position >= getItemCount()) {
                    return null;
                }
                return (FrameItem)items.get(position);
            }catch (Exception e){

            }
            return null;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * Redraws the last two selected cells so their markers are checked again after
         * selectedName may have changed on another page.
         */
        public void refreshSelection(){
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BgViewHolder) {
                ((BgViewHolder) holder).bind(getItem(position), position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.square_item_border_bg, parent, false);
            return new BgViewHolder(itemView);
        }

        class BgViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            ImageView selectedIcon;
            private View progressContainer;
            private SquareCircularProgressView progressView;
            private FrameItem item;
            private FrameItem downloadItem;

            public BgViewHolder(View itemView) {
                super(itemView);

                icon = (ImageView) itemView.findViewById(R.id.iv_square_icon);
                selectedIcon = (ImageView) itemView.findViewById(R.id.iv_square_icon_sel);
                progressContainer = itemView.findViewById(R.id.bi_progressContainer);
                progressView = (SquareCircularProgressView) itemView.findViewById(R.id.bi_progress);

                try{
                    // itemWidth stays 0 only if the screen is no wider than two spacings; in that
                    // case the layout's own size is kept.
                    if(itemWidth > 0){
                        itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
                    }
                }catch (Exception e){

                }

                // Enables the original button, then either reports the item or, for an SD-card
                // item without content, starts its download. The selection and selectedName are
                // updated in both cases, before any download finishes.
                icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (frameListener != null) {
                            // Reads the holder's current position because holders are recycled.
                            // NO_POSITION means the holder is not bound to a row.
                            int adapterPosition = getAdapterPosition();
                            if (adapterPosition != RecyclerView.NO_POSITION) {
                                try{
                                    FrameItem item = getItem(adapterPosition);
                                    if(!oriButton.isSelected()){
                                        oriButton.setSelected(true);
                                    }
                                    oriButton.setClickable(true);
                                    if (item.fromSdCard) {
                                        if (item.isContentExits(context)) {
                                            BgViewHolder.this.item.itemReady(context);
                                            frameListener.onFrameSelected(getItem(adapterPosition));
                                        } else {
                                            startDownload(item);
                                        }
                                    } else {
                                        frameListener.onFrameSelected(item);
                                    }
                                    // Exceptions in this block are ignored. One thrown before this
                                    // point leaves the selection unchanged.
                                    previousPosition = selectedPosition;
                                    selectedName = item.source;
                                    selectedPosition = adapterPosition;
                                    notifyItemChanged(previousPosition);
                                    notifyItemChanged(selectedPosition);
                                }catch (Exception e){

                                }
                            }
                        }
                    }
                });
            }


            /**
             * Stores files under the external files dir in frame/. For example, frameKey "f1"
             * passes frame/f1.tmp, frame/f1.zip and frame/f1_data/ to BgDownloader. downloadItem
             * is recorded before the call so the callbacks know which item they serve.
             */
            public void startDownload(FrameItem item) {

                String frame = context.getExternalFilesDir(null).getAbsolutePath() + "/frame/";
                File dirFile = new File(frame);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                String tmpFilePath = context.getExternalFilesDir(null).getAbsolutePath() + "/frame/" + item.frameKey;
                String destFilePath = context.getExternalFilesDir(null).getAbsolutePath() + "/frame/" + item.frameKey;
                String destDirPath = context.getExternalFilesDir(null).getAbsolutePath() + "/frame/" + item.frameKey + "_data/";
                downloadItem = item;
                BgDownloader.getInstance().download(item.fromSdCard, context, item.tag,
                        tmpFilePath + ".tmp", destFilePath + ".zip", destDirPath, downloadCallback);
                if(frameListener != null){
                    frameListener.showProgress();
                }

            }

            /**
             * These callbacks belong to the holder that started the download. downloadItem is the
             * item being downloaded, while item is whatever the holder currently shows, so
             * progress is drawn only while they are the same object.
             */
            private DownloadListener2 downloadCallback = new DownloadListener2() {

                @Override
                public void onDownloadSuccess() {
                    // On success, the selected cell is redrawn, the item is marked ready, the
                    // progress is hidden and the downloaded item is reported as the chosen frame.
                    notifyItemChanged(selectedPosition);
                    if (downloadItem != null) {
                        downloadItem.itemReady(context);
                    }
                    if(frameListener != null){
                        frameListener.hideProgress();
                    }

                    if (frameListener != null) {
                        frameListener.onFrameSelected(downloadItem);
                    }
                }

                @Override
                public void onDownloadFailed() {
                    if(frameListener != null){
                        frameListener.hideProgress();
                    }
                    notifyItemChanged(selectedPosition);
                }

                @Override
                public void onProgress(int downloadedBlockSize, int caculatedBlockCount) {
                    if (item != downloadItem) {
                        return;
                    }
                    if (progressContainer.getVisibility() == View.GONE) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                    // Casting to float before dividing avoids integer division. For example, 3 of
                    // 4 blocks gives 0.75 rather than 0.
                    progressView.setProgress((float) downloadedBlockSize / caculatedBlockCount);
                }

                @Override
                public void onDownloadStarted() {
                    if (item == downloadItem && progressContainer.getVisibility() == View.GONE) {
                        progressContainer.setVisibility(View.VISIBLE);
                    }
                    notifyItemChanged(selectedPosition);
                }
            };


            public void bind(FrameItem item, int adapterPosition) {
                if (item == null) {
                    return;
                }
                this.item = item;
                if (item.fromSdCard) {
                    Glide.with(context).load(item.altUri).into(icon);
                } else {
                    Glide.with(context).load(item.getIconFileName()).into(icon);
                }
                // The progress container is hidden on every bind because holders are reused.
                // onProgress shows it again only for the item being downloaded.
                progressContainer.setVisibility(View.GONE);
                // The marker needs a non-empty selectedName equal to this item's source and this
                // adapter's selected position. This stops the same position on another page from
                // being marked.
                if (!TextUtils.isEmpty(selectedName) && selectedName.equals(item.source) && selectedPosition == adapterPosition) {
                    selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    selectedIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Unregisters from StickerConfigManager so its updates stop rebuilding this view.
     */
    public void release() {
        if (frameSource != null) {
            frameSource = null;
        }
        StickerConfigManager.getInstance().deleteObserver(this);
    }

    /**
     * The source of the last tapped frame, shared across all grid pages. BgViewHolder.bind
     * compares it with each item's source.
     */
    public String selectedName;

    public interface OnFrameSelectListener {
        void onFrameSelected(FrameItem item);
        void showProgress();
        void hideProgress();
        void onSureClick();
    }

    public void setOnSquareFrameSeletorListener(OnFrameSelectListener listener) {
        this.frameListener = listener;
    }


    @Override
    public void update(Observable o, Object arg) {
        // Posting through a view runs setupFrames on the UI thread, whichever thread sends the
        // notification.
        oriButton.post(new Runnable() {
            @Override
            public void run() {
                setupFrames();
            }
        });

    }

    /**
     * Reports a tapped tab's position so the pager can be moved to the matching page.
     */
    public interface OnFrameItemClickListener {
        void onFramePicked(int position);
    }

}
