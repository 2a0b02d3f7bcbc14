/*
 * Feeds a ViewPager with fragments and tab titles kept in two parallel lists, where title i labels
 * fragment i. The page count comes from the fragment list alone, so extra titles are ignored and
 * missing ones fall back to the superclass title.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 带有标题的适配器，多用于标题和Fragment成一一对应关系的ViewPager的适配器
 *
 */
public class TitledPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<? extends Fragment> fragments;
    public TitledPagerAdapter(FragmentManager fm, List<String> titles, List<? extends Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles!=null&&position>=0&&position<titles.size()?titles.get(position):super.getPageTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position or a null list returns null instead of throwing.
        return fragments!=null&&position>=0&&position<fragments.size()?
                fragments.get(position):null;
    }

    @Override
    public int getCount() {
        return fragments!=null?fragments.size():0;
    }
}
