/*
 * Binds one reject-reason option. The container's selected state mirrors item.checked and the text
 * shows item.text. It claims every item passed to it.
 */
package unnamed

import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.RejectReasonItemBean

class RejectReasonBinder : ItemViewDelegate<RejectReasonItemBean> {

    override fun convert(holder: ViewHolder?, item: RejectReasonItemBean?, position: Int) {
        val rl_reject_reason_item = holder?.getView<RelativeLayout>(R.id.rl_reject_reason_item)
        val tv_reject_content = holder?.getView<TextView>(R.id.tv_reject_content)
        // A null item counts as unchecked, so a reused row is reset to unselected rather than
        // keeping its old state.
        rl_reject_reason_item?.isSelected = item?.checked ?: false
        tv_reject_content?.text = item?.text

    }


    override fun getItemViewLayoutId(): Int = R.layout.item_order_reject_reason

    override fun isForViewType(item: RejectReasonItemBean?, position: Int): Boolean = true

}
