/*
 * Builds a three-page rank screen: a pager of rank list children under a tab strip whose titles
 * come from a presenter. onCreate attaches the presenter. onViewCreated then runs initViews, which
 * pads the status bar spacer, reads the requested rank type from the host activity's intent,
 * builds the child list, sets the pager adapter, and finally builds and binds the navigator. Rank
 * type 1, 2 or 3 picks page 0, 1 or 2, both at start and later through selectTab. The view
 * callbacks from RankTabView are left empty.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.privetix.renvilin.ranklistlib.R
import com.privetix.ui.magictablayout.common.CommonNavigator
import com.privetix.ui.magictablayout.common.LinePagerIndicator
import com.privetix.ui.magictablayout.common.SimplePagerTitleView
import kotlinx.android.synthetic.main.fragment_rank_list.*

class RankListFragment : BaseFragment(), RankTabView {

    override fun showEmpty() {
    }

    override fun showContent() {
    }

    override fun showError() {
    }

    // Holds -1 when the activity is missing or its intent lacks the extra; only values 1 to 3 move
    // the pager.
    private var rankType: Int? = null



    private var navigator: CommonNavigator? = null

    // Created on first use in onCreate; its tab titles set how many tabs the navigator shows.
    private val mPresenter : RankTabTitles by lazy { RankTabTitles() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(getPresenterManager(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rank_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        val layoutParam = rank_status_bar.layoutParams
        // Sizes the spacer view to the status bar height so the content below starts under the
        // bar.
        layoutParam.height = StatusBarUtils.getStatusBarHeight(activity)
        rank_status_bar.requestLayout()

        rankType = activity?.intent?.getIntExtra(Companion.rankTypeKey, -1)?:-1

        initFragments()

        // Must come before initNavigator, which binds to the pager and sets its current item.
        // ViewPager ignores setCurrentItem until it has an adapter with pages.
        initPager()

        initNavigator()
    }



    // Pages by position; RankListTabFragment.newInstance gets 1, 2 and 3 for pages 0, 1 and 2.
    private var fragmentList : ArrayList<RankListTabFragment> = ArrayList()

    private fun initFragments() {
        // Cleared first so a rebuilt view does not append a second set of three pages.
        fragmentList.clear()
        fragmentList.add(RankListTabFragment.newInstance(1))
        fragmentList.add(RankListTabFragment.newInstance(2))
        fragmentList.add(RankListTabFragment.newInstance(3))
    }

    private fun initNavigator() {
        navigator = CommonNavigator(context)
        navigator?.scrollPivotX = 0.65f

        navigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count comes from the presenter, while the page count comes from
                // fragmentList. Both must hold the same number of entries for every tapped index
                // to exist in the pager.
                return mPresenter.getTabTitles().size
            }

            override fun getTitleView(context: Context, index: Int): TitleView2 {

                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = mPresenter.getTabTitles().get(index)
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor  = Color.parseColor("#333333")
                simplePagerTitleView.setSelectFakeBold(true)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                simplePagerTitleView.setOnClickListener(object : OnClickListener {
                    override fun onClick(view: View?) {
                        // Tapping a title moves the pager to the page at the same index.
                        vp_rank_tab?.currentItem = index

                    }
                })
                return simplePagerTitleView

            }

            override fun getIndicator(context: Context): IndicatorView {

                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.setMode(2)
                linePagerIndicator.setLineHeight(DensityUtils.dpToPx(context, 2f).toFloat())
                linePagerIndicator.setLineWidth(DensityUtils.dpToPx(context, 30f).toFloat())
                linePagerIndicator.setRoundRadius(DensityUtils.dpToPx(context, 3f).toFloat())
                linePagerIndicator.setStartInterpolator(AccelerateInterpolator())
                linePagerIndicator.setEndInterpolator(DecelerateInterpolator(2.0f))
                linePagerIndicator.setColors(Color.parseColor("#FF2741"))
                linePagerIndicator.setYOffset(DensityUtils.dpToPx(context, 5f).toFloat())
                return linePagerIndicator

            }
        }

        magic_indicator_rank.navigator = navigator
        MagicIndicatorHelper.bind(magic_indicator_rank, vp_rank_tab)

        // For example, rankType 2 opens page 1; -1 or any other value leaves the pager on the page
        // it already shows.
        when(rankType){
            1-> vp_rank_tab?.currentItem = 0
            2-> vp_rank_tab?.currentItem = 1
            3-> vp_rank_tab?.currentItem = 2
        }
    }

    private fun initPager() {
        val fragmentStatePagerAdapter = object : FragmentPagerAdapter(childFragmentManager) {
            // Returns the stored instance. FragmentPagerAdapter calls this only when
            // childFragmentManager has no fragment for that position yet, so a restored child is
            // reused instead of the list entry.
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }
        }

        vp_rank_tab?.adapter = fragmentStatePagerAdapter
        // With three pages, a limit of 3 keeps every page created and alive, so switching tabs
        // does not rebuild their views.
        vp_rank_tab?.offscreenPageLimit = 3

    }

    // Uses the same rank type to page mapping as at start and does nothing for other values. The
    // null-safe calls make it a no-op while the pager view is absent.
    fun selectTab(rankType:Int) {
        when(rankType){
            1-> vp_rank_tab?.currentItem = 0
            2-> vp_rank_tab?.currentItem = 1
            3-> vp_rank_tab?.currentItem = 2
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Intent extra key read in initViews; RankTabFragment reads this same property rather than
         * its own.
         */
        var rankTypeKey = "rankType"
    }

    var needsRefresh = true
}
