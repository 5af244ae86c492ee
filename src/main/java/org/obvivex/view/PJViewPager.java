/*
 * A ViewPager whose swipe paging can be switched off with the public enabled flag. When the flag
 * is off, or when the pager is on page 0 with no child views, touch events are neither intercepted
 * nor consumed, so they pass on to other views.
 */
package org.obvivex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PJViewPager extends ViewPager {
    /**
     * Checked on every touch event, so a change takes effect with the next event.
     */
    public boolean enabled = true;

    public PJViewPager(Context context) {
        super(context);
    }

    public PJViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (enabled) {
            if (this.getCurrentItem() == 0 && this.getChildCount() == 0) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (enabled) {
            if (this.getCurrentItem() == 0 && this.getChildCount() == 0) {
                return false;
            }
            return super.onTouchEvent(ev);
        }
        return false;
    }
}
