/*
 * Shows one category's hunter list in a pull-to-refresh RecyclerView, with a sex toggle, sort and
 * filter dialogs and a horizontal quick-filter tag bar above it. The presenter is attached in
 * onCreate with this fragment as its CategoryView. Once the view exists, the fragment passes it
 * the category id and service from the arguments and requests the list and the quick filters. The
 * presenter then reports data, loading and error states back through the CategoryView overrides
 * below. User choices are handed to the presenter, and most of them then restart loading through
 * the refresh layout's autoRefresh.
 */
package unnamed

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.renvilin.homepagelib.R
import com.privetix.ui.recyclerview.wrapper.WrapContentLinearLayoutManager
import com.privetix.renvilin.homepagelib.entity.CategoryDelegateEntity
import com.privetix.renvilin.homepagelib.entity.CategoryQuickFilterBean
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity
import kotlinx.android.synthetic.main.fragment_category_hunter.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 分类页面陪玩Fragment
 */
class CategoryHunterFragment : BaseFragment(), QuickFilterBarAdapter.OnTagSelectedListener, CategoryView {

    /**
     * Created on first use; onCreate attaches it, so it already has this view when onViewCreated
     * starts loading.
     */
    private val mPresenter by lazy {
                HomePageCategoryPresenter2()
    }

    private var layoutManager : WrapContentLinearLayoutManager? = null

    /**
     * Built over the presenter's hunterEntities list; showDelegates later replaces the items
     * through setData.
     */
    private val mAdapter: MultiItemTypeAdapter<CategoryDelegateEntity> by lazy {
        MultiItemTypeAdapter<CategoryDelegateEntity>(activity, mPresenter.hunterEntities)
        }

    private val itemCategoryHunterDelegate by lazy {
        HunterInfoDelegate(activity?.getSupportFragmentManager(), mPresenter.filterCallback)
        }

    /**
     * These read the keys written by newInstance and are null if the fragment was created without
     * those arguments; onViewCreated turns a null id or service into an empty string.
     */
    private val categoryId by lazy {
        arguments?.getString("intent_key_category_id")
        }

    private val categoryName by lazy {
          arguments?.getString("intent_key_category_name")
          }

    private val service by lazy {
            arguments?.getString("intent_key_service")
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(getPresenterManager(), this)
    }

    companion object {
                /**
                 * The keys must match the ones read by the lazy argument properties above.
                 */
                fun newInstance(categoryId: String, categoryName: String, service: String): CategoryHunterFragment {
            val fragment = CategoryHunterFragment()
            val bundle = Bundle()
            bundle.putString("intent_key_category_id", categoryId)
            bundle.putString("intent_key_category_name", categoryName)
            bundle.putString("intent_key_service", service)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_category_hunter, container, false)
    }

    /**
     * The loading view is shown and the category and service are set before the three requests;
     * the list and filter views are wired after the requests are made.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRefreshing(true)
        mPresenter.updateCategory(categoryId ?: "", service ?: "")
        mPresenter.loadHunterList()
        mPresenter.loadCategoryQuickFilters()
        initRecyclerView()
        initFilterViews()
    }

    /**
     * This is the backing list of mTagAdapter; showQuickFilters clears and refills it in place so
     * the adapter keeps the same list object.
     */
    private val quickFilterList=ArrayList<CategoryQuickFilterBean>()


    private fun initRecyclerView() {
        val appContext = SkeletonDI.appCmp().applicationContext()
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        layoutManager = WrapContentLinearLayoutManager(appContext, 1, false)
        ptr_hunter_list.layoutManager = layoutManager
        mAdapter.addItemViewDelegate(itemCategoryHunterDelegate)
        ptr_hunter_list.adapter = mAdapter
        // A pull-down calls loadNextPage(false), while pulling up for more calls loadHunterList.
        ptr_hunter_list_refresh.setOnRefreshListener (object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.loadNextPage(false)
            }
        })
        ptr_hunter_list_refresh.setOnLoadMoreListener( object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.loadHunterList()
            }
        })
        ptr_hunter_list.addOnScrollListener (object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // The report is made only when scrolling stops. A missing layout manager gives 0, and
        // RecyclerView returns -1 when no item is completely visible.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val firstVisibleItemPosition = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
                val lastVisibleItemPosition = layoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
        mPresenter.reportSpreadHunters(firstVisibleItemPosition, lastVisibleItemPosition)
        }
        }
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

        val firstVisible = layoutManager?.findFirstVisibleItemPosition()
        val firstCompletelyVisible = layoutManager?.findFirstCompletelyVisibleItemPosition()

        // 列表顶部的类型4条目完整可见时隐藏筛选栏
        if (firstVisible == null || firstVisible!= 0) {
        rl_filter_bar?.visibility = View.VISIBLE
        } else {
            // An empty list leaves itemViewType at 0, so the bar stays visible. For example, if
            // item 0 has type 4 but its top is scrolled off, firstCompletelyVisible is 1 and the
            // bar is still shown.
            var entityItem = mPresenter.hunterEntities.getOrNull(0)
             var itemViewType = 0
            if (entityItem != null) {
                itemViewType = entityItem.viewType
            }

            if (itemViewType== 4 && firstCompletelyVisible!= null && firstCompletelyVisible== 0) {
        rl_filter_bar?.visibility = View.GONE
        } else {
            rl_filter_bar?.visibility = View.VISIBLE
        }
        }
        }
        })

        // Taps on a tag come back through onTagSelected, because this fragment is registered as
        // the listener.
        var quickFilterAdapter = QuickFilterBarAdapter()
        quickFilterAdapter.setListener(this)
        mTagAdapter.register(CategoryQuickFilterBean::class.java, quickFilterAdapter)
        tfl_filter?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mTagAdapter.setItems(quickFilterList)
        tfl_filter?.adapter = mTagAdapter
    }

    private val mTagAdapter: MultiTypeAdapter by lazy {
                MultiTypeAdapter(quickFilterList)
            }

    private fun initFilterViews() {
                // "All" is highlighted at start without telling the presenter or refreshing.
                tv_filter_sex_all?.isSelected = true
        tv_filter_sex_all?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        selectSex(0)
            }
        })
        tv_filter_sex_male?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectSex(1)
            }
        })
        tv_filter_sex_female?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectSex(2)
            }
        })
        tv_sort?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openSortDialog()
            }
        })
        fl_filter?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openFilterDialog()
            }
        })
    }

    /**
     * 0 selects all, 1 male and 2 female. Any other value changes neither the highlight nor the
     * presenter, yet still triggers the refresh below.
     */
    private fun selectSex(sex: Int) {

        if (sex == 0) {
            tv_filter_sex_all?.isSelected = true
        tv_filter_sex_male?.isSelected = false
        tv_filter_sex_female?.isSelected = false

        mPresenter.setSexType(0)
        } else if (sex == 1) {
            tv_filter_sex_all?.isSelected = false
            tv_filter_sex_male?.isSelected = true
            tv_filter_sex_female?.isSelected = false

            mPresenter.setSexType(1)
        } else if (sex == 2) {
        tv_filter_sex_all?.isSelected = false
        tv_filter_sex_male?.isSelected = false
        tv_filter_sex_female?.isSelected = true

        mPresenter.setSexType(2)
        }

        // autoRefresh goes through the OnRefreshListener set in initRecyclerView, which calls
        // loadNextPage(false).
        ptr_hunter_list_refresh.autoRefresh()

    }

    /**
     * This applies the same highlight as selectSex when the presenter sets it, but does not
     * refresh; unknown values leave the buttons as they are.
     */
    override fun showSelected(sex: Int) {
        when (sex) {
            0 -> {
            tv_filter_sex_all?.isSelected = true
            tv_filter_sex_male?.isSelected = false
            tv_filter_sex_female?.isSelected = false
        }
            1 -> {
                tv_filter_sex_all?.isSelected = false
                tv_filter_sex_male?.isSelected = true
                tv_filter_sex_female?.isSelected = false
            }
            2 -> {
                tv_filter_sex_all?.isSelected = false
                tv_filter_sex_male?.isSelected = false
                tv_filter_sex_female?.isSelected = true
            }
            else -> {

            }
        }
    }

    private fun openSortDialog() {
        // The sort dialog uses the child fragment manager, while the filter dialog uses this
        // fragment's own fragmentManager.
        sortDialog.show(getChildFragmentManager(), "sortDialog")
    }

    /**
     * One instance is created lazily and reused for every show, with the presenter as its
     * callback.
     */
    private val sortDialog: CategorySortDialog by lazy {
        val dialog = CategorySortDialog()
        dialog.setCallback(mPresenter)
        dialog
    }


    private fun openFilterDialog() {
        // The dialog is shown when the manager is null or not destroyed. From API 26 on, it is
        // also skipped when the state is already saved, since showing a dialog after
        // onSaveInstanceState throws IllegalStateException.
        if (fragmentManager == null || !fragmentManager!!.isDestroyed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (fragmentManager != null && fragmentManager!!.isStateSaved) return
            }
            filterDialog.show(fragmentManager, "filterDialog")
        }

    }

    /**
     * This returns the same lazy instance that openFilterDialog shows, creating it on the first
     * call.
     */
    fun provideFilterDialog(): CategoryFilterDialog2 {
        return filterDialog
    }

    private val filterDialog: CategoryFilterDialog2 by lazy {
        val dialog = CategoryFilterDialog2()
        dialog.setCallback(mPresenter)
        dialog
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The presenter gets the tag and the filter event is reported with categoryName, which may be
     * null. The list then jumps to the top before it refreshes.
     */
    override fun onTagSelected(evaluateTagEntity: CategoryQuickFilterBean) {
        mPresenter.setSearchTagFromItem(evaluateTagEntity)
        EventReporter.reportCategoryFilter(SkeletonDI.appCmp().accountManager.userId, categoryName, evaluateTagEntity.name)
        ptr_hunter_list?.scrollToPosition(0)
        ptr_hunter_list_refresh?.autoRefresh()
    }

    override fun showEmpty() {
        // This marks the end of paging, so further pulls up no longer load more.
        ptr_hunter_list_refresh?.finishLoadMoreWithNoMoreData()
    }

    override fun showLoading() {
        asl_view?.showNetError(View.OnClickListener {
            mPresenter.loadHunterList()
        }, false)
    }

    override fun showPosition(pos: Int) {
        // Retrying from the error view shows the loading view again before it reloads.
        asl_view?.showNetErrorView(pos, View.OnClickListener {
            setRefreshing(true)
            mPresenter.loadHunterList()
        })
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            asl_view?.showLoadView()
        } else {
            asl_view?.hideLoading()
            ptr_hunter_list_refresh?.finishRefresh()
            ptr_hunter_list_refresh?.finishLoadMore()
        }
    }

    override fun showCount(count: Int) {
        // The count is appended to the message; for example, 3 gives "加载失败，请稍后再试(3)".
        asl_view?.setWarningTitle("加载失败，请稍后再试($count)")
        ptr_hunter_list_refresh?.finishRefresh()
        ptr_hunter_list_refresh?.finishLoadMore()
    }

    override fun hideLoading() {
        asl_view?.showContentView()
        ptr_hunter_list_refresh?.finishRefresh()
        ptr_hunter_list_refresh?.finishLoadMore()
    }



    override fun showRetry() {
        ptr_hunter_list?.scrollToPosition(0)
        ptr_hunter_list_refresh?.autoRefresh()
    }

    override fun hideRetry() {
        tfl_filter.hide()
    }

    override fun showTitle(title: String) {
        tv_sort.text = title
    }

    override fun showQuickFilters(filters: MutableList<CategoryQuickFilterBean>, selectId: Int) {
        // Only beans whose id equals selectId are set selected; the others keep their current
        // isSelected value. For example, with ids 3, 5 and 7 and selectId 5, only bean 5 is set.
        quickFilterList.clear()
        for (bean in filters) {
            if (selectId == bean.id) {
                bean.isSelected = true
            }
        }
        quickFilterList.addAll(filters)
        mTagAdapter.notifyDataSetChanged()
        tfl_filter.show()
    }

    override fun showDelegates(hunterEntities: MutableList<out CategoryDelegateEntity>) {
        ptr_hunter_list?.scrollToPosition(0)
        ptr_hunter_list_refresh?.finishRefresh()
        ptr_hunter_list_refresh?.finishLoadMore()
        // The entities are copied into a new list before setData, so the adapter does not hold the
        // list that was passed in.
        var data = java.util.ArrayList<CategoryDelegateEntity>()
        data.addAll(hunterEntities)
        mAdapter.setData(data)
    }

    override fun showCategoryConfig(allCategoryConfigEntities: MutableList<out HomePageCategoryConfigInfoEntity>, h5: Boolean) {
        // This forwards the config to the filter dialog, creating it if it does not exist yet,
        // even when it has not been shown.
        filterDialog.setConfigList(allCategoryConfigEntities, h5)
    }

}
