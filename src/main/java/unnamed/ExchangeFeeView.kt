package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.ExchangeFeeDetailEntity

/**
 * View contract for one exchange fee detail; detail is never null.
 */
interface ExchangeFeeView : BaseView {

    fun showFeeDetail(detail: ExchangeFeeDetailEntity)

    fun clear()
}
