/*
 * Fragment with two tabs of CategoryThemeListFragment pages, one sorted "hot" and one "new", both
 * for the same category id. onViewCreated finds the views and builds the pages, then attaches a
 * pager listener. initViews builds the pages and pager adapter and then the tab navigator. The
 * navigator's titles switch the pager, and pager selection updates selectedFragment. The category
 * id and the filter dialog come in through setters: the id must be set before the view is created
 * to reach the pages, and the dialog before the filter button is tapped.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.privetix.renvilin.homepagelib.R;
import com.privetix.ui.magictablayout.MagicIndicator;
import com.privetix.ui.magictablayout.common.CommonNavigator;
import com.privetix.ui.magictablayout.common.SimplePagerTitleView;
import com.privetix.ui.view.viewpager.ScrollableViewPager;

import java.util.ArrayList;

public class CategoryThemeFragment extends BaseFragment {

    private View rootView7;
    private MagicIndicator indicator;
    private CommonNavigator navigator;
    private RelativeLayout topView;
    private RelativeLayout indicatorContainer;
    private ScrollableViewPager viewPager;

    private FrameLayout filterButton;
    private CategoryFilterDialog2 filterDialog;
    /**
     * Pages in tab order, with index 0 for hot and index 1 for new; the navigator's fixed count of
     * 2 and onPageSelected's get(position) both depend on this order.
     */
    private ArrayList<CategoryThemeListFragment> categoryPages = new ArrayList<>();
    private HomeFragmentPagerAdapter pagerAdapter;
    /**
     * Copied into each page when initViews builds them; refreshPages pushes later changes to pages
     * that already exist.
     */
    private String currentCategoryId;
    /**
     * The page last reported by onPageSelected; it stays null until a selection event arrives, and
     * updateFragmentVisibility does nothing while it is null.
     */
    private CategoryThemeListFragment selectedFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView7 = inflater.inflate(R.layout.fragment_home_page_category_theme, container, false);
        return rootView7;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews must run first, because setupPageListener attaches to the viewPager that
        // initViews looks up.
        initViews();
        setupPageListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void initViews() {
        indicator = rootView7.findViewById(R.id.magic_indicator_square);
        topView = (RelativeLayout) rootView7.findViewById(R.id.id_stickynavlayout_topview);
        indicatorContainer = (RelativeLayout) rootView7.findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = (ScrollableViewPager) rootView7.findViewById(R.id.id_stickynavlayout_viewpager);

        filterButton = rootView7.findViewById(R.id.fl_filter);
        // The dialog comes from setFilterDialog and is shown in the child fragment manager under
        // the tag "filterDialog".
        filterButton.setOnClickListener((v) -> {
            filterDialog.show(getChildFragmentManager(), "filterDialog");
        });

        // Clearing first keeps exactly two pages if the view is created again for the same
        // fragment instance.
        categoryPages.clear();
        CategoryThemeListFragment listFragment = new CategoryThemeListFragment();
        listFragment.setSortType("hot");
        listFragment.setCategoryId(currentCategoryId);
        categoryPages.add(listFragment);

        listFragment = new CategoryThemeListFragment();
        listFragment.setSortType("new");
        listFragment.setCategoryId(currentCategoryId);
        categoryPages.add(listFragment);

        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(categoryPages);
        viewPager.setAdapter(pagerAdapter);

        initNavigator();
    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes categoryPages directly, so it relies on the pager and the list
                // having the same order.
                selectedFragment = categoryPages.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initNavigator() {
        navigator = new CommonNavigator(context);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Fixed at 2 to match the two pages in categoryPages.
                return 2;
            }

            @Override
            public IndicatorView getIndicator(Context context) {
                // No indicator view is supplied for the tabs.
                return null;
            }

            @Override
            public TitleView2 getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // Converts 12 dp to pixels for the screen density and uses it as equal left and
                // right padding.
                int padding = DensityUtils.dpToPx(context, 12);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                // Index 0 takes the first label and index 1 the second, matching the hot and new
                // pages.
                simplePagerTitleView.setText(index == 0 ? "最热": "最新");

                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ff2741"));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Tapping a title moves the pager to the same index.
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));

                return simplePagerTitleView;
            }
        });
        indicator.setNavigator(navigator);
        MagicIndicatorHelper.bind(indicator, viewPager);
    }

    /**
     * Enables load more for position 0 or below and disables it for anything above; for example, 0
     * enables it and 2 disables it. It applies only to selectedFragment.
     */
    private void updateFragmentVisibility(int position) {
        if (position <= 0) {
            if (selectedFragment != null) {
                selectedFragment.updateLoadMoreEnabled(true);
            }
        } else {
            if (selectedFragment != null) {
                selectedFragment.updateLoadMoreEnabled(false);
            }
        }
    }

    public void setCategoryId(String categoryId) {
        currentCategoryId = categoryId;
    }

    /**
     * Only pages whose id differs from currentCategoryId change: each gets the new id and, if
     * already attached, is scrolled to the top. Pages that already carry the id are left alone.
     */
    private void refreshPages() {
        for (CategoryThemeListFragment page : categoryPages) {
            if (!page.getCategoryId().equals(currentCategoryId)) {
                page.setCategoryId(currentCategoryId);
                if (page.isAdded()) {
                    page.scrollToTop();
                }
            }
        }
    }


    public void setFilterDialog(CategoryFilterDialog2 chooseServiceDialog) {
        filterDialog = chooseServiceDialog;
    }
}
