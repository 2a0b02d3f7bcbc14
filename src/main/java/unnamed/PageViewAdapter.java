/*
 * Serves a list of ready-made Views to a ViewPager. Each page object is the View itself, added to
 * the container when the page is instantiated and removed when the pager destroys it.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager页面适配器，供ViewPager使用
 */
public class PageViewAdapter extends PagerAdapter {

	private List<View> views = null;

	public PageViewAdapter (List<View> views) {
		this.views = views;
	}

	public void setViews (List<View> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount () {
		return views.size();
	}

	@Override
	public boolean isViewFromObject (View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition (Object object) {
		// The inherited result marks every page as unchanged, so after notifyDataSetChanged the
		// pager keeps its current page views.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem (ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem (ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

}
