/*
 * Hosts two CategoryThemeListFragment children, with sortType "hot" and "new", behind a pager
 * adapter and a two-tab navigator. The category id is stored here and copied into the children.
 * That happens from setCategoryId once this fragment is added, and again from onActivityCreated.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.renvilin.homepagelib.R
import com.privetix.ui.magictablayout.common.CommonNavigator
import kotlinx.android.synthetic.main.fragment_home_page_category_theme.*

class HomePageCategoryThemeFragment : BaseFragment() {

    private var fragmentAdapter: HomeFragmentPagerAdapter? = null
    // Kept across view recreation; initFragments fills it only while it is empty, so the two
    // children are never added twice.
    private val fragments = arrayListOf<CategoryThemeListFragment>()
    lateinit var tabNavigator: CommonNavigator
    private var categoryId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home_page_category_theme, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initFragments()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Pushes an id set before this fragment was added into the children.
        updateFragments()
    }

    private fun initFragments() {
        if (fragments.size <= 0) {
            fragments.add(CategoryThemeListFragment().apply {
                sortType = "hot"
            })
            fragments.add(CategoryThemeListFragment().apply {
                sortType = "new"
            })
        }

        // Created once per fragment instance and reused when the view is rebuilt.
        if (null == fragmentAdapter) {
            Logger2.info("devtag", "HomePageCategoryThemeFragment.initView() fragmentAdapter is true" )
            fragmentAdapter = HomeFragmentPagerAdapter(fragmentManager)
            fragmentAdapter?.setFragments(fragments)

        }
        initNavigator()
    }


    private fun initNavigator() {
        // A fresh navigator is made on each view creation because the indicator view is new each
        // time.
        tabNavigator = CommonNavigator(mContext)
        tabNavigator.scrollPivotX = 0.65f
        tabNavigator.adapter = ThemeTabAdapter()
        magic_indicator_square.navigator = tabNavigator
    }

    /**设置分类id，已添加时同步到子页面*/
    fun setCategoryId(id: String) {
        // Before the fragment is added, the id is only stored and onActivityCreated syncs it
        // later.
        this.categoryId = id
        if(isAdded) {
            updateFragments()
        }
    }


    fun updateFragments() {
        // Children that already have this id are skipped. The others take the new id, and the ones
        // already added scroll back to the top.
        fragments.forEach { f ->
            if(f.categoryId != categoryId) {
                f.categoryId = this.categoryId
                if(f.isAdded) {
                    f.scrollToTop()
                }
                Logger2.info("devtag", "HomePageCategoryThemeFragment.setFragmentsData fragment isAdded == " + f.isAdded)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
