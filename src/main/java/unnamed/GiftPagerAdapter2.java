/*
 * ViewPager adapter whose pages are a list of prebuilt GridViews, added to and removed from the
 * pager by position.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

public class GiftPagerAdapter2 extends PagerAdapter {
	private ArrayList<GridView> pages;

	public GiftPagerAdapter2(ArrayList<GridView> pages) {
		this.pages = pages;
	}

	public int getCount() {
		return pages.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}

	/**
	 * POSITION_NONE makes the pager discard and rebuild every page on notifyDataSetChanged, which
	 * is what lets setPages followed by a notify show the new list.
	 */
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		// Positions past the end of the list are ignored, so a shrunken list does not throw;
		// instantiateItem then returns null for them.
		if(position < pages.size())
			((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		if(position < pages.size())
			((ViewPager) container).addView(pages.get(position));
		return position < pages.size()?pages.get(position):null;
	}

	public ArrayList<GridView> getPages() {
		return pages;
	}

	public void setPages(ArrayList<GridView> pages) {
		this.pages = pages;
	}

}
