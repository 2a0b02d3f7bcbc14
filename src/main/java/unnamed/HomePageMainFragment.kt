/*
 * Hosts the home page: it sizes the status bar spacer, wires the search, back and order buttons,
 * then adds a HomePageKotlinFragment into home_page_vp. Outside calls to show, hide, clear and
 * refresh each map to one call on that inner fragment, and the rank listener overrides forward to
 * an optional HomePageSelectCallback. Which buttons show depends on the switch manager's
 * versionCode.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.renvilin.homepagelib.R
import kotlinx.android.synthetic.main.fragment_home_page_main.*

class HomePageMainFragment : BaseFragment(), RankDelegate.RankActionListener {

    // Built together with the fragment itself, so setHomePageCallback can reach it before any view
    // exists.
    private val homePageManager: HomePageKotlinFragment = HomePageKotlinFragment.newInstance("", "", this)

    private var selectCallback: HomePageSelectCallback? = null
    // Kept here and also handed to the inner fragment, because the back button calls it directly.
    private var homePageCallback: HomePageKotlinFragment.HomePageCallback? = null

    interface HomePageSelectCallback {
        fun onVoiceRoomClicked()
        fun onPositionChanged(position: Int)
        fun onStateChanged(isRoomLeadRankType: Boolean)
    }

    companion object {
        /**
         * A fragment made with the bare constructor forwards no rank events until
         * setSelectCallback is called.
         */
        fun newInstance(selectCallback: HomePageSelectCallback): HomePageMainFragment {
            val fragment = HomePageMainFragment()
            fragment.setSelectCallback(selectCallback)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_page_main, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val statusBar = v_status_bar
        // The checks cover a missing spacer view or missing layout params; otherwise the spacer
        // gets the device status bar height.
        if (statusBar != null && statusBar.layoutParams != null) {
            statusBar.layoutParams.height = StatusBarUtil.getStatusBarHeight(activity)
        }
        initListeners()
        addHomePageFragment()
    }

    private fun initListeners() {
        fl_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // With no activity, the ?. call skips both building the intent and starting it,
                // but the stats call below still runs.
                activity?.startActivity(SkeletonDI.appCmp().searchRouter.getSearchEntryIntent(activity))
                OrderStatsManager.getInstance().openSearchPage()
            }

        })
        fl_search.setOnTouchListener(TouchFeedbackListener())
        fl_search_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                activity?.startActivity(SkeletonDI.appCmp().searchRouter.getSearchEntryIntent(activity))
                OrderStatsManager.getInstance().openSearchPage()
            }

        })
        fl_search_right.setOnTouchListener(TouchFeedbackListener())
        fl_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Back only notifies the home page callback through onPageLoaded, if one is set.
                homePageCallback?.onPageLoaded()
            }

        })
        fl_order.setOnClickListener {
            // only the fast double click check runs here, no action follows
            if (ClickGuard.isFastDoubleClickById(it.id, 800)) {
            }
        }
        fl_order.setOnTouchListener(TouchFeedbackListener())
        if (BuildConfigHolder.isEnabled()) {
            fl_search.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    Logger2.d("devtest", "HomePageMainFragment.initListener called test clicked")
                    TestActionLauncher.launch(context)
                    return true
                }
            })
        }
        val manager = SkeletonDI.appCmp().renviLinSwitchManager
        // versionCode 1 shows back and the right search button; any other value, such as 2, shows
        // the left search and order buttons instead.
        if (manager.versionCode == 1) {
            fl_search.visibility = View.GONE
            fl_order.visibility = View.GONE
            fl_back.visibility = View.VISIBLE
            fl_search_right.visibility = View.VISIBLE
        } else {
            fl_search.visibility = View.VISIBLE
            fl_order.visibility = View.VISIBLE
            fl_back.visibility = View.GONE
            fl_search_right.visibility = View.GONE
        }
    }

    private fun addHomePageFragment() {
        // Nothing happens when fragmentManager is null; commitAllowingStateLoss allows the add
        // after state was saved, though the add may then not survive a restore.
        fragmentManager?.beginTransaction()?.add(R.id.home_page_vp, homePageManager)?.commitAllowingStateLoss()
    }

    fun setHomePageCallback(homePageCallback: HomePageKotlinFragment.HomePageCallback) {
        homePageManager.setHomePageCallback(homePageCallback)
        this.homePageCallback = homePageCallback
    }

    fun setSelectCallback(selectCallback: HomePageSelectCallback) {
        this.selectCallback = selectCallback
    }

    fun refresh() {
        // Only dismisses the inner fragment's workbench guide; nothing reloads here.
        homePageManager.dismissWorkbenchGuide()
    }

    override fun onVoiceRoomClicked() {
        selectCallback?.onVoiceRoomClicked()
    }

    override fun onStateChanged(isRoomLeadRankType: Boolean) {
        selectCallback?.onStateChanged(isRoomLeadRankType)
    }

    // Each of these four methods makes one call on the inner fragment: refreshPageState,
    // onPageStop, refreshListToTop, and showEmpty(true) for refreshWithLoading.
    fun showHomePage() {
        homePageManager.refreshPageState()
    }

    fun hideHomePage() {
        homePageManager.onPageStop()
    }

    fun clearHomePage() {
        homePageManager.refreshListToTop()
    }

    fun refreshWithLoading() {
        homePageManager.showEmpty(true)
    }

    override fun onPositionChanged(position: Int) {
        selectCallback?.onPositionChanged(position)
    }
}
