/*
 * Lists hunter services and picks each label by service type. Theme-service items show their theme
 * name and a more-info icon, and tapping the icon hands the item to clickAction. Every other type
 * shows its formatted service type with the icon hidden. The selected look follows each item's
 * selected flag.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.HunterService

class HunterServiceAdapter(context: Context?,
                           data: MutableList<HunterService>,
                           private val clickAction: (HunterService?) -> Unit)
    : BaseRecyclerAdapter<HunterService>(context, R.layout.order_item_create_order_option_service, data) {

    /**
     * serviceType is compared to this literal by exact string equality, so any other value takes
     * the else branch.
     */
    private val themeServiceType = "主题服务"

    override fun convert(holder: ViewHolder?, item: HunterService?, position: Int) {
        if (data[position].serviceType == themeServiceType) {
            holder?.setText(R.id.tv_game_name, data[position].themeName)
            holder?.setVisible(R.id.iv_more_info, true)
        } else {
            holder?.setText(R.id.tv_game_name, data[position].serviceTypeFormat)
            holder?.setVisible(R.id.iv_more_info, false)
        }
        val tv_game_name = holder?.getView<TextView>(R.id.tv_game_name)
        tv_game_name?.isSelected = data[position].selected
        // The listener is attached on every bind, even when the icon is hidden, and it passes the
        // nullable item parameter.
        holder?.setOnClickListener(R.id.iv_more_info, View.OnClickListener {
            clickAction.invoke(item)
        })
    }

}
