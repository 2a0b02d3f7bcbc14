/*
 * Supplies tabbed DynamicListFragment pages and their titles to a FragmentPagerAdapter, with
 * titles and fragments kept as parallel lists indexed by page position. setData replaces both
 * lists' contents and refreshes the pager.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabPagerAdapter2 extends FragmentPagerAdapter {
    protected List<DynamicListFragment> fragments = new ArrayList<>();
    protected List<String> titles = new ArrayList<>();

    public FragmentTabPagerAdapter2(FragmentManager fm,
                                    List<DynamicListFragment> fragments,
                                    List<String> titles) {
        super(fm);
        this.fragments = fragments;
        if (this.titles != null) {
            this.titles = titles;
        }
        // A null fragments argument becomes an empty list, so later clear and addAll calls have a
        // list to work on.
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
        if (this.titles == null) {
            this.titles = new ArrayList<>();
        }
    }

    public FragmentTabPagerAdapter2(FragmentManager fm) {
        this(fm, null, null);
    }

    /**
     * The held lists are cleared in place before copying, so passing the very lists the adapter
     * holds would leave both empty. data and xxx should match in length, since getPageTitle
     * indexes titles by page position.
     */
    public void setData(List<String> data, List<DynamicListFragment> xxx) {
        titles.clear();
        fragments.clear();
        titles.addAll(data);
        fragments.addAll(xxx);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return isEmpty() ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return isEmpty() ? 0 : fragments.size();
    }

    public boolean isEmpty() {
        return fragments == null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
