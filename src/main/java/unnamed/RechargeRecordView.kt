package unnamed

import com.privetix.promotion.entity.RechageRecordREntity

/**
 * Here isAppend comes before the list, the reverse of the other list views.
 */
interface RechargeRecordView : PromotionSettingView2 {
 /**
     * 显示充值记录列表
     *
     * @param list
     */
    fun showRechargeRecords(isAppend: Boolean, list: List<RechageRecordREntity>)

    /**
     * 显示列表页码
     *
     * @param success
     * @param page
     */
    fun showRechargePage(success: Boolean, page: Int)
}
