/*
 * Shows a feed entry's category items as a vertical list nested inside one row, with the parent
 * delegate built with squareMode set to false. onBindViewHolder hands off to bindServiceLink,
 * which fills the nested RecyclerView from the entity's category field.
 */
package unnamed

import me.drakeet.multitype.MultiTypeAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.search.entity.SearchHunterCategoryEntity
import com.privetix.ui.R

class DynamicCategoryBinder(adapterCallback: DynamicFeedView2) : AbsDynamicDelegate(adapterCallback, false) {

    override val layoutRes: Int get() {
        return R.layout.item_search_hunter_category
    }

    override fun onBindViewHolder(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        bindServiceLink(holder as ViewHolder, dynamicEntity)
    }

    protected fun bindServiceLink(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        val info = dynamicEntity.category
        val rv_category_list = holder.getView<RecyclerView>(R.id.rv_category_list)
        // Each bind gives its list an adapter of its own, so a row never shows another row's items.
        val adapter = mAdapter
        rv_category_list.adapter = adapter
        // The layout manager is also replaced on every bind, together with the new adapter.
        rv_category_list.layoutManager = LinearLayoutManager(holder.getContext(), LinearLayoutManager.VERTICAL, false)
        adapter.setItems(info)
        // Calling notifyDataSetChanged right after setItems makes the nested list redraw with the
        // items just handed to the fresh adapter.
        adapter.notifyDataSetChanged()
    }
    /**
     * adapter of category item, a new one on each read
     */
    private val mAdapter: MultiTypeAdapter get() {
        val adapter = MultiTypeAdapter()
        // SearchHunterCategoryEntity is the only registered item class, so the category list can
        // be shown only if its elements are of that class.
        adapter.register(SearchHunterCategoryEntity::class.java, SearchCategoryItemBinder())
        return adapter
    }
}
