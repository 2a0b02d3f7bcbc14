/*
 * Pages a list of fragments through a ViewPager by hand: each page object is the fragment's root
 * view, and fragments are added to the FragmentManager the first time they are shown. The
 * constructors wire the adapter and page listener into the pager themselves, so building one is
 * enough. currentPosition follows the selected page, drives direct onPause/onResume calls on page
 * change, and is shifted when removeFragment edits the list. Page events are forwarded to an
 * optional PageChangeListener.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FragmentListPagerAdapter extends PagerAdapter
        implements ViewPager.OnPageChangeListener {
    private List<? extends Fragment> fragments;
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    private int currentPosition = 0;
    private boolean allowStateLoss = true;

    private PageChangeListener pageChangeListener;

    public FragmentListPagerAdapter(FragmentManager fm, ViewPager vp,
                                    List<? extends Fragment> fragments) {
        // The fields are set before setAdapter, since the pager may query getCount or instantiate
        // pages as soon as it has the adapter.
        this.fragments = fragments;
        fragmentManager = fm;
        viewPager = vp;
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * @param allowStateLoss 为 true 时使用 commitAllowingStateLoss 提交
     */
    public FragmentListPagerAdapter(FragmentManager fm, ViewPager vp, List<? extends Fragment> fragments, boolean allowStateLoss) {
        // allowStateLoss is set first so any page instantiated during setAdapter already uses the
        // chosen commit mode.
        this.allowStateLoss = allowStateLoss;
        this.fragments = fragments;
        fragmentManager = fm;
        viewPager = vp;
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Keeps currentPosition on a valid page: removing a page before it shifts it back by one, e.g.
     * current 3 with index 1 removed gives 2; otherwise it is clamped to the new last index, or 0
     * when the list empties. This method does not remove the fragment from the FragmentManager.
     */
    public void removeFragment(Fragment fragment) {
        int index = this.fragments.indexOf(fragment);
        this.fragments.remove(fragment);
        if (index >= 0 && index < this.currentPosition) {
            this.currentPosition--;
        } else if (this.currentPosition >= this.fragments.size()) {
            this.currentPosition = Math.max(0, this.fragments.size() - 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        for (int i = 0; i < this.fragments.size(); i++) {
            if (this.fragments.get(i).getView() == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached; the fragment stays added, so instantiateItem can attach the
        // same view again later.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = this.fragments.get(position);
        if (!fragment.isAdded()) {

            FragmentTransaction ft;

            // The tag is the class name plus position, and executePendingTransactions runs the
            // commit at once so the fragment's view exists before it is attached below.
            ft = this.fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getName() + position);

            if (this.allowStateLoss) {
                ft.commitAllowingStateLoss();
            } else {
                ft.commit();
            }

            this.fragmentManager.executePendingTransactions();
        }

        if (fragment.getView() != null && fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
            // parent 不为 null 时再次 addView 会崩溃，所以先判断 parent 是否为 null
        }

        // This view is the page key compared in isViewFromObject and getItemPosition; it is null
        // if the fragment has no view.
        return fragment.getView();

    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public PageChangeListener getPageChangeListener() {
        return pageChangeListener;
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled2(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position != this.currentPosition) {
            // These lifecycle calls go straight to the fragments, not through the FragmentManager;
            // the incoming fragment is resumed only if it is already added.
            this.fragments.get(this.currentPosition).onPause();
            if (this.fragments.get(position).isAdded()) {
                this.fragments.get(position).onResume();
            }
            this.currentPosition = position;
            if (pageChangeListener != null)
                pageChangeListener.onPageSelected2(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged2(state);
        }
    }

    /**
     * Empty default callbacks, so a subclass overrides only the page events it needs.
     */
    public static class PageChangeListener {
        public void onPageSelected2(int position) {
        }

        public void onPageScrolled2(int position, float positionOffset,
                                    int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged2(int state) {
        }
    }
}
