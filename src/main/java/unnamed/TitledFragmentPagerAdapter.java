/*
 * Feeds a pager's fragment adapter from two lists matched by index. Pages back getItem and
 * getCount, titles back getPageTitle, and setData swaps both lists' contents before notifying the
 * pager.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TitledFragmentPagerAdapter extends FragmentPagerAdapter {
    protected List<WebViewForH5ModuleFragment> pages = new ArrayList<WebViewForH5ModuleFragment>();
    protected List<String> titles = new ArrayList<String>();

    /**
     * Lists are kept by reference, not copied; a null argument leaves an empty list instead.
     */
    public TitledFragmentPagerAdapter(FragmentManager fm,
                                      List<WebViewForH5ModuleFragment> pages, List<String> titles) {
        super(fm);
        if (pages != null) {
            this.pages = pages;
        }

        if (this.titles != null) {
            this.titles = titles;
        }
        if (this.pages == null) {
            this.pages = new ArrayList<WebViewForH5ModuleFragment>();
        }
        if (this.titles == null) {
            this.titles = new ArrayList<String>();
        }
    }

    public TitledFragmentPagerAdapter(FragmentManager fm) {
        this(fm, null, null);
    }

    /**
     * Both arguments must be non-null, or addAll throws after the old contents were already
     * cleared.
     */
    public void setData(List<String> titles, List<WebViewForH5ModuleFragment> pages) {
        this.titles.clear();
        this.pages.clear();

        this.titles.addAll(titles);
        this.pages.addAll(pages);

        notifyDataSetChanged();
    }

    public WebViewForH5ModuleFragment getFragmentAt(int index) {
        if (isPagesNull()) {
            return null;
        }
        return pages.get(index);
    }

    @Override
    public int getCount() {
        return isPagesNull() ? 0 : pages.size();
    }

    public boolean isPagesNull() {
        return pages == null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With three pages and two titles, position 2 gets a null title rather than an exception.
        return position < titles.size() ? titles.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragmentAt(position);
    }
}
