/*
 * Hosts four child pages in a swipeable pager and fills one shared data set from two presenter
 * loads. onCreateView attaches the presenter and starts both loads; onViewCreated builds the page
 * list once, then wires the adapter, the back button and the indicator tabs. When the presenter
 * calls back, showCategories copies per-game configuration options into the data set and asks
 * every page to refresh its content, while showSubCategories stores the raw list and notifies
 * every page. Indicator clicks and page selection keep the tab highlight and the pager position in
 * step, and refreshIfStale reloads only after a gap of more than ten seconds.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.order.R
import com.privetix.hunter.order.view.activity.quickorder.HunterQuickOrderActivity
import com.privetix.hunter.order.data.entity.Category
import com.privetix.hunter.order.data.entity.CategoryResponse
import com.privetix.hunter.order.data.entity.QuickOrderDataSet
import com.privetix.ui.view.viewpager.ScrollableViewPager

class QuickOrderFragment : BaseFragment(), CategoryResponseView {

    /**
     * Attached to this fragment as its view in onCreateView, and handed on to the first page only.
     */
    val presenter = UpScorePresenter()
    /**
     * The index order is the pager order that the indicator tabs rely on: 0 kog, 1 pubg, 2 lol, 3
     * cjzc. As a field, it outlives a recreated view.
     */
    val pageList = ArrayList<QuickOrderCategoryFragment>()
    /**
     * Lazy, so the adapter is first built inside onViewCreated, when childFragmentManager is
     * usable.
     */
    val mAdapter by lazy{CategoryFragmentAdapter()}
    /**
     * Every page gets this same instance by reference, so the presenter callbacks fill its fields
     * in place and the pages see the new values without reassignment.
     */
    private var dataSet = QuickOrderDataSet()
    private var categories: List<Category>? = null
    /**
     * Wall-clock milliseconds at which the last pair of loads was started; refreshIfStale compares
     * against it.
     */
    private var lastRefreshTime = 0L
    /**
     * Set in onCreateView, so refreshIfStale does nothing before the first view has been created.
     */
    private var hasBeenShown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_quick_order, container, false)
        // The presenter is attached before the loads start, so their results can reach
        // showCategories and showSubCategories.
        presenter.attachView(getPresenterManager(), this)
        presenter.loadCategories()
        presenter.loadSubCategories()
        // Example: if the loads start at t=0, a call to refreshIfStale at t=8000 does nothing,
        // while a call at t=12000 reloads and resets this value.
        lastRefreshTime = System.currentTimeMillis()
        hasBeenShown = true
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The spacer is sized to the status bar height; the safe calls skip layouts that have no
        // such view.
        view.findViewById<View>(R.id.zone_status_bar)?.layoutParams?.height = StatusBarUtil.getStatusBarHeight(activity)

        // When the view is recreated, pageList still holds its four pages, so this guard keeps
        // them from being added again as pages five to eight.
        if (pageList.isEmpty()) {
        // Only this page receives the presenter. showOptionDialog later finds it by type.
        QuickOrderFragment2().apply {
            this.dataSet = this@QuickOrderFragment.dataSet
            listener = this@QuickOrderFragment
            presenter = this@QuickOrderFragment.presenter
            pageList += this
        }
        QuickOrderGodFragment3().apply {
            this.dataSet = this@QuickOrderFragment.dataSet
            listener = this@QuickOrderFragment
            pageList += this
        }
        QuickOrderFragment3().apply {
            this.dataSet = this@QuickOrderFragment.dataSet
            listener = this@QuickOrderFragment
            pageList += this
        }
        QuickOrderGodFragment2().apply {
            this.dataSet = this@QuickOrderFragment.dataSet
            listener = this@QuickOrderFragment
            pageList += this
        }
        }

        // With four pages, a limit of 3 keeps every other page within range from any position, so
        // no page view is torn down while swiping.
        view.findViewById<ScrollableViewPager>(R.id.vp_order_content).offscreenPageLimit = 3
        view.findViewById<ScrollableViewPager>(R.id.vp_order_content).adapter = mAdapter

        // The first tab is highlighted by hand because onPageSelected does not fire for the
        // pager's initial item 0.
        view.findViewById<TextView>(R.id.tv_indicator_kog).isSelected = true

        mAdapter.notifyDataSetChanged()

        // The back button is shown and finishes the host only under HunterQuickOrderActivity.
        // Under any other host it is hidden and its listener is cleared.
        if(activity is HunterQuickOrderActivity){
            view.findViewById<TextView>(R.id.tv_back).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_back).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?){
                    activity?.finish()
                }
            })
        }else{
            view.findViewById<TextView>(R.id.tv_back).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_back).setOnClickListener(null)
        }

        initAfterViewSetup()

        // This must run after onCreateView has returned, because it reads the fragment's view with
        // view!!.
        bindIndicatorListeners()
    }

    /**
     * Wires each indicator tab to its pager index and adds two page-change listeners. The first
     * moves the highlight; the second forwards the selection to the matching page in pageList.
     */
    private fun bindIndicatorListeners() {
        view!!.findViewById<TextView>(R.id.tv_indicator_kog).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        this@QuickOrderFragment.view!!.findViewById<ScrollableViewPager>(R.id.vp_order_content).setCurrentItem(0, true)
                    }
                }
        )
        view!!.findViewById<TextView>(R.id.tv_indicator_pubg).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        this@QuickOrderFragment.view!!.findViewById<ScrollableViewPager>(R.id.vp_order_content).setCurrentItem(1, true)
                    }
                }
        )
        view!!.findViewById<TextView>(R.id.tv_indicator_lol).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        this@QuickOrderFragment.view!!.findViewById<ScrollableViewPager>(R.id.vp_order_content).setCurrentItem(2, true)
                    }
                }
        )
        view!!.findViewById<TextView>(R.id.tv_indicator_cjzc).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        this@QuickOrderFragment.view!!.findViewById<ScrollableViewPager>(R.id.vp_order_content).setCurrentItem(3, true)
                    }
                }
        )
        view!!.findViewById<ScrollableViewPager>(R.id.vp_order_content).addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    // All four tabs are cleared before one is set, so exactly one stays
                    // highlighted. The else branch covers index 3 and any index beyond it.
                    override fun onPageSelected(position: Int) {
                        view!!.findViewById<TextView>(R.id.tv_indicator_kog).isSelected = false
                        view!!.findViewById<TextView>(R.id.tv_indicator_pubg).isSelected = false
                        view!!.findViewById<TextView>(R.id.tv_indicator_lol).isSelected = false
                        view!!.findViewById<TextView>(R.id.tv_indicator_cjzc).isSelected = false

                        when (position) {
                            0 -> {
                                view!!.findViewById<TextView>(R.id.tv_indicator_kog).isSelected = true
                            }
                            1 -> {
                                view!!.findViewById<TextView>(R.id.tv_indicator_pubg).isSelected = true
                            }
                            2 -> {
                                view!!.findViewById<TextView>(R.id.tv_indicator_lol).isSelected = true
                            }
                            else -> {
                                view!!.findViewById<TextView>(R.id.tv_indicator_cjzc).isSelected = true
                            }
                        }

                    }
                }
        )
        view!!.findViewById<ScrollableViewPager>(R.id.vp_order_content).addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    // The position indexes pageList directly, so the adapter count and the list
                    // must stay the same size.
                    override fun onPageSelected(position: Int) {
                        Logger2.info("devuser" , "QuickOrderFragment.onPageSelected called position == $position")
                        pageList[position].notifySelectedTab()
                    }
                }
        )
    }

    private fun initAfterViewSetup() {
    }

    /**
     * For each game, the response is the one whose category id equals that game's id. Within it,
     * the config entry whose id matches the level, system or server id supplies its option list.
     * If a game or an entry is missing, the matching fields become null.
     */
    override fun showCategories(categoryResponse: List<CategoryResponse>) {
        categories = categoryResponse.map { it.hunterSystemCategory }
        val kogResponse =
                categoryResponse.find { it.hunterSystemCategory.id == ConfigTypes.getTypeA().gameId }
        // Every config entry of that game is unwrapped into a mutable list, whatever its kind.
        dataSet.kogCategoryConfig = kogResponse?.hunterSystemCategoryConfigList?.map { it.hunterSystemCategoryConfig }?.toMutableList()
        dataSet.kogLevelOptions = kogResponse?.hunterSystemCategoryConfigList
                ?.find { it.hunterSystemCategoryConfig.id == ConfigTypes.getTypeA().configType?.level?.id }
                ?.hunterSystemCategoryConfigOptionList
        dataSet.kogSystemOptions = kogResponse?.hunterSystemCategoryConfigList
                ?.find { it.hunterSystemCategoryConfig.id == ConfigTypes.getTypeA().configType?.system?.id }
                ?.hunterSystemCategoryConfigOptionList
        dataSet.kogServerOptions = kogResponse?.hunterSystemCategoryConfigList
                ?.find { it.hunterSystemCategoryConfig.id == ConfigTypes.getTypeA().configType?.server?.id }
                ?.hunterSystemCategoryConfigOptionList
        // The service type is picked by matching the upscore id in the game's service type list.
        dataSet.kogServiceType = kogResponse?.hunterSystemCategoryServiceTypeList?.find {
            it.id == ConfigTypes.getTypeA().serviceType?.upscore?.id
        }

        // The second game follows the same steps as the first, but it has no system options.
        val lolResponse = categoryResponse.find { it.hunterSystemCategory.id == ConfigTypes.getTypeB().gameId }
        dataSet.lolCategoryConfig = lolResponse?.hunterSystemCategoryConfigList?.map { it.hunterSystemCategoryConfig }?.toMutableList()
        dataSet.lolLevelOptions = lolResponse?.hunterSystemCategoryConfigList
                ?.find { it.hunterSystemCategoryConfig.id == ConfigTypes.getTypeB().configType?.level?.id }
                ?.hunterSystemCategoryConfigOptionList
        dataSet.lolServerOptions = lolResponse?.hunterSystemCategoryConfigList
                ?.find { it.hunterSystemCategoryConfig.id == ConfigTypes.getTypeB().configType?.server?.id }
                ?.hunterSystemCategoryConfigOptionList
        dataSet.lolServiceType = lolResponse?.hunterSystemCategoryServiceTypeList?.find {
            it.id == ConfigTypes.getTypeB().serviceType?.upscore?.id
        }
        // The pages refresh only after every field is set, so no page sees a half-filled data set.
        pageList.forEach {
            it.refreshContent()
        }
    }

    override fun showSubCategories(categoryResponse: List<CategoryResponse>) {
        // The list is copied into a mutable list, so later changes to the data set do not touch
        // the caller's list.
        dataSet.godCategoryResponse = categoryResponse.toMutableList()
        pageList.forEach {
            it.onDataChanged()
        }
    }

    override fun setSelectedPosition(position: Int) {
        // Position 1 gets the score-up background, and every other position gets the other
        // background.
        view!!.findViewById<ImageView>(R.id.iv_order_bg).setImageResource(
                when (position) {
                    1 -> R.drawable.quick_order_score_up_bg
                    else -> R.drawable.quick_order_god_fly_bg
                }
        )
    }

    override fun showOptionDialog(type: Int, configIds: ConfigItem) {
        // The dialog goes to the first QuickOrderFragment2 whose configIds equal the given item.
        // If none matches, nothing happens.
        pageList.filterIsInstance<QuickOrderFragment2>().firstOrNull { it.configIds == configIds }?.showOptionDialog(type)
    }

    override fun showLoading() {
        // The loading indicator and the toasts both come from the app-wide component, not from
        // this fragment.
        SkeletonDI.appCmp().loadingHelper.show(context, "正在加载")
    }

    override fun hideLoading() {
        SkeletonDI.appCmp().loadingHelper.dismiss()
    }

    override fun showError(message: String?) {
        // A null or empty message shows no toast.
        if (message.isNullOrEmpty()) return
        SkeletonDI.appCmp().toaster.show(message)
    }


    // Reloads the categories when the last load is more than 10 seconds old.
    fun refreshIfStale() {
        Logger2.info("devuser" , "QuickOrderFragment.onSelected ")
        // The gap must be strictly greater than 10000 ms, so a call at exactly 10000 ms does not
        // reload.
        if (hasBeenShown && (System.currentTimeMillis() - lastRefreshTime) > 10_000) {
            presenter.loadCategories()
            presenter.loadSubCategories()
            lastRefreshTime = System.currentTimeMillis()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The adapter reads pageList live, and getItem returns the stored instances instead of
     * building new pages.
     */
    inner class CategoryFragmentAdapter : FragmentPagerAdapter(childFragmentManager) {
        // Pages are kept alive, so nothing is destroyed here.
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        }
        override fun getItem(position: Int): Fragment {
            return pageList[position]
        }

        override fun getCount(): Int {
            return pageList.size
        }
    }
}
