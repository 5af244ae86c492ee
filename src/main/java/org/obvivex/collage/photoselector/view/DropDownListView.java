/*
 * A ListView that allows a longer bounce when the list is moving toward later items.
 * setOnScrollListener wraps the caller's listener, and the wrapper sets isDown from changes in the
 * first visible position. overScrollBy reads isDown and, when it is true, passes a density-scaled
 * overscroll limit and a doubled vertical scroll range. isDown changes only once
 * setOnScrollListener has been called. Until then every overscroll uses the values the framework
 * supplies.
 */
package org.obvivex.collage.photoselector.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.AbsListView;
import android.widget.ListView;

public class DropDownListView extends ListView {

	private Context mContext; 
	
	private static final int MAX_OVERSCROLL_Y = 150; // 越界回弹最大的距离

	/**
	 * MAX_OVERSCROLL_Y converted from dp to pixels; at density 2.0 this is 300 px.
	 */
	private int newMaxOverScrollY;
	
	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context ;
		init();
	}

	public DropDownListView(Context context) {
		super(context);
		mContext = context ;
		init();
	}

	
	private void init() {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		newMaxOverScrollY = (int) (MAX_OVERSCROLL_Y * metrics.density);
	}
	
	private boolean isDown = false;
	private int lastVisibleItemPosition = 0;
	/**
	 * Multiplier for scrollRangeY while moving down; a range of 1000 becomes 2000.
	 */
	private static final float SCROLL_RANGE = 2f ;
	@SuppressLint("NewApi")
	@Override
	protected boolean overScrollBy(int deltaX, final int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if(isDown){
			// When moving down, the framework's maxOverScrollY is replaced by newMaxOverScrollY.
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, (int) (scrollRangeY*SCROLL_RANGE), maxOverScrollX, newMaxOverScrollY, isTouchEvent);
		}else{
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
					isTouchEvent);
		}
		
	}

	private boolean scrollFlag = false;// 标记是否滑动
	
	@Override
	public void setOnScrollListener(final OnScrollListener l) {
		super.setOnScrollListener(new OnScrollListener() {

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			    // The caller's listener is notified first, so it sees every event even when the
			    // direction check below returns early.
			    if (l != null) l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			    // An unchanged first position returns early, keeping both isDown and
			    // lastVisibleItemPosition as they were.
			    if (firstVisibleItem < lastVisibleItemPosition) {
			        isDown = false;
			    } else if (firstVisibleItem > lastVisibleItemPosition) {
			        isDown= true;
			    } else return;
			    lastVisibleItemPosition = firstVisibleItem;
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (l != null) l.onScrollStateChanged(view, scrollState);
				
				switch (scrollState) {
				// 当不滚动时
				case OnScrollListener.SCROLL_STATE_IDLE:
					scrollFlag = false;
					getLastVisiblePosition();
					getCount();
					getFirstVisiblePosition();
					break;
				// 滚动时
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// scrollFlag is true during both finger-driven scrolling and fling, and false
					// once scrolling goes idle.
					scrollFlag = true;
					break;
				// 惯性滚动
				case OnScrollListener.SCROLL_STATE_FLING:
					scrollFlag = true;
					break;
				}
				
			}	
		});
	}
	
}
