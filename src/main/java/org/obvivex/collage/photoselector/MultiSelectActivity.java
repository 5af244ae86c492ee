/*
 * Drives a multi-photo picker screen. On creation it builds the grid fragment, wires the toolbar
 * views and starts an asynchronous media scan; the first bucket of that scan fills the grid, with
 * a camera tile placed at its head. Grid taps come back through onPhotoSelected, which either
 * requests camera permission or appends the item to the selection bar. Each change to the bar is
 * pushed back into the grid through itemAdd and refreshes the counter text and the next and remove
 * buttons via setConfigStyle. Tapping the title rescans and toggles a bucket drop list whose
 * choice replaces the grid data, and subclasses receive the final selection through
 * onSelectPicturesFinish.
 */
package org.obvivex.collage.photoselector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import config.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.collage.photoselector.service.AsyncMediaScan;
import org.obvivex.photoselector.service.ImageMediaItem;
import org.obvivex.collage.photoselector.service.MediaBucket;
import org.obvivex.collage.photoselector.service.MediaDbScan;
import org.obvivex.collage.photoselector.view.OnListBarPhotoSelectListener;
import org.obvivex.collage.photoselector.view.PhotoSelectBarView;
import org.obvivex.collage.photoselector.view.adapter.BucketListAdapter;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

/**
 * Implements both the grid fragment's and the selection bar's listener interfaces, so the grid and
 * the bar report their events back into this activity.
 */
public abstract class MultiSelectActivity extends FragmentActivityTemplate implements PhotoGridFragment.OnPhotoItemSelected, OnListBarPhotoSelectListener {

    /**
     * Intent extra key holding a parcelable list of ImageMediaItem, read in onActivityResult to
     * replace the current selection.
     */
    public static final String SELECT_PICTURE_ITEMS = "select_picture_items";
    public static final String SELECT_PICTURE_URIS = "select_picture_uris";
    /**
     * Request codes matched in onActivityResult; camera results fall through into the
     * collage-return handling.
     */
    public static final int COLLAGE_CAMERA_WITH_DATA = 2;
    public static final int RETURN_FROM_COLLAGE = 4;

    /**
     * Static, so the values written by the camera permission callback are still there when
     * onActivityResult rotates the captured file.
     */
    private static String mFileName;
    private static String mFilePath;
    /**
     * Upper bound enforced by addPhoto2ListBar; setMaxPickPhotos replaces it together with the
     * bar's own limit.
     */
    private int maxPhotos = 9;
    /**
     * The bar must hold at least this many items before setConfigStyle shows the next button.
     */
    private int minPhotos = 1;

    PhotoGridFragment mGridFragment;
    PhotoSelectBarView chooseBarView;
    /**
     * Stored grid settings that initGridFragment applies when it builds the fragment; the setters
     * also forward them to a live fragment.
     */
    private int GridColumnCnt = 4;
    private int GridColumnSpacingPix = 0;
    private int GridRowSpacingPix = 0;
    private boolean firstImageIsCamera = false;

    Button mBtnNext;
    View mBtnRemove;
    LinearLayout top_title_layout;
    View at_top;
    FrameLayout mDropListLayout;
    ListView dropListView;
    BucketListAdapter adapter;
    ImageView iv_title;
    ImageView btnBack;
    TextView tx_title;
    ImageView album_preview;
    /**
     * Format strings loaded in onCreate: confirm takes (selected count, max) and toastMax takes
     * (max).
     */
    String toastMax;
    String confirm;
    TextView tx_middle;
    private ActivityResultLauncher<String> mLauncherCamera;

    /**
     * Refuses the item once the bar already holds maxPhotos; in that case it shows toastMax and
     * returns early, so the counter and grid stay unchanged. Otherwise it appends the item,
     * refreshes the counter and button state, and pushes the whole selection into the grid so
     * cells can mark what is chosen.
     */
    private void addPhoto2ListBar(ImageMediaItem imageMediaItem) {
        int photoSelectedSize = chooseBarView.getItemCount();
        if (photoSelectedSize >= this.maxPhotos) {
            Toast.makeText(this, String.format(toastMax, this.maxPhotos), Toast.LENGTH_SHORT).show();
            return;
        } else {
            chooseBarView.addItem(imageMediaItem);
        }

        // Example: with 3 items and a max of 9, the counter is formatted with (3, 9).
        String string = String.format(confirm, chooseBarView.getItemCount(), maxPhotos);
        tx_middle.setText(string);
        this.setConfigStyle(chooseBarView.getItemCount() >= 1);
        List<ImageMediaItem> mediaItems = chooseBarView.getMediaItem();
        if (mGridFragment != null) {
            mGridFragment.itemAdd(mediaItems);
        }
    }

    /**
     * Returns how many times the large preview has been opened, read from private preferences
     * (mode 0); it is 0 until setTotalShowCount first writes it.
     */
    public static int getTotalShowCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BIT_PHOTO_COUNT", 0);
        int showCount = sharedPreferences.getInt("BIT_PHOTO_NUMBER", 0);
        return showCount;
    }

    private void hideNext() {
        this.setConfigStyle(false);
    }

    /**
     * Thumbnail width is always a quarter of the screen width, whatever GridColumnCnt is; a 1080
     * px wide screen gives 270. It must run after onCreate has set the spacing fields, because it
     * copies them into the fragment.
     */
    private void initGridFragment() {
        int width = DisplayUtils.getScreenWidth(this);
        mGridFragment = PhotoGridFragment.newInstance(width / 4);
        mGridFragment.setGridViewColumnSpacing(GridColumnSpacingPix, GridRowSpacingPix);
        mGridFragment.setGridColumns(GridColumnCnt);
        mGridFragment.setContext(this);
        mGridFragment.setOnPhotoItemSelected(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_photo_item, mGridFragment).commit();
    }

    /**
     * The toast shows the message given, for example sd_not_exist when no card is mounted.
     */
    private void onCameraTakePictureException(String msg) {
        if (msg.equals(getResources().getString(R.string.pic_not_exist))) {
            msg = getResources().getString(R.string.pic_not_exist);
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private View.OnClickListener onNextClick() {
        return view -> chooseBarView.ClickToNext();
    }

    private View.OnClickListener onRemovePhoto() {
        return view -> {
            chooseBarView.removeAll();
            if (mGridFragment != null) {
                mGridFragment.itemAdd(null);
            }
        };
    }

    /**
     * Runs once the startup scan completes. If the first bucket is non-empty and does not already
     * start with a camera tile, it prepends a synthetic item flagged as camera, so grid position 0
     * opens the camera. That check stops a second tile being added when the same list is shown
     * again. An empty bucket list makes get(0) throw, which is caught and shown as a toast.
     */
    private void onScanFinish(MediaBucket bucket) {
        if (bucket != null) {
            this.mDropListLayout.setVisibility(View.GONE);
            iv_title.setImageDrawable(getResources().getDrawable(R.drawable.cp_icon_drop_down));
            List<List<ImageMediaItem>> bucketList = bucket.getBucketList();
            try {
                List<ImageMediaItem> firstBucket = bucketList.get(0);
                if (firstBucket.size() > 0) {
                    if (!firstBucket.get(0).isCamera()) {
                        ImageMediaItem cameraRes = new ImageMediaItem();
                        cameraRes.setCamera(true);
                        firstBucket.add(0, cameraRes);
                    }
                }
                if (mGridFragment != null) {
                    mGridFragment.setDisplayData(bucketList.get(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "No picture!", Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Toggles the bucket drop list. When the list is hidden and the bucket is non-null, it shows
     * the layout, builds a fresh adapter over the scanned buckets and plays the appear animation.
     * When the list is visible, it hides the layout and plays the disappear animation. A null
     * bucket while the list is hidden changes nothing.
     */
    final void onScanList(MediaBucket bucket) {
        if (mDropListLayout.getVisibility() == View.GONE) {
            if (bucket != null) {
                this.mDropListLayout.setVisibility(View.VISIBLE);
                iv_title.setImageDrawable(getResources().getDrawable(R.drawable.cp_icon_drop_up));
                List<List<ImageMediaItem>> bucketList = bucket.getBucketList();
                Log.v("lb", String.valueOf(bucketList.size()));
                adapter = new BucketListAdapter(this);
                if (dropListView != null) {
                    adapter.setListView(dropListView);
                }
                adapter.setBuckets(bucket, bucketList);
                dropListView.setAdapter(adapter);
                this.showListAnimation();
            }
        } else {
            mDropListLayout.setVisibility(View.GONE);
            iv_title.setImageDrawable(getResources().getDrawable(R.drawable.cp_icon_drop_down));
            this.hideDictionaryList();
        }
    }

    /**
     * Registers the permission launcher that onCameraClick later fires. Registration is done from
     * onCreate because activity result launchers have to be registered before the activity is
     * started. On grant with mounted storage, openCamera returns the file name at index 0 and the
     * path at index 1. A denial does nothing.
     */
    private void openCameraWithPermission() {
        mLauncherCamera = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if(isGranted){
                String status = Environment.getExternalStorageState();
                if(Environment.MEDIA_MOUNTED.equals(status)){
                    final String[] fileInfo;
                    fileInfo = CameraUtils.openCamera(this);
                    mFileName = fileInfo[0];
                    mFilePath = fileInfo[1];
                } else{
                    onCameraTakePictureException(getResources().getString(R.string.sd_not_exist));
                }

            }
        });
    }

    /**
     * Increments the preview counter by reading it and writing back count + 1; commit writes
     * synchronously, so the following getTotalShowCount sees the new value.
     */
    public static void setTotalShowCount(Context context) {
        int count = getTotalShowCount(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("BIT_PHOTO_COUNT", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("BIT_PHOTO_NUMBER", count + 1);
        editor.commit();
    }

    /**
     * Makes the list visible before animating, so the appear animation plays on a shown view; the
     * listener callbacks are empty.
     */
    private void showListAnimation() {
        if (this.dropListView == null) {
            return;
        }
        dropListView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.cp_anim_appear);
        dropListView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
            }
        });
    }

    private void showNext() {
        this.setConfigStyle(true);
    }

    /**
     * Hook for subclasses, run by onBackImpl right after finish() when the back press closes the
     * screen.
     */
    protected void backEvent() {
    }

    public Context getMyContext() {
        return this;
    }

    /**
     * The list is set INVISIBLE only in onAnimationEnd, so the disappear animation can play out
     * first; the null check there covers the list having been released meanwhile.
     */
    public void hideDictionaryList() {
        if (this.dropListView == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.cp_anim_disappear);
        dropListView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                if (dropListView == null) {
                    return;
                }
                dropListView.clearAnimation();
                dropListView.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Only RESULT_OK results are handled. For a camera result, the file saved under the stored
     * path and name is rotated, and the newest photo from the media store is taken as the capture.
     * It is inserted at grid position 1, just after the camera tile at 0, and added to the bar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(resultCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //拍照
                case COLLAGE_CAMERA_WITH_DATA:
                    CameraUtils.rotatePhoto(getApplicationContext(), mFilePath, mFileName);
                    ImageMediaItem firstPhotoItem = MediaDbScan.scanFirstPhoto(getMyContext());
                    if (firstPhotoItem != null) {
                        if (mGridFragment != null) {
                            mGridFragment.addImageMediaItem(firstPhotoItem, 1);
                        }
                        addPhoto2ListBar(firstPhotoItem);
                    }
                    // falls through to read the returned selection
                case RETURN_FROM_COLLAGE:
                    // A returned list replaces the whole selection: the grid and bar are cleared,
                    // then each item is re-added through addPhoto2ListBar, so the max limit
                    // applies again. Null data or a missing extra leaves the selection as it was.
                    if (data != null) {
                        ArrayList<ImageMediaItem> itemList = data.getParcelableArrayListExtra(SELECT_PICTURE_ITEMS);
                        if (itemList != null) {
                            if(mGridFragment != null){
                                mGridFragment.removeAll();
                            }
                            this.chooseBarView.removeAll();
                            itemList.forEach(this::addPhoto2ListBar);
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Back closes layers in order: an open drop list first, then the preview, and only then the
     * activity. Example: with the list closed and the preview open, the first back hides the
     * preview and the second finishes.
     */
    public void onBackImpl() {
        if (mDropListLayout.getVisibility() == View.GONE) {
            if(album_preview.getVisibility() == View.GONE){
                finish();
                backEvent();
            }else{
                album_preview.setVisibility(View.GONE);
            }

        } else {
            iv_title.setImageDrawable(getResources().getDrawable(R.drawable.cp_icon_drop_down));
            this.mDropListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the item into the full-screen preview, skipping Glide's memory cache, then bumps the
     * persisted counter. The hint toast shows only while the counter is at most 3, so after the
     * counter reaches 1, 2 and 3; on later opens it is silent.
     */
    @Override
    public void onBigPhotoView(ImageMediaItem mediaItem) {
        try {
            Glide.with(this)
                    .load(mediaItem.getImgUri())
                    // skip caching the image in memory
                    .apply(new RequestOptions().skipMemoryCache(true))
                    .into(album_preview);
            album_preview.setVisibility(View.VISIBLE);
            setTotalShowCount(this);
            if (getTotalShowCount(this) <= 3) {
                Toast.makeText(this, "Click the picture return to the album", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Depends on mLauncherCamera having been registered in onCreate; the permission result
     * callback then opens the camera.
     */
    public void onCameraClick() {
        mLauncherCamera.launch(Manifest.permission.CAMERA);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the no-title feature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cp_activity_multi_selector);

        tx_middle = (TextView) findViewById(R.id.tx_middle);
        album_preview = findViewById(R.id.album_preview);
        album_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                album_preview.setVisibility(View.GONE);
            }
        });
        top_title_layout = findViewById(R.id.top_title_layout);
        top_title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each title tap starts a new scan, and its result toggles the drop list through
                // onScanList.
                AsyncMediaScan.getInstance().execute(MultiSelectActivity.this, (bucket) -> {
                    onScanList(bucket);
                    dismissProcessDialog();
                });
            }
        });
        at_top = findViewById(R.id.at_top);
        // Scrolls the grid back to the top and hides itself; onDistanceTop shows it again once the
        // grid scrolls away.
        at_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mGridFragment != null){
                    mGridFragment.atTopList();
                    at_top.setVisibility(View.GONE);
                }

            }
        });
        mDropListLayout = (FrameLayout) findViewById(R.id.fl_drop_list);
        dropListView = (ListView) findViewById(R.id.drop_listView);

        mBtnRemove = findViewById(R.id.btn_remove);
        mBtnRemove.setOnClickListener(onRemovePhoto());

        mBtnNext = (Button) findViewById(R.id.btnTopRight);
        mBtnNext.setVisibility(View.GONE);
        mBtnNext.setOnClickListener(onNextClick());
        // The format strings are loaded before initGridFragment and before the first counter text,
        // since addPhoto2ListBar and setMaxPickPhotos format them.
        confirm = getResources().getString(R.string.cp_photo_selected);
        toastMax = getResources().getString(R.string.cp_max_photo_selected);
        String string = String.format(confirm, 0, maxPhotos);
        tx_middle.setText(string);
        // 3 dp converted to pixels and used for both column and row spacing; this overwrites any
        // spacing set before onCreate.
        int gridViewColumnSpacing = DisplayUtils.dp2px(this, 3.0f);
        GridColumnSpacingPix = gridViewColumnSpacing;
        GridRowSpacingPix = gridViewColumnSpacing;
        initGridFragment();

        tx_title = (TextView) findViewById(R.id.tx_title);
        iv_title = (ImageView) findViewById(R.id.iv_title);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackImpl();
            }
        });
        chooseBarView = (PhotoSelectBarView) findViewById(R.id.view_photo_list_bar);
        chooseBarView.setOnChooseClickListener(this);

        // Adds the camera tile to the picked bucket the same way onScanFinish does. It then clears
        // the grid's thumbnails, shows the bucket and reapplies the bar's current selection, so
        // selected marks carry across buckets. Finally it sets the title to the bucket's display
        // name and closes the list.
        dropListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                List<ImageMediaItem> buck = adapter.getItem(position);
                if (buck != null) {
                    if (buck.size() > 0) {
                        if (!buck.get(0).isCamera()) {
                            ImageMediaItem cameraRes = new ImageMediaItem();
                            cameraRes.setCamera(true);
                            buck.add(0, cameraRes);
                        }
                    }
                }
                at_top.setVisibility(View.GONE);
                if (mGridFragment == null) {
                    mGridFragment.setDisplayData(buck);
                } else {
                    mGridFragment.clearBitmapMemory();
                    mGridFragment.setContext(MultiSelectActivity.this);
                    mGridFragment.setDisplayData(buck);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.show(mGridFragment);
                    fragmentTransaction.commit();
                    try {
                        List<ImageMediaItem> mediaItems = chooseBarView.getMediaItem();
                        mGridFragment.itemAdd(mediaItems);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String bucketDispName = adapter.getBuckDisName(position);
                tx_title.setText(bucketDispName);
                MultiSelectActivity.this.mDropListLayout.setVisibility(View.GONE);
                iv_title.setImageDrawable(getResources()
                        .getDrawable(R.drawable.cp_icon_drop_down));
            }
        });

        // Called in onCreate so the launcher is registered before the activity starts.
        openCameraWithPermission();
        setConfigStyle(false);
        // Startup scan, whose result fills the grid through onScanFinish.
        AsyncMediaScan.getInstance().execute(this, (bucket) -> {
            onScanFinish(bucket);
            dismissProcessDialog();
        });
    }

    /**
     * Releases the adapter, the grid's bitmaps and the bar before super.onDestroy, and nulls each
     * field.
     */
    @Override
    protected void onDestroy() {
        if(adapter!=null){
            adapter.dispose();
        }
        adapter = null;
        if(mGridFragment != null){
            mGridFragment.clearBitmapMemory();
        }
        mGridFragment = null;

        if(chooseBarView!=null){
            chooseBarView.dispose();

        }
        chooseBarView = null;
        super.onDestroy();
    }

    /**
     * Example: a reported distance of 3 shows the scroll-to-top button; 2 or less hides it.
     */
    @Override
    public void onDistanceTop(int mDistanceTop) {
        if(mDistanceTop > 2){
            at_top.setVisibility(View.VISIBLE);
        }else{
            at_top.setVisibility(View.GONE);
        }
    }

    /**
     * Called after the bar has removed an item; recomputes the counter and button state from the
     * bar's remaining items and re-syncs the grid's selection marks.
     */
    @Override
    public void onItemDelete(ImageMediaItem mediaItem) {
        String string = String.format(confirm, chooseBarView.getItemCount(), maxPhotos);
        tx_middle.setText(string);
        boolean hasItem = chooseBarView.getItemCount() >= 1;
        this.setConfigStyle(hasItem);
        List<ImageMediaItem> mediaItems = chooseBarView.getMediaItem();
        if (mGridFragment != null) {
            mGridFragment.itemAdd(mediaItems);
        }
    }
    /**
     * Only the first back press, with repeat count 0, is routed to onBackImpl and consumed;
     * repeats and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackImpl();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Lets the selection bar drive the next and remove buttons through the same minPhotos rule.
     */
    @Override
    public void onNextShow(boolean show) {

        this.setConfigStyle(show);


    }

    /**
     * The camera tile starts the permission request; any other item goes through the max check in
     * addPhoto2ListBar.
     */
    @Override
    public void onPhotoSelected(ImageMediaItem mediaItem) {
        if (mediaItem.isCamera()) {
            onCameraClick();
        } else {
            addPhoto2ListBar(mediaItem);
        }
    }

    /**
     * Subclasses receive the final URIs and items once the bar reports completion through
     * onSelectFinish.
     */
    public abstract void onSelectPicturesFinish(List<Uri> uris, List<ImageMediaItem> items);

    @Override
    public void onSelectFinish(List<Uri> selectedPathList, List<ImageMediaItem> mediaItems) {
        onSelectPicturesFinish(selectedPathList, mediaItems);
    }

    /**
     * Next is shown only when hasItem is true and the bar holds at least minPhotos; remove is
     * shown whenever hasItem is true. Example: minPhotos 2 with one item shows remove but hides
     * next.
     */
    protected void setConfigStyle(boolean hasItem) {
        if(hasItem) {
            if(chooseBarView.getItemCount()>=minPhotos){
                mBtnNext.setVisibility(View.VISIBLE);
            }else{
                mBtnNext.setVisibility(View.GONE);
            }

            this.mBtnRemove.setVisibility(View.VISIBLE);
        }else{
            mBtnNext.setVisibility(View.GONE);
            this.mBtnRemove.setVisibility(View.GONE);
        }
    }

    public void setFirstImageIsCamera(boolean isCamera) {
        this.firstImageIsCamera = isCamera;
    }


    /**
     * If the grid is not built yet, the value waits in the field for initGridFragment; otherwise
     * it is also forwarded to the live fragment.
     */
    public void setGridViewColumnCnt(int cnt) {
        GridColumnCnt = cnt;
        if(mGridFragment != null)
        {
            mGridFragment.setGridColumns(cnt);
        }
    }

    public void setGridViewColumnSpacing(int spacing, int spacingRow) {
        GridColumnSpacingPix = spacing;
        GridRowSpacingPix = spacingRow;
        if(mGridFragment != null)
        {
            mGridFragment.setGridViewColumnSpacing(spacing, spacingRow);
        }
    }

    /**
     * Needs confirm and chooseBarView, both set in onCreate, so it must be called after they
     * exist. It resets the counter text to 0 of max whatever is already selected.
     */
    public void setMaxPickPhotos(int max)
    {
        String string = String.format(confirm,0,max);
        tx_middle.setText(string);
        chooseBarView.setMax(max);
        maxPhotos = max;
    }

    /**
     * Only read by setConfigStyle, so it takes effect on the next selection change.
     */
    public void setMinPhotos(int value) {
        minPhotos = value;
    }
}
