/*
 * View contract for editing settings: it shows loading and then fills the form from a
 * PromotionSettingInfoEntity.
 */
package unnamed

import com.privetix.skeleton.modules.promotion.entity.PromotionSettingInfoEntity

interface PromotionSettingEditView : PromotionSettingView2 {

    /**
     * 显示加载
     */
    fun showLoading()

    /**
     * 显示配置信息
     *
     * @param setInfo
     */
    fun showSettingInfo(setInfo: PromotionSettingInfoEntity)

    /**
     * 设置加载可见性
     *
     * @param visible
     */
    fun setLoadingVisible(visible: Boolean)

}
