/*
 * A view contract a presenter calls to deliver a quality ID, a coupon password or a message, and
 * to hide loading.
 */
package unnamed

import com.privetix.skeleton.modules.homepage.entity.HomeNewQualityIDEntity
import com.privetix.skeleton.modules.search.entity.CouponPasswordEntity

interface HomeQualityView : BaseView {

    fun showQualityId(bean: HomeNewQualityIDEntity)

    fun showMessage(msg: String?)

    fun showCouponPassword(body: CouponPasswordEntity?)

    fun hideLoading()
}
