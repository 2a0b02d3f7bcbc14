/*
 * Pager adapter that serves CategoryListViewModel fragments from a list given through
 * setFragments. Until that list is set, the count is 0 and getItem returns null.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<CategoryListViewModel> fragments;

    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Stores the list reference as given. The pager does not refresh until notifyDataSetChanged is
     * called.
     */
    public void setFragments(ArrayList<CategoryListViewModel> fragments) {
        this.fragments = fragments;
    }
}
