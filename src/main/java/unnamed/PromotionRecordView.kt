package unnamed

import com.privetix.skeleton.modules.promotion.entity.PromotionRecordEntity

/**
 * Paged record list view. A message or page number is reported together with a success flag.
 */
interface PromotionRecordView : PromotionSettingView2 {


    /**
     * 显示消息提示
     *
     * @param success
     * @param message
     */
    fun showRecordMessage(success: Boolean, message: String)

    /**
     * 显示推广记录列表
     *
     * @param list
     * @param isAppend
     */
    fun showRecordList(list: List<PromotionRecordEntity>, isAppend: Boolean)

    /**
     * 显示列表页码
     *
     * @param success
     * @param page
     */
    fun showRecordPage(success: Boolean, page: Int)
}
