/*
 * Shows the category item (viewType 2) as a horizontally scrolling two-row grid, plus a scroll
 * indicator when there are more than 10 categories. The indicator slides in proportion to how far
 * the grid has scrolled. One HomeCategoryAdapter and one RecycledViewPool live on the delegate and
 * are reused on every bind; bindCategories creates the adapter once and later only swaps in a
 * differing list. A category tap sends its openValue to the ad open handler.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageCategoryEntity
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean

class CategoryDelegate3 : HomePageDelegate, HomeCategoryAdapter.OnCategoryClickListener {

    var adapter: HomeCategoryAdapter? = null
    /**
     * Shared by every RecyclerView this delegate binds, so item views can be recycled between
     * them.
     */
    val recycledViewPool = RecyclerView.RecycledViewPool()
    val spanCount = 5

    constructor(listener: CategoryListPresenter2?) : super(listener)

    override fun onCategoryClick(context: Context, item: HomePageCategoryEntity) {
        SkeletonDI.appCmp().adOpenHandler.openAd(context, item.openValue)
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_home_category_list
    }

    override fun isForViewType(bean: HomePageShowDataBean?, position: Int): Boolean {
        return bean != null && bean.viewType == 2
    }

    override fun convert(holder: ViewHolder?, bean: HomePageShowDataBean?, position: Int) {
        val categoryList = bean?.categoryList
        // A null or empty list returns before any view is touched.
        if (categoryList == null || categoryList.isEmpty()) {
            return
        }
        val recyclerView = holder?.getView<RecyclerView>(R.id.category_list)
        recyclerView?.setRecycledViewPool(recycledViewPool)
        bindCategories(holder?.getContext(), categoryList)
        // Column count of the two-row grid, so 11 categories give ceil(11/2) = 6 columns. It reads
        // the adapter, so it must run after bindCategories.
        val row = Math.ceil((adapter?.itemCount?.toDouble() ?: 0.0) / 2).toInt()
        // The layout manager and the adapter are each set only when absent, so a recycled holder
        // keeps the ones it already has.
        if (recyclerView != null && recyclerView?.layoutManager == null) {
            recyclerView?.layoutManager = GridLayoutManager(holder?.getContext(), 2, LinearLayoutManager.HORIZONTAL, false)
        }

        // The totalWidth below is 71dp per column times the column count, minus the screen width,
        // all in pixels.
        val dragview = holder?.getView<View>(R.id.dragview)
        //计算宽度，就是要滚动的总范围，用于计算比例
        var totalWidth = DensityUtils.dp2px(holder?.getContext(), 71f) * row - (holder?.getContext()?.resources?.displayMetrics?.widthPixels ?: 0)
        if (recyclerView != null && recyclerView?.adapter == null) {
            recyclerView?.adapter = adapter
        }
        //需要滚动的距离
        var scrolledX = 0f
        var indicatorTravelDp: Float
        //需要平移的view与滚动范围的比例 = 滚动比例
        recyclerView?.clearOnScrollListeners()
        if (categoryList.size > 10) {
            holder?.getView<RelativeLayout>(R.id.horsroll_line_view)?.visibility = View.VISIBLE
            // row * 2 rounds the count up to even: 11 or 12 categories give 12 and 18.5dp of
            // travel, and any count above 20 falls to 26dp.
            when (row * 2) {
                12 -> indicatorTravelDp = 18.5f
                14 -> indicatorTravelDp = 22.5f
                16 -> indicatorTravelDp = 23.5f
                18 -> indicatorTravelDp = 24.5f
                20 -> indicatorTravelDp = 26f
                else ->
                    indicatorTravelDp = 26f
            }
            recyclerView?.let {
                it.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // dx adds up across callbacks, so scrolledX is the total horizontal offset
                        // since this listener was added.
                        scrolledX += dx
                        // Moves the indicator by scrolled/totalWidth × indicatorTravelDp dp. Half of
                        // totalWidth with indicatorTravelDp 22.5 moves it 11.25dp.
                        val scrollFraction = scrolledX / totalWidth
                        //平移距离
                        val translation = scrollFraction * DensityUtils.dp2px(recyclerView.context, indicatorTravelDp) * 1
                        dragview?.translationX = translation
                    }
                })
            }
        } else {
            holder?.getView<RelativeLayout>(R.id.horsroll_line_view)?.visibility = View.GONE
        }
    }

    fun bindCategories(context: Context?, dataList: ArrayList<HomePageCategoryEntity>) {
        if (context == null) {
            return
        }
        // The first call creates the adapter with this delegate as click listener; later calls
        // replace the list only when it differs by equals, then refresh all items.
        if (adapter == null) {
            adapter = HomeCategoryAdapter(dataList)
            adapter?.resetListener(this)
        } else if (adapter?.categories != dataList) {
            adapter?.categories = dataList
            adapter?.notifyDataSetChanged()
        }
    }
}
