/*
 * Shows image media items as a thumbnail grid and passes taps and scroll position on to a host
 * listener. The host sets options (selection mode, column count, spacing, context, listener) on
 * the fragment. onCreateView picks a layout by selection mode and applies those options, and
 * setDisplayData builds a fresh adapter whose click callbacks forward items to the
 * OnPhotoItemSelected listener. The same formula, from screen size, columns and spacing, sizes
 * thumbnails in onCreateView, setDisplayData and setGridColumns. Most adapter calls check for a
 * missing view or adapter, but itemAdd and removeAll need the adapter to exist.
 */
package org.obvivex.collage.photoselector;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.List;

import org.obvivex.photoselector.service.ImageMediaItem;

import config.DisplayUtils;

public class PhotoGridFragment extends Fragment implements AdapterView.OnItemClickListener {
    private final static String TAG = "PhotoGridFragment";

    private List<ImageMediaItem> mData;
    private GridView mGridView;
    private PhotoGridAdapter mAdapter;
    /**
     * Host callback; every forward to it is skipped while it is null.
     */
    private OnPhotoItemSelected itemSelectedListener;
    /**
     * Built in setDisplayData; onCreateView passes whatever value it holds at that moment when it
     * has to create the adapter itself.
     */
    PhotoGridAdapter.OnItemClickListener onItemClickListener;
    /**
     * Read only when the layout is inflated and when adapters are built, so it must be set before
     * onCreateView or setDisplayData to take effect.
     */
    private boolean isSingleSelector = false;
    private Context context;

    private int gridColumnCnt = 4;//gridView列数
    private int GridColumnSpacingPix = 0; // 水平间隙
    private int GridRowSpacingPix = 0;

    public static PhotoGridFragment newInstance(String extra_tag) {
        PhotoGridFragment fragment = new PhotoGridFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", extra_tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PhotoGridFragment newInstance(int thumbPicWidth) {
        PhotoGridFragment fragment = new PhotoGridFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("thumbPicWidth", thumbPicWidth);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public interface OnPhotoItemSelected {
        void onPhotoSelected(ImageMediaItem photoItem);

        void onBigPhotoView(ImageMediaItem photoItem);

        /**
         * onDistanceTop receives the getScrollY estimate each time the grid's scroll state
         * changes.
         */
        void onNextShow(boolean isShow);
        void onDistanceTop(int dis);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A context given through setContext wins; otherwise the hosting activity is used.
        if (context == null) context = getActivity();
        View view;
        if (isSingleSelector)
            view = inflater.inflate(R.layout.cp_single_select_fragment, container, false);
        else
            view = inflater.inflate(R.layout.cp_multi_select_fragment, container, false);


        mGridView = (GridView) view.findViewById(R.id.gridView);
        mGridView.setNumColumns(gridColumnCnt);
        mGridView.setVerticalSpacing(GridRowSpacingPix);
        mGridView.setHorizontalSpacing(GridColumnSpacingPix);

        // If setDisplayData ran before the view existed, its adapter is kept here so the data is
        // not lost.
        if (mAdapter == null)
            mAdapter = new PhotoGridAdapter(getActivity(), onItemClickListener, isSingleSelector);

        //缩略图大小
        int wPix = (DisplayUtils.getScreenWidth(context) - GridColumnSpacingPix * (gridColumnCnt + 1)) / gridColumnCnt;
        // Cell width is the screen width minus spacing at both edges and between columns, split
        // over the columns: 1080 px wide, spacing 8, 4 columns gives (1080 - 40) / 4 = 260. The
        // second value is the number of whole cells of that width that fit the screen height, plus
        // two, times the columns, plus three: 1920 / 260 = 7, (7 + 2) * 4 + 3 = 39. wPix must be
        // positive or this division throws ArithmeticException.
        int hPix = (DisplayUtils.getScreenHeight(context) / wPix + 2) * gridColumnCnt + 3;

        mAdapter.setThumbBitmapInfo(wPix, hPix);

        mGridView.setAdapter(mAdapter);

        // Only scroll state changes report the distance; onScroll is empty, so nothing is reported
        // frame by frame during a scroll.
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onDistanceTop(getScrollY());
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the grid's own scrolling and item clicks.
                return false;
            }
        });


        return view;
    }


    public void setDisplayData(List<ImageMediaItem> photoItems) {
        // The old adapter is cleared before it is replaced.
        clearBitmapMemory();
        mData = photoItems;
        onItemClickListener = new PhotoGridAdapter.OnItemClickListener() {
            @Override
            public void onPhotoClick(int pos) {
                if (itemSelectedListener != null) {
                    // The item is looked up in whatever mAdapter holds at click time.
                    ImageMediaItem photoItem = (ImageMediaItem) mAdapter.getItem(pos);
                    itemSelectedListener.onPhotoSelected(photoItem);

                }
            }

            @Override
            public void onBigClick(int pos) {
                if (itemSelectedListener != null) {
                    ImageMediaItem photoItem = (ImageMediaItem) mAdapter.getItem(pos);
                    itemSelectedListener.onBigPhotoView(photoItem);
                }
            }

            @Override
            public void onNextButtonShow(boolean isShow) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onNextShow(isShow);
                }
            }
        };

        // Uses the context field, so it must have been set through setContext or onCreateView
        // first.
        mAdapter = new PhotoGridAdapter(context, onItemClickListener, isSingleSelector);

        mAdapter.setPhotoItems(mData);
        // Without a grid yet, onCreateView later attaches this adapter, because mAdapter is no
        // longer null.
        if (mGridView != null) {
            mGridView.setAdapter(mAdapter);

            mGridView.setNumColumns(gridColumnCnt);
            mGridView.setVerticalSpacing(GridRowSpacingPix);
            mGridView.setHorizontalSpacing(GridColumnSpacingPix);

            //缩略图大小
            int wPix = (DisplayUtils.getScreenWidth(context) - GridColumnSpacingPix * (gridColumnCnt + 1)) / gridColumnCnt;
            int hPix = (DisplayUtils.getScreenHeight(context) / wPix + 2) * gridColumnCnt + 3;

            mAdapter.setThumbBitmapInfo(wPix, hPix);
        }

    }
    public void atTopList() {
        if (mGridView != null) {
            mGridView.smoothScrollToPositionFromTop(0,0);
        }
    }
    /**
     * 设置是否单选。
     */
    public void setSingleSelector(boolean isSingleSelector) {
        this.isSingleSelector = isSingleSelector;
    }

    /**
     * 设置图片浏览器网格布局的列数.
     */
    public void setGridColumns(int cnt) {
        this.gridColumnCnt = cnt;
        if (mGridView != null) {
            mGridView.setNumColumns(gridColumnCnt);

            // 设置缩略图大小
            if (mAdapter != null) {
                // Recomputed only when both grid and adapter exist; otherwise the next
                // onCreateView or setDisplayData uses the new column count.
                int wPix = (DisplayUtils.getScreenWidth(context) - GridColumnSpacingPix * (gridColumnCnt + 1)) / gridColumnCnt;
                int hPix = (DisplayUtils.getScreenHeight(context) / wPix + 2) * gridColumnCnt + 3;

                mAdapter.setThumbBitmapInfo(wPix, hPix);
            }
        }
    }

    /**
     * Thumbnail size is not recomputed here; the new column spacing enters the width only at the
     * next size computation.
     */
    public void setGridViewColumnSpacing(int columnPix, int rowPix) {
        this.GridColumnSpacingPix = columnPix;
        this.GridRowSpacingPix = rowPix;
        if (mGridView != null) {
            mGridView.setVerticalSpacing(rowPix);
            mGridView.setHorizontalSpacing(GridColumnSpacingPix);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置选择照片监听器
     */
    public void setOnPhotoItemSelected(OnPhotoItemSelected itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * 家新的数据
     */
    public void addImageMediaItem(@NonNull ImageMediaItem photoItem, int nextIndex) {
        // Valid indexes run from 0 to size inclusive, where size appends; an index out of that
        // range, or no data yet, is silently ignored.
        if (mData != null && nextIndex >= 0 && nextIndex <= mData.size()) {
            mData.add(nextIndex, photoItem);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public int getScrollY() {
        // Needs the view to exist. The estimate assumes every row is as tall as the first visible
        // child. For example, position 8 with 4 columns, height 270 and top -50 give 590.
        View view = mGridView.getChildAt(0);
        if (view == null) {
            return 0;
        }
        int firstVisiblePosition = mGridView.getFirstVisiblePosition();
        int top = view.getTop();
        int height = view.getHeight();
        int position = (firstVisiblePosition / gridColumnCnt) * height;
        position = - top + position;
        return position;
    }

    /**
     * Needs the adapter from onCreateView or setDisplayData; with none, this throws
     * NullPointerException.
     */
    public void itemAdd(List<ImageMediaItem> list){
        mAdapter.setItemClickAdd(list);

    }

    @Override
    public void onDestroy() {
        // Adapter contents are cleared before the fragment's own teardown runs.
        clearBitmapMemory();
        super.onDestroy();
    }

    public void clearBitmapMemory() {
        if (mAdapter != null) {
            mAdapter.clearAll();
        }
    }

    public void dispose() {
        if (mAdapter != null) {
            mAdapter.dispose();
        }
    }

    /**
     * Unlike clearBitmapMemory, there is no null check here. The grid is also notified so it
     * redraws empty.
     */
    public void removeAll() {
        mAdapter.clearAll();
        mAdapter.notifyDataSetChanged();
    }
}
