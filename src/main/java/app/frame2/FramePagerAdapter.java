/*
 * Serves a caller-supplied list of Views as ViewPager pages. Each page's key object is the View
 * itself: instantiateItem adds the View to the container and returns it, and destroyItem removes
 * the same View. The list is shared with the caller, not copied.
 */
package app.frame2;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class FramePagerAdapter extends PagerAdapter
{
	private List frames;
	
	public FramePagerAdapter(List frameViews )
	{
		frames = frameViews;
		
	}
	  @Override
	  public void destroyItem(ViewGroup container, int position, Object object) {
	    container.removeView( (View)frames.get(position));
	  }

	  @Override
	  public int getCount() {
	    return frames.size();
	  }

	  @Override
	  public Object instantiateItem(ViewGroup container, int position) {
	    container.addView((View)frames.get(position));

	    return frames.get(position);
	  }

	  @Override
	  public boolean isViewFromObject(View view, Object object) {
	    // Identity comparison works because instantiateItem returns the View as the key.
	    return view == object;
	  }

	}
