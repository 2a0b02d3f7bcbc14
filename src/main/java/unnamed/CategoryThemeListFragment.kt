/*
 * Shows a paged list of themes for one category in a RecyclerView, inside a pull-to-refresh layout
 * with a loading, empty and error state view. onViewCreated builds the adapter over themeList, and
 * onActivityCreated wires the refresh and load-more listeners and then requests page 1. Every
 * request goes through loadThemes with the current categoryId, sortType and page. Its callback
 * replaces the list on page 1, appends on later pages, and updates the refresh layout and state
 * view. page is advanced before a load-more request and stepped back when that request fails.
 */
package unnamed

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.renvilin.homepagelib.R
import com.privetix.skeleton.modules.homepage.entity.CategoryThemeHunterEntity
import com.privetix.skeleton.modules.homepage.entity.CategoryThemeListBean
import kotlinx.android.synthetic.main.fragment_home_page_category_theme_list.*

class CategoryThemeListFragment : BaseFragment() {

    // getCategoryId reads categoryId when it is called, so the delegate holding this provider sees
    // later changes to the id, not the value it had at setup.
    val categoryIdProvider: CategoryIdProvider = object : CategoryIdProvider{

        override fun getCategoryId(): String {
            return categoryId
        }
    }
    // Any assignment sets categoryChanged, even one with the same value. The flag only matters
    // when page 1 comes back empty, and it is cleared after every onSuccess.
    var categoryId: String = ""
        set(value) {
            Logger2.info("devlog", "HomePageCategoryThemeListFragment.setCategoryId called")
            categoryChanged = true
            field = value
        }

    var categoryChanged: Boolean = false
    lateinit var adapter: MultiItemTypeAdapter<Any>
    // The delegate gets this value once in setupRecyclerView, while loadThemes reads it on every
    // request.
    var sortType: String = "hot"
    // Mutated in place and never reassigned; onDataLoaded calls notifyDataSetChanged after items
    // are added.
    var themeList = ArrayList<Any>()
    var themeService = HomePageRepository()
    var loadMoreEnabled = true
    // 1-based. Page 1 means the result replaces the list, and any higher page appends to it.
    var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_page_category_theme_list, container, false)
    }

    // The adapter is created here, before onActivityCreated starts the first load whose callback
    // uses the lateinit adapter in onDataLoaded.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupRefreshListeners()
        Logger2.info("devlog", "HomePageCategoryThemeListFragment.onActivityCreated called at $sortType  onActivityCreated")
        // Clears a no-more-data state left from an earlier load, so load-more works again from
        // page 1.
        ptr_theme_refresh.setNoMoreData(false)
        page = 1
        asl_view?.showLoading()
        loadThemes()
    }

    fun scrollToTop() {
        ptr_theme_list.smoothScrollToPosition(0)
        // autoRefresh triggers the refresh listener, which resets page to 1 and reloads.
        ptr_theme_refresh.autoRefresh()
    }

    // Called only when a response carries at least one item.
    fun onDataLoaded() {
        asl_view?.showContent()
        ptr_theme_refresh?.finishRefresh()
        ptr_theme_refresh?.finishLoadMore()
        adapter.notifyDataSetChanged()
    }

    fun setupRecyclerView() {
        adapter = MultiItemTypeAdapter(mContext, themeList)
        adapter.addItemViewDelegate(ThemeHunterDelegate(categoryIdProvider, sortType))
        ptr_theme_list.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        ptr_theme_list.addItemDecoration(SpaceItemDecoration(DensityUtils.dip2px(mContext, 6f)))
        ptr_theme_list.adapter = adapter
    }

    fun setupRefreshListeners() {
        ptr_theme_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                ptr_theme_refresh.setNoMoreData(false)
                page = 1
                loadThemes()
            }
        })
        ptr_theme_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Advanced before the request. If it fails, onError steps it back, so page 1→2
                // fails→1, and the next load-more asks for page 2 again.
                page++
                loadThemes()
            }
        })
    }

    fun loadThemes() {
        themeService.fetchThemeServiceList(categoryId, sortType, page, object : ResultCallback2<CategoryThemeListBean> {
            // Interim updates are handled exactly like a final success.
            override fun onUpdate(bean: CategoryThemeListBean?) {
                onSuccess(bean)
            }

            override fun onSuccess(bean: CategoryThemeListBean?) {
                val result: List<CategoryThemeHunterEntity>? = bean?.hunterThemeServiceList
                if (result != null && result.isNotEmpty()) {
                    // the first page replaces the list, later pages append to it
                    if (page == 1) {
                        themeList.clear()
                    }
                    themeList.addAll(result)
                    onDataLoaded()
                } else {
                    ptr_theme_refresh?.finishRefresh()
                    ptr_theme_refresh?.finishLoadMore()
                    // If the list is still empty, the empty view is shown. An empty page 1 over
                    // existing items leaves those items in place, because themeList is only
                    // cleared when a result has items.
                    if (themeList.isEmpty()) {
                        asl_view?.showEmpty()
                    } else if (page == 1) {
                        if (categoryChanged) {
                            asl_view?.showEmpty()
                        } else {
                            asl_view?.setWarningTitle("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5")
                        }
                    } else {
                        // Reaching here means a later page came back empty. This stops further
                        // load-more until a refresh resets it with setNoMoreData(false).
                        ptr_theme_refresh?.finishLoadMoreWithNoMoreData()
                        ToastUtils3.showShortToast(mContext, "\u6ca1\u6709\u66f4\u591a\u4e86")
                    }
                }
                // Cleared in every branch, so only the first response after an id change counts as
                // changed.
                categoryChanged = false
            }

            override fun onCancel() {
                // Stops both animations and leaves page as it is.
                ptr_theme_refresh?.finishRefresh()
                ptr_theme_refresh?.finishLoadMore()
            }

            override fun onError(code: Int, message: String?) {
                // Keeps page at 1 or higher; a failed first page stays at 1.
                if (page > 1) {
                    page--
                }
                ptr_theme_refresh?.finishRefresh()
                ptr_theme_refresh?.finishLoadMore()
                // The full error view with a retry only appears when nothing is displayed. The
                // retry reuses the current page value.
                if (themeList.isEmpty()) {
                    asl_view?.showError(code, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            asl_view?.showLoading()
                            loadThemes()
                        }
                    })
                } else {
                    asl_view?.setWarningTitle("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5($code)")
                }
            }
        })
    }

    fun updateLoadMoreEnabled(enabled: Boolean) {
        loadMoreEnabled = enabled
        // Turns the load-more gesture on the refresh layout on or off.
        ptr_theme_refresh.setEnableLoadMore(enabled)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface CategoryIdProvider{
        fun getCategoryId(): String
    }
}
