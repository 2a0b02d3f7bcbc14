/*
 * Binds the filter bar row of the category list: a sort label, three gender tabs that report page
 * index 0–2 to the listener, a filter entry shown only for a single category id, and a horizontal
 * bar of quick-filter tags. convert builds a new MultiTypeAdapter whose items are this delegate's
 * own quickFilterTags list, so updateQuickFilterTags changes what the bar shows by refilling that
 * same list and notifying. Tag taps come back through onTagSelected and go to the listener as
 * setQuickFilter.
 */
package unnamed

import me.drakeet.multitype.MultiTypeAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.CategoryDelegateEntity
import com.privetix.renvilin.homepagelib.entity.CategoryQuickFilterBean

class CategoryFilterBarDelegate2(callback: CategoryFilterView) : CategoryDelegate2(callback), QuickFilterBarAdapter.OnTagSelectedListener {
	override fun getItemViewLayoutId(): Int {
		return R.layout.delegate_category_filter_bar
	}

	override fun isForViewType(item: CategoryDelegateEntity, position: Int): Boolean {
		// Matches only entities whose viewType is 1.
		return item.viewType == 1
	}

	override fun onTagSelected(evaluateTagEntity: CategoryQuickFilterBean) {
		listener?.setQuickFilter(evaluateTagEntity)
	}

	/**
	 * Both stay null until the first convert and are replaced on every later bind;
	 * updateQuickFilterTags checks them to choose between a posted refresh and a plain list
	 * update.
	 */
	private var recyclerView: RecyclerView? = null
	private var adapter: MultiTypeAdapter? = null

	/**
	 * The adapter built in convert uses this same instance as its items, so the list is refilled
	 * in place and never reassigned.
	 */
	private val quickFilterTags = ArrayList<CategoryQuickFilterBean>()

	fun updateQuickFilterTags(entity: List<CategoryQuickFilterBean>) {
		// Undoes hideRecyclerView; a list that is INVISIBLE is left as it is.
		if (recyclerView != null && recyclerView?.visibility == View.GONE) recyclerView?.visibility = View.VISIBLE
		// The input is copied first, so the posted block works on a snapshot even if the caller
		// changes its list afterwards.
		val tags = ArrayList(entity)
		val rv = recyclerView
		if (adapter != null && rv != null) {
			// The list change and refresh are posted together to the view's queue instead of running inside this call.
			rv.post {
				quickFilterTags.clear()
				quickFilterTags.addAll(tags)
				adapter?.notifyDataSetChanged()
			}
		} else {
			// No row is bound yet, so there is nothing to notify; the next convert hands this
			// filled list to its new adapter.
			quickFilterTags.clear()
			quickFilterTags.addAll(tags)
		}
	}

	fun hideRecyclerView() {
		recyclerView?.visibility = View.GONE
	}

	override fun convert(holder: ViewHolder?, entity: CategoryDelegateEntity?, position: Int) {
		entity?.categoryFilterBarBean?.let { item ->
			val tvSort = holder?.getView(R.id.tv_sort) as TextView?
			when (item.sortType) {
				1 -> tvSort?.text = "综合"
				2 -> tvSort?.text = "接单"
				3 -> tvSort?.text = "价格"
				4 -> tvSort?.text = "价格"
			}

			// When sexType is 0, 1 or 2, exactly one tab is selected; any other value leaves all
			// three unselected.
			val tvSexAll = holder?.getView(R.id.tv_filter_sex_all) as TextView?
			val tvSexMale = holder?.getView(R.id.tv_filter_sex_male) as TextView?
			val tvSexFemale = holder?.getView(R.id.tv_filter_sex_female) as TextView?

			tvSexAll?.isSelected = (item.sexType == 0)
			tvSexMale?.isSelected = (item.sexType == 1)
			tvSexFemale?.isSelected = (item.sexType == 2)

			// Each tab sends its own index (0 all, 1 male, 2 female) and then reapplies the
			// selection derived from the bound item's sexType.
			tvSexAll?.setOnClickListener {
				listener?.setPageIndex(0)
				tvSexAll.isSelected = (item.sexType == 0)
				tvSexMale?.isSelected = (item.sexType == 1)
				tvSexFemale?.isSelected = (item.sexType == 2)
			}
			tvSexMale?.setOnClickListener {
				listener?.setPageIndex(1)
				tvSexAll?.isSelected = (item.sexType == 0)
				tvSexMale.isSelected = (item.sexType == 1)
				tvSexFemale?.isSelected = (item.sexType == 2)
			}
			tvSexFemale?.setOnClickListener {
				listener?.setPageIndex(2)
				tvSexAll?.isSelected = (item.sexType == 0)
				tvSexMale?.isSelected = (item.sexType == 1)
				tvSexFemale.isSelected = (item.sexType == 2)
			}
			val flFilter = holder?.getView(R.id.fl_filter) as FrameLayout?
			val llSexList = holder?.getView(R.id.ll_sex_list) as LinearLayout?
			//仅当分类为单个有效分类时显示筛选入口
			if ("0" == item.categoryId || TextUtils.isEmpty(item.categoryId) || item.categoryId?.contains(",") == true) {
				// Examples: "0", "" or null, and "3,5" all hide the entry, while "3" shows it;
				// INVISIBLE still keeps its layout space.
				flFilter?.visibility = View.INVISIBLE
			} else {
				flFilter?.visibility = View.VISIBLE
			}
			//美女陪玩隐藏性别筛选模块
			if ("美女陪玩" == item.serviceName) {
				llSexList?.visibility = View.INVISIBLE
			} else {
				llSexList?.visibility = View.VISIBLE
			}
			flFilter?.setOnClickListener {
				listener?.hideLoading()
			}
			tvSort?.setOnClickListener {
				listener?.showLoading()
			}
			// The views, layout manager and adapter of the most recently bound row are kept in the
			// fields, so later tag updates reach only that row.
			recyclerView = holder?.getView(R.id.tfl_filter) as RecyclerView?
			recyclerView?.layoutManager = LinearLayoutManager(holder?.context, LinearLayoutManager.HORIZONTAL, false)
			adapter = MultiTypeAdapter()
			val quickFilterAdapter = QuickFilterBarAdapter()
			quickFilterAdapter.setListener(this@CategoryFilterBarDelegate2)
			adapter?.register(CategoryQuickFilterBean::class.java, quickFilterAdapter)
			// The shared list itself is passed, not a copy, which is what lets
			// updateQuickFilterTags refresh the bar.
			adapter?.items = quickFilterTags
			recyclerView?.adapter = adapter
		}
	}
}
