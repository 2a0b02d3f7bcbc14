/*
 * Builds a rank screen with a back button and a rules icon over a three-page pager: a rank list,
 * the radio-switched RankGiftTabFragment, and another rank list. onCreate attaches the presenter
 * that supplies tab titles. onViewCreated then pads the status bar spacer, reads the rank type
 * from the host activity's intent, builds the pages, sets the pager adapter, and builds the
 * navigator bound to the pager. The rules icon opens a dialog told which page is showing, and
 * selectTab lets callers move to a page by rank type later.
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
import kotlinx.android.synthetic.main.fragment_rank_tab.*

class RankTabFragment : BaseFragment(), RankTabView {

    override fun showEmpty() {
    }

    override fun showContent() {
    }

    override fun showError() {
    }

    // Holds -1 when there is no activity or no extra; values 1 to 3 pick pages 0 to 2.
    private var rankType: Int? = null



    private var navigator: CommonNavigator? = null

    // Created on first use in onCreate and asked for titles each time the navigator needs its
    // count or a title.
    private val mPresenter : RankTabTitles by lazy { RankTabTitles() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(getPresenterManager(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rank_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        val layoutParam = rank_status_bar.layoutParams
        layoutParam.height = StatusBarUtils.getStatusBarHeight(activity)
        rank_status_bar.requestLayout()

        // Reads RankListFragment's key, not this class's own companion key. Both are vars that
        // start as the same text, so reassigning only one would make them differ.
        rankType = activity?.intent?.getIntExtra(RankListFragment.rankTypeKey, -1)?:-1

        initFragments()

        // The adapter must be set before initNavigator, because ViewPager ignores setCurrentItem
        // while it has no adapter with pages.
        initPager()

        initNavigator()
        iv_left.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                // The back arrow finishes the whole host activity, not just this fragment.
                activity?.finish()
            }

        })
        bindTipListener()
    }

    private fun bindTipListener() {
        iv_rank_list_tip.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Null when the pager view is absent, which falls through to the else branch.
                val currentTab = vp_rank_tab?.currentItem
                // Page 1, the RankGiftTabFragment page, gets rule set 1; pages 0 and 2 both get 0.
                if (currentTab == 1) {
                    showRuleDialog(1)
                } else {
                    showRuleDialog(0)
                }
            }

        })
    }

    private fun showRuleDialog(currentTab: Int) {
        // Skipped when the fragment has no activity. The dialog is shown on the activity's manager
        // under the tag ruleDialog, with the page passed in its arguments as mCurrent.
        activity?.supportFragmentManager?.let {
            val ruleShowDialog = RankRuleDialogFragment()
            val bundle = Bundle()
            bundle.putInt("mCurrent",currentTab)
            ruleShowDialog.arguments = bundle
            ruleShowDialog.show(it,"ruleDialog")
        }
    }


    // Typed as BaseFragment because page 1 is not a RankListTabFragment.
    private var fragmentList : ArrayList<BaseFragment> = ArrayList()

    private fun initFragments() {
        fragmentList.clear()
        fragmentList.add(RankListTabFragment.newInstance(1))
        fragmentList.add(RankGiftTabFragment())
        // Pages 0 and 2 get RankListTabFragment arguments 1 and 3; page 1 builds its own children
        // inside.
        fragmentList.add(RankListTabFragment.newInstance(3))
    }

    private fun initNavigator() {
        navigator = CommonNavigator(context)
        navigator?.scrollPivotX = 0.65f
        // Gives every title a fixed 88dp width instead of sizing it to the text.
        navigator?.itemWidth = DensityUtils.dpToPx(context, 88f)

        navigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mPresenter.getTabTitles().size
            }

            override fun getTitleView(context: Context, index: Int): TitleView2 {

                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = mPresenter.getTabTitles().get(index)
                simplePagerTitleView.normalColor = Color.parseColor("#66ffffff")
                simplePagerTitleView.selectedColor  = Color.parseColor("#FFFFFF")
                simplePagerTitleView.setSelectFakeBold(true)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                // Titles grow from 16sp to 18sp when selected, and change from partly transparent
                // white to solid white.
                simplePagerTitleView.setNormalTextSize(16f)
                simplePagerTitleView.setSelectTextSize(18f)
                simplePagerTitleView.setNormalTextSize(16f)
                simplePagerTitleView.setOnClickListener(object : OnClickListener {
                    override fun onClick(view: View?) {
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
                linePagerIndicator.setColors(Color.parseColor("#FFFFFF"))
                linePagerIndicator.setYOffset(DensityUtils.dpToPx(context, 5f).toFloat())
                return linePagerIndicator

            }
        }

        magic_indicator_rank.navigator = navigator
        MagicIndicatorHelper.bind(magic_indicator_rank, vp_rank_tab)

        // For example, rankType 2 opens page 1, the RankGiftTabFragment page; other values leave
        // the pager where it is.
        when(rankType){
            1-> vp_rank_tab?.currentItem = 0
            2-> vp_rank_tab?.currentItem = 1
            3-> vp_rank_tab?.currentItem = 2
        }
    }

    private fun initPager() {
        val fragmentStatePagerAdapter = object : FragmentPagerAdapter(childFragmentManager) {
            // Returns stored instances. FragmentPagerAdapter only asks when childFragmentManager
            // has no fragment for the position, so restored children are reused over list entries.
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }
        }

        vp_rank_tab?.adapter = fragmentStatePagerAdapter
        // Three pages with a limit of 3 keep every page alive, so no page loses its view while the
        // user switches tabs.
        vp_rank_tab?.offscreenPageLimit = 3

    }

    // Uses the same mapping as the startup switch; other values and an absent pager view leave the
    // page unchanged.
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

        var rankTypeKey = "rankType"
    }

    var needsRefresh = true
}
