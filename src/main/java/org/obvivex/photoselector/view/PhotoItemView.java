/*
 * Square grid cell for a photo picker that shows either a camera icon (position 0 with a camera
 * item) or a center-cropped thumbnail that Glide loads from the item's content URI. setDataItem
 * binds the item and listener, then updateSelectionCount turns how often the item's id appears in
 * the selected list into a count badge, and updateCountBadge or resetBadge decide whether the
 * enlarge button shows. Taps on the thumbnail or camera icon report onCheckChanged(position), and
 * taps on the enlarge button report onBigClick(position). The badge methods read the bound item,
 * so setDataItem must run first.
 */
package org.obvivex.photoselector.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import org.obvivex.photoselector.R;
import org.obvivex.photoselector.PhotoGridAdapter2;
import org.obvivex.photoselector.service.ImageMediaItem;

public class PhotoItemView extends FrameLayout {

    private ImageView imageView, cameraIcon, bigView;
    private CheckBox checkBox;
    private TextView selectedCountText;
    private GridView gridView = null;

    private ImageMediaItem item;
    PhotoGridAdapter2.PhotoClickListener listener;

    /**
     * When true, every path that touches bigView keeps it hidden, so cells never offer the enlarge
     * button.
     */
    boolean cameraMode;

    public PhotoItemView(Context context, boolean cameraMode) {
        super(context);
        this.cameraMode = cameraMode;
        initViews();
    }


    private void initViews() {
        // Inflating with this as root attaches the layout to this view and returns it, so the
        // lookups below search the inflated children.
        ViewGroup viewGroup = (ViewGroup) inflate(getContext(), R.layout.view_photo_item, this);
        imageView = (ImageView) findViewById(R.id.imgView);
        cameraIcon = (ImageView) findViewById(R.id.img_camera);
        bigView = (ImageView) findViewById(R.id.img_big_view);

        selectedCountText = (TextView) findViewById(R.id.selected_pic_tv);
        checkBox = (CheckBox) viewGroup.findViewById(R.id.checkBox1);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }


    public void updateSelectionCount(List<ImageMediaItem> photoList, int position) {
        int count = 0;
        if (photoList != null && photoList.size() > 0) {

            try {
                // Calls updateCountBadge on each pass, so the badge ends on the full count; for
                // selected ids [A, B, A] and item A the count goes 1, 1, 2 and the badge reads 2,
                // while no match leaves 0 and hides it.
                for (ImageMediaItem dataItem : photoList) {
                    if (dataItem.getImgId().equals(item.getImgId())) {
                        count = count + 1;
                        updateCountBadge(count,position);
                    } else {
                        updateCountBadge(count,position);
                    }
                }
            } catch (Exception e) {
                // An exception in the loop, such as a NullPointerException from a null id, is
                // printed and the badge keeps what the last completed call set.
                e.printStackTrace();
            }
        } else {
            resetBadge(position);

        }
    }

    public void updateCountBadge(int count, int position) {
        if (count > 0) {
            selectedCountText.setText("" + count);
            selectedCountText.setVisibility(View.VISIBLE);
            // A positive count hides the enlarge button, except on the camera cell at position 0,
            // which setDataItem already hid.
            if(!(position == 0 && item.isCamera())){
                bigView.setVisibility(View.GONE);
            }
        } else {
            selectedCountText.setVisibility(View.GONE);
            // A zero count restores the enlarge button per cameraMode, but only for photo cells
            // away from position 0.
            if(position != 0 && !item.isCamera()){
                if (cameraMode) {
                    bigView.setVisibility(View.GONE);
                } else {
                    bigView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    public void clearImage() {
        // Called at the start of each bind so a reused cell shows no earlier bitmap before the new
        // load lands.
        imageView.setImageBitmap(null);
    }

    public void resetBadge(int position) {
        selectedCountText.setVisibility(GONE);
        if(position != 0 && !item.isCamera()){
            if (cameraMode) {
                bigView.setVisibility(View.GONE);
            } else {
                bigView.setVisibility(View.VISIBLE);
            }

        }
    }

    public ImageMediaItem getmItem() {
        return item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // 高度和宽度一样
        int childHeightSize = getMeasuredHeight();

        // Height is replaced by the exact measured width, so a cell 300px wide measures 300x300
        // whatever height its parent offers.
        widthMeasureSpec = MeasureSpec
                .makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setDataItem(final ImageMediaItem mItem, final int position, final PhotoGridAdapter2.PhotoClickListener listener, final List<ImageMediaItem> selectedPhotoList, int gridWidth, int gridHeight) {
        // A null item leaves the cell and its click listeners as they were.
        if (mItem == null) {
            return;
        }
        clearImage();
        this.listener = listener;
        this.item = mItem;

        if (position == 0 && mItem.isCamera()) {
            // Camera cell: the thumbnail goes INVISIBLE rather than GONE, so it keeps its layout
            // space, and badge and enlarge button are hidden.
            imageView.setBackgroundColor(Color.parseColor("#3E3E3E"));
            imageView.setVisibility(INVISIBLE);

            Glide.with(getContext()).asDrawable().load(R.drawable.item_photo_camera).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(cameraIcon);
            cameraIcon.setVisibility(VISIBLE);
            bigView.setVisibility(View.GONE);
            selectedCountText.setVisibility(View.GONE);

        } else {
            cameraIcon.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            if (cameraMode) {
                bigView.setVisibility(View.GONE);
            } else {
                bigView.setVisibility(View.VISIBLE);
            }

            // 设置ImageView的图片
            Glide.with(getContext()).asDrawable().load(item.getImgUri()).thumbnail().apply(new RequestOptions().centerCrop()).into(imageView);
            // Runs after item is assigned above, since the count compares each selected id against
            // it.
            updateSelectionCount(selectedPhotoList, position);
        }
        // Listeners are replaced on every bind and capture this bind's position and listener, so a
        // reused cell reports its current position.
        cameraIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCheckChanged(position);
                }
            }
        });

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCheckChanged(position);
                }

            }
        });

        bigView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBigClick(position);
                }
            }
        });
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }


    public void setSelectViewVisable(boolean show) {
        if (show) {
            // INVISIBLE rather than GONE keeps the selection view's space in the layout.
            findViewById(R.id.imgSelectView).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.imgSelectView).setVisibility(INVISIBLE);
        }
    }
}
