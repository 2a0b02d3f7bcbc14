/*
 * Top speed option screen contract. It shows the check number with its minimum and group number
 * next to a nullable entity, plus config, option data, coupons, title, tips and errors. It also
 * shows a broadcast list with a visibility flag and toggles loading and enabled state.
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.TopSpeedCheckNumberEntity
import com.privetix.hunter.order.data.entity.TopSpeedOptionConfigEntity
import com.privetix.hunter.order.data.entity.TopSpeedOptionDataEntity
import com.privetix.skeleton.modules.order.entity.TopSpeedBroadcastItemEntity

interface TopSpeedOptionView : BaseView {
    /**
     * The entity may be null while min and groupNumber are always supplied.
     */
    fun showCheckNumber(min: Int, groupNumber: String, entity: TopSpeedCheckNumberEntity?)
    fun showConfig(config: TopSpeedOptionConfigEntity)
    fun showTip(tip: String)
    fun showBroadcast(broadcastList: ArrayList<TopSpeedBroadcastItemEntity>?, isShow: kotlin.Boolean)
    fun showOptionData(data: MutableList<TopSpeedOptionDataEntity>)
    fun setLoading(isActive: Boolean)
    fun showError(msg: String)
    fun showCoupons(coupons: List<CouponEntity>)
    fun setEnabled(enable: kotlin.Boolean)
    fun showTitle(title: String)
    fun showMessage(message: String)
}
