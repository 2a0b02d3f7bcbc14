/*
 * Shows a fixed empty-state row for NobilityDetailEmpty items. The inflated layout carries all the
 * content, so binding sets nothing.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.usercenter.R
import com.privetix.usercenter.nobility.entity.NobilityDetailEmpty

class NobilityDetailEmptyDelegate : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: Any) {
        // The casts throw ClassCastException if this binder receives any other item or holder
        // type.
        bindHolder(holder as EmptyViewHolder, data as NobilityDetailEmpty)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = createHolder(inflater, parent)

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyViewHolder {
        return EmptyViewHolder(inflater.inflate(R.layout.item_nobility_detail_empty, parent, false))
    }

    protected fun bindHolder(holder: EmptyViewHolder, nobilityDetailEmpty: NobilityDetailEmpty) {

    }

    /**
     * Holds no view references because nothing is bound.
     */
    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
