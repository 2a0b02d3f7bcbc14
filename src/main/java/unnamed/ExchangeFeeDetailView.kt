package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.ExchangeFeeDetailEntity

/**
 * View contract for one exchange fee detail; detail is never null. clear() is called when the
 * detail could not be loaded.
 */
interface ExchangeFeeDetailView : BaseView {

    fun showFeeDetail(detail: ExchangeFeeDetailEntity)

    fun clear()
}
