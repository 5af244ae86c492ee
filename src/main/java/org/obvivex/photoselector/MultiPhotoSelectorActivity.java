/*
 * Lets the user pick several photos from the device's media albums and hands their URIs to a
 * subclass through onPhotosChosen. onCreate starts an asynchronous media scan, and its callback
 * puts the first bucket into a PhotoGridFragment, with a camera tile at the head. Tapping the
 * title rescans and toggles the album list, and picking an album reuses or creates that same
 * fragment. Picks go into PhotoSelectBarView, which holds the selection and its count; after each
 * change the grid gets the bar's list back through itemAdd. Which OK button shows depends on
 * currentStep, so a subclass must call updateBottomButtons with a step before the first pick or
 * delete.
 */
package org.obvivex.photoselector;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.List;

import com.bumptech.glide.Glide;

import config.DisplayUtils;

import org.obvivex.collage.photoselector.CameraUtils;
import org.obvivex.collage.photoselector.PhotoGridFragment;
import org.obvivex.collage.photoselector.service.AsyncMediaScan;
import org.obvivex.collage.photoselector.service.MediaBucket;
import org.obvivex.collage.photoselector.view.OnListBarPhotoSelectListener;
import org.obvivex.collage.photoselector.view.PhotoSelectBarView;
import org.obvivex.collage.photoselector.view.adapter.BucketListAdapter;
import org.obvivex.photoselector.service.ImageMediaItem;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;
import org.obvivex.sysutillib.media.MediaItemRes;

public abstract class MultiPhotoSelectorActivity extends FragmentActivityTemplate implements
        PhotoGridFragment.OnPhotoItemSelected, OnListBarPhotoSelectListener {

    /**
     * Built anew from the latest scan each time the album list opens; it stays null until then,
     * and the album item click handler reads it.
     */
    BucketListAdapter albumAdapter;
    /**
     * Created once, by showFirstAlbum or by the first album click, and then reused for every later
     * album by swapping its display data.
     */
    PhotoGridFragment photoGridFragment;
    /**
     * Preference key and file name under which the number of full-size preview openings is
     * counted.
     */
    private static final String BIT_PHOTO_NUMBER = "BIT_PHOTO_NUMBER";
    private static final String BIT_PHOTO_COUNT = "BIT_PHOTO_COUNT";

    ListView listView;
    ImageView btBack;
    LinearLayout topTitleLayout;

    FrameLayout containerList;
    TextView titleText;
    ImageView titleIcon;
    PhotoSelectBarView photoChooseBarView;
    Button btOk1;
    Button btOk2;
    ImageView btOk3;
    View btRemove;
    View btRemove2;
    TextView middleText;
    /**
     * Upper bound on the number of items in the selection bar, checked in onPhotoSelected;
     * setMaxPickPhotos replaces it.
     */
    int maxPhotos = 9;
    /**
     * First argument passed to selectedFormat in every status text; the shown code never changes
     * it.
     */
    int selectedNum = 1;
    View atTopView;
    /**
     * Static, so every instance shares it; onCameraClick clears it just before the capture intent
     * is sent.
     */
    public static boolean cameraAllowed = true;
    ImageView albumPreview;

    /**
     * Receives the URI list the selection bar reports through onSelectFinish; the matching item
     * list is not passed on.
     */
    abstract public void onPhotosChosen(List selectedImagesPath);

    /**
     * Shows the first bucket of a scan result in a new grid fragment and closes the album list. An
     * empty bucket list makes all.get(0) throw; the catch turns that into a short toast, and a
     * null result gives a long one.
     */
    private void showFirstAlbum(MediaBucket results) {
        if (results != null) {
            containerList.setVisibility(View.GONE);
            titleIcon.setImageDrawable(getResources().getDrawable(R.drawable.drop_down));
            List all = results.getBucketList();
            try {
                // the first album gets a camera entry at its head
                if (((List) all.get(0)).size() > 0 && !((ImageMediaItem) ((List) all.get(0)).get(0)).isCamera()) {
                    // The camera marker is an empty item flagged as camera, so onPhotoSelected
                    // sends taps on it to onCameraClick instead of the selection bar.
                    MediaItemRes mi = new ImageMediaItem();
                    mi.setCamera(true);
                    ((List) all.get(0)).add(0, mi);
                }
                // The cell size passed is a quarter of the screen width, for example 270 pixels on
                // a 1080-pixel-wide screen.
                photoGridFragment = PhotoGridFragment.newInstance(DisplayUtils.getScreenWidth(this) / 4);
                photoGridFragment.setGridViewColumnSpacing(this.horizontalSpacing, this.verticalSpacing);
                photoGridFragment.setGridColumns(this.gridColumns);
                photoGridFragment.setContext(this);
                photoGridFragment.setOnPhotoItemSelected(this);
                photoGridFragment.setDisplayData((List) all.get(0));
                // This runs inside the scan callback, which may arrive after the activity has
                // saved its state; commitAllowingStateLoss does not throw in that case.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, photoGridFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "No picture!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Opens the album list when it is hidden and closes it otherwise. A null scan result leaves a
     * hidden list hidden and unchanged.
     */
    private void toggleAlbumList(MediaBucket results) {
        if (containerList.getVisibility() == View.GONE) {
            if (results != null) {
                containerList.setVisibility(View.VISIBLE);
                titleIcon.setImageDrawable(getResources().getDrawable(R.drawable.drop_up));
                List all = results.getBucketList();
                Log.v("lb", String.valueOf(all.size()));
                // The adapter gets the ListView before its data, then is installed on the list.
                albumAdapter = new BucketListAdapter(this);
                if (listView != null) {
                    albumAdapter.setListView(listView);
                }
                albumAdapter.setBuckets(results, all);
                listView.setAdapter(albumAdapter);

                showListAnimation();

            }

        } else {
            containerList.setVisibility(View.GONE);
            titleIcon.setImageDrawable(getResources().getDrawable(R.drawable.drop_down));
            // This fade leaves listView INVISIBLE, which is why showListAnimation sets it VISIBLE
            // again before its own animation.
            hideDictionaryList();
        }
    }

    /**
     * Clears the selection bar, then calls itemAdd with null so the grid drops its selection
     * marks; both remove buttons share this behaviour.
     */
    private View.OnClickListener createRemoveClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                photoChooseBarView.removeAll();
                if (photoGridFragment != null) {
                    photoGridFragment.itemAdd(null);
                }
            }
        };
    }

    private OnClickListener createTopTitleClickListener() {
        return new OnClickListener() {

            public void onClick(View v) {
                // Every title tap starts a new scan; the callback toggles the list and then
                // dismisses the progress dialog from the base activity. getMyContext is used
                // because this here is the click listener.
                AsyncMediaScan.getInstance().execute(getMyContext(), results -> {
                    toggleAlbumList(results);
                    dismissProcessDialog();
                });

            }
        };
    }

    private View.OnClickListener createOkClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bar holds the chosen items, so finishing starts there; the result comes back
                // to this activity through onSelectFinish.
                photoChooseBarView.ClickToNext();
            }
        };
    }

    /**
     * Returns how many times a photo was opened full size, or 0 if nothing has been stored yet.
     */
    public static int getTotalShowCount(Context context) {
        SharedPreferences spf = context.getSharedPreferences(BIT_PHOTO_COUNT, MODE_PRIVATE);
        return spf.getInt(BIT_PHOTO_NUMBER, 0);
    }

    private void hideNext() {
        updateBottomButtons(currentStep, false);
    }

    /**
     * Shows errorMsg as a long toast; errorMsg must not be null, because equals is called on it.
     */
    private void onCameraTakePictureException(String errorMsg) {
        String msg = null;
        if (errorMsg.equals(getResources().getString(R.string.pic_not_exist))) {
            msg = getResources().getString(R.string.pic_not_exist);
        } else {
            msg = errorMsg;
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Read, add one and write back: a stored 2 becomes 3. commit writes synchronously before
     * returning.
     */
    public static void setTotalShowCount(Context context) {
        int count = getTotalShowCount(context);
        SharedPreferences spf = context.getSharedPreferences(BIT_PHOTO_COUNT, MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt(BIT_PHOTO_NUMBER, ++count);
        editor.commit();
    }

    /**
     * Grid settings handed to the fragment when it is created; the spacing is set to 3 dp in
     * onCreate before the first scan starts.
     */
    private int gridColumns = 4;
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    private boolean flag = false;

    /**
     * Called right after finish in onBackImpl; it does nothing here, so a subclass can override it
     * to act on leaving.
     */
    public void backEvent() {

    }

    /**
     * The bar reports a removed item. The status text is rebuilt from the bar's new count, the OK
     * button is shown only while at least one item remains, and the grid is sent the remaining
     * list to update its marks.
     */
    @Override
    public void onItemDelete(ImageMediaItem item) {
        String str = String.format(selectedFormat, selectedNum, maxPhotos, photoChooseBarView.getItemCount());
        middleText.setText(str);
        if (photoChooseBarView.getItemCount() >= 1) {
            showNext();
        } else {
            hideNext();
        }

        List<ImageMediaItem> data = photoChooseBarView.getMediaItem();
        if (photoGridFragment != null)
            photoGridFragment.itemAdd(data);
    }

    /**
     * Gives anonymous listeners the activity as a Context, since this inside them is the listener.
     */
    public Context getMyContext() {
        return this;
    }

    /**
     * The camera tile starts a capture. Any other item is added only while the bar holds fewer
     * than maxPhotos: with the default 9 and nine items held, a toast is shown and nothing
     * changes.
     */
    @Override
    public void onPhotoSelected(ImageMediaItem item) {
        if (item.isCamera()) {
            onCameraClick();
        } else {
            int listSize = photoChooseBarView.getItemCount();
            if (listSize >= maxPhotos) {
                Toast.makeText(this, String.format(maxFormat, maxPhotos), Toast.LENGTH_SHORT).show();
                return;
            }

            photoChooseBarView.addItem(item);

            String str = String.format(selectedFormat, selectedNum, maxPhotos, photoChooseBarView.getItemCount());
            middleText.setText(str);
            // After a successful add the count is at least one, so in practice this branch shows
            // the OK button.
            if (photoChooseBarView.getItemCount() >= 1) {
                showNext();
            } else {
                this.hideNext();
            }

            List<ImageMediaItem> data = photoChooseBarView.getMediaItem();
            if (photoGridFragment != null)
                photoGridFragment.itemAdd(data);
        }

    }

    /**
     * Fades the album list out and makes it INVISIBLE when the fade ends; the end callback checks
     * listView again because the activity may have released its views by then.
     */
    public void hideDictionaryList() {
        if (listView == null)
            return;
        Animation dis = AnimationUtils.loadAnimation(this, R.anim.disappear);
        listView.startAnimation(dis);
        dis.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listView == null)
                    return;
                listView.clearAnimation();
                listView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Makes the album list visible and plays the appear animation; the listener takes no action.
     */
    private void showListAnimation() {
        if (listView == null)
            return;
        listView.setVisibility(View.VISIBLE);
        Animation app = AnimationUtils.loadAnimation(this, R.anim.appear);
        listView.startAnimation(app);
        app.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

        });
    }

    /**
     * Last step given to updateBottomButtons; showNext and hideNext reuse it, so a null value
     * would make the switch throw.
     */
    String currentStep;

    private void showNext() {
        updateBottomButtons(currentStep, true);
    }

    /**
     * Loads the photo into the full-size overlay without using Glide's memory cache, then counts
     * the opening. The tip shows while the stored count is 3 or less, so on the first three
     * openings and not from the fourth on. Any exception is printed and swallowed.
     */
    @Override
    public void onBigPhotoView(ImageMediaItem item) {
        try {
            Glide.with
                    (this)
                    .load(item.getImgUri())
                    .apply(new com.bumptech.glide.request.RequestOptions().skipMemoryCache(true))
                    .into(albumPreview);
            albumPreview.setVisibility(View.VISIBLE);

            setTotalShowCount(this);
            if (getTotalShowCount(this) <= 3) {
                Toast.makeText(this, "Click the picture return to the album", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both format strings are read from resources in onCreate. selectedFormat takes three integers
     * (selectedNum, the maximum and the current count), and maxFormat takes the maximum.
     */
    String selectedFormat;
    String maxFormat;

    /**
     * Records the step and shows or hides that step's OK button. Step "2" also moves the status
     * text 5 dp in and swaps which remove button shows, and step "3" sets the jump-to-top view's
     * bottom margin to 220 dp. Any other step string is only recorded.
     */
    protected void updateBottomButtons(String step, boolean showButton) {
        currentStep = step;
        switch (step) {
            case "1":
                if (showButton) {
                    btOk1.setVisibility(View.VISIBLE);
                } else {
                    btOk1.setVisibility(View.GONE);
                }
                break;
            case "2":
                FrameLayout.LayoutParams paramsmini = (FrameLayout.LayoutParams) middleText.getLayoutParams();
                paramsmini.leftMargin = DisplayUtils.dp2px(this, 5);
                btRemove2.setVisibility(View.VISIBLE);
                btRemove.setVisibility(View.GONE);
                if (showButton) {
                    btOk2.setVisibility(View.VISIBLE);
                } else {
                    btOk2.setVisibility(View.GONE);
                }
                break;
            case "3":
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) atTopView.getLayoutParams();
                params1.bottomMargin = DisplayUtils.dp2px(this, 220);
                if (showButton) {
                    btOk3.setVisibility(View.VISIBLE);
                } else {
                    btOk3.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Handles the camera result. Results other than RESULT_OK, and other request codes, are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 2 is the request code used by onCameraClick
            if (requestCode == 2) {
                // The path is the one CameraUtils kept when the capture uri was created;
                // without it there is no file to add.
                if (TextUtils.isEmpty(CameraUtils.sCameraPath)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(MultiPhotoSelectorActivity.this, "Photo disappeared,please take another photo", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                File file = new File(CameraUtils.sCameraPath);
                Uri imageFileUri = Uri.fromFile(file);     //得到SDCard的URI
                // The captured file must exist before it is used; it is wrapped as a camera photo
                // item and sent through onPhotoSelected, so the count limit and the bar updates
                // apply to it too.
                if (file.exists()) {
                    ImageMediaItem mi = new ImageMediaItem();
                    mi.setCameraPicPathname(CameraUtils.sCameraPath);
                    mi.setCameraPic(imageFileUri);
                    mi.setCameraPhoto(true);
                    onPhotoSelected(mi);
                } else {
                    onCameraTakePictureException(getResources().getString(R.string.pic_not_exist));
                }
            }
        }
    }

    /**
     * Back closes the album list first, then the full-size preview, and only finishes the activity
     * when both are hidden.
     */
    public void onBackImpl() {
        if (containerList.getVisibility() == View.GONE) {
            if(albumPreview.getVisibility() == View.GONE){
                finish();
                backEvent();
            }else{
                albumPreview.setVisibility(View.GONE);
            }
        } else {
            titleIcon.setImageDrawable(getResources().getDrawable(R.drawable.drop_down));
            containerList.setVisibility(View.GONE);
        }
    }

    /**
     * Capture needs mounted external storage. The output URI comes from CameraUtils, and the
     * write-permission flag lets the camera app write to it.
     */
    public void onCameraClick() {
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            cameraAllowed = false;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  //创建隐式意图
            Uri imageUri = CameraUtils.getOutputMediaFileUri(this);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); //设置照片的输出路径
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 2); //启动相机
        } else {
            onCameraTakePictureException(getResources().getString(R.string.sd_not_exist));
        }
    }

    /**
     * requestWindowFeature must come before setContentView, as Android requires. The views are
     * bound, the OK buttons start hidden, the status text starts at a count of 0, and the media
     * scan is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ps_multi_selector);

        middleText = (TextView) findViewById(R.id.tx_middle);
        albumPreview = (ImageView)findViewById(R.id.album_preview);
        albumPreview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                albumPreview.setVisibility(View.GONE);
            }
        });
        topTitleLayout = (LinearLayout) findViewById(R.id.top_title_layout);
        topTitleLayout.setOnClickListener(createTopTitleClickListener());
        atTopView = findViewById(R.id.at_top);
        // Scrolls the grid to its top and hides this shortcut; it does nothing until the grid
        // fragment exists.
        atTopView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (photoGridFragment != null) {
                    photoGridFragment.atTopList();
                    atTopView.setVisibility(View.GONE);
                }
            }
        });

        containerList = (FrameLayout) findViewById(R.id.container_list);
        listView = (ListView) findViewById(R.id.listView1);
        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        btRemove = findViewById(R.id.bt_remove);
        btRemove2 = findViewById(R.id.bt_remove2);
        btRemove.setOnClickListener(createRemoveClickListener());
        btRemove2.setOnClickListener(createRemoveClickListener());

        btOk1 = (Button) findViewById(R.id.btOK_1);
        btOk2 = (Button) findViewById(R.id.btOK_2);
        btOk3 = (ImageView) findViewById(R.id.btOK_3);
        btOk1.setVisibility(View.GONE);
        btOk2.setVisibility(View.GONE);
        btOk3.setVisibility(View.GONE);

        btOk1.setOnClickListener(createOkClickListener());
        btOk2.setOnClickListener(createOkClickListener());
        btOk3.setOnClickListener(createOkClickListener());

        selectedFormat = getResources().getString(R.string.photo_selected);
        maxFormat = getResources().getString(R.string.max_photo_selected);
        // With the defaults the arguments are 1, 9 and 0.
        String str = String.format(selectedFormat, selectedNum, maxPhotos, 0);
        middleText.setText(str);

        // Set before the scan starts so that showFirstAlbum can pass 3 dp spacing on to the new
        // fragment.
        horizontalSpacing = verticalSpacing = DisplayUtils.dp2px(this, 3);
        AsyncMediaScan.getInstance().execute(this, results -> {
            showFirstAlbum(results);
            dismissProcessDialog();
        });
        titleText = (TextView) findViewById(R.id.tx_title);
        titleIcon = (ImageView) findViewById(R.id.iv_title);
        btBack = (ImageView) findViewById(R.id.btBack);
        btBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackImpl();
            }
        });

        photoChooseBarView = (PhotoSelectBarView) findViewById(R.id.photoChooseBarView1);
        photoChooseBarView.setOnChooseClickListener(this);

        // Opening an album puts a camera tile at its head if one is missing, then either builds
        // the grid fragment or refills the existing one. A reused grid has its bitmaps cleared,
        // gets the new list and the bar's current selection, and the title shows the album's
        // display name.
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each adapter item is the list of media items in one album.
                List itemsList = (List) (albumAdapter.getItem(position));
                if (itemsList != null && itemsList.size() > 0) {
                    if (!((ImageMediaItem) itemsList.get(0)).isCamera()) {
                        MediaItemRes mi = new ImageMediaItem();
                        mi.setCamera(true);
                        itemsList.add(0, mi);
                    }
                }
                atTopView.setVisibility(View.GONE);
                if (photoGridFragment == null) {
                    photoGridFragment = PhotoGridFragment.newInstance(DisplayUtils.getScreenWidth(MultiPhotoSelectorActivity.this) / 4);
                    photoGridFragment.setGridViewColumnSpacing(horizontalSpacing, verticalSpacing);
                    photoGridFragment.setGridColumns(gridColumns);
                    photoGridFragment.setContext(MultiPhotoSelectorActivity.this);
                    photoGridFragment.setOnPhotoItemSelected(MultiPhotoSelectorActivity.this);
                    photoGridFragment.setDisplayData(itemsList);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, photoGridFragment).commitAllowingStateLoss();
                } else {
                    // Clears the bitmaps held for the previous album before new data is set.
                    photoGridFragment.clearBitmapMemory();
                    photoGridFragment.setContext(MultiPhotoSelectorActivity.this);
                    photoGridFragment.setDisplayData(itemsList);

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.show(photoGridFragment);
                    transaction.commitAllowingStateLoss();

                    try {
                        List<ImageMediaItem> data = photoChooseBarView.getMediaItem();
                        photoGridFragment.itemAdd(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                String title = albumAdapter.getBuckDisName(position);
                titleText.setText(title);
                containerList.setVisibility(View.GONE);
                titleIcon.setImageDrawable(getResources().getDrawable(R.drawable.drop_down));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Releases the adapter, the grid's bitmaps and the selection bar, then drops the references
     * before the base class is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (albumAdapter != null)
            albumAdapter.dispose();
        albumAdapter = null;
        if (photoGridFragment != null) {
            photoGridFragment.clearBitmapMemory();
        }
        photoGridFragment = null;
        if (photoChooseBarView != null) {
            photoChooseBarView.dispose();
        }
        photoChooseBarView = null;
        super.onDestroy();
    }

    /**
     * The jump-to-top view shows only when the reported distance is above 2: a distance of 3 shows
     * it, and 2 hides it.
     */
    @Override
    public void onDistanceTop(int distance) {
        if (distance > 2) {
            atTopView.setVisibility(View.VISIBLE);
        } else {
            atTopView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first back press is handled; repeats from a held key go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackImpl();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    /**
     * Only the URI list is passed on; the selected item objects are ignored here.
     */
    @Override
    public void onSelectFinish(List<Uri> selectedImagesPath, List<ImageMediaItem> selectedImages) {
        onPhotosChosen(selectedImagesPath);
    }

    /**
     * This callback from the bar is ignored.
     */
    @Override
    public void onNextShow(boolean isShow) {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 设置最多选择图片个数
     */
    public void setMaxPickPhotos(int num) {
        // Must run after onCreate, because selectedFormat, middleText and the bar are bound there.
        // It also resets the shown count to 0: num 6 gives the arguments 1, 6 and 0.
        String str = String.format(selectedFormat, selectedNum, num, 0);
        middleText.setText(str);
        photoChooseBarView.setMax(num);
        maxPhotos = num;
    }
}
