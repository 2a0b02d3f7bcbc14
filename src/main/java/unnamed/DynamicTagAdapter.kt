/*
 * Extends the dynamic list adapter to show a tag view only on entries whose blog type is one of
 * three specific values. It forwards item clicks to the constructor callback with the clicked
 * position.
 */
package unnamed

import android.view.View

import com.privetix.searchlibrary.R
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo

open class DynamicTagAdapter(val callback: (Int) -> Unit, dataList: List<DynamicEntity>, showTitleViewCount: Boolean)
    : DynamicListAdapter(dataList, showTitleViewCount, 8, 1, false) {

    override fun updateDynamicAt(position: Int, blog: DynamicInfo, holder: ViewHolder) {
        // Positions are offset by one into dataList. Position 0 always hides the tag, and position
        // 3 reads dataList[2].
        if (position > 0) {
            val item = dataList[position - 1] as DynamicEntity
            if (shouldShowTag(item) == true) {
                holder.getView<View>(R.id.fl_dy_tag).visibility = View.VISIBLE
                return
            }
        }
        holder.getView<View>(R.id.fl_dy_tag).visibility = View.GONE
    }

    protected fun shouldShowTag(item: DynamicEntity): Boolean? {
        return item.blog.blogType == 10001
                || item.blog.blogType == 10002
                || item.blog.blogType == 10005
    }

    override fun onItemClick(position: Int) {
        callback(position)
    }

}
