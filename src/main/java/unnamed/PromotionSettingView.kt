/*
 * View contract for the settings page: it shows loading, displays the current
 * PromotionSettingInfoEntity and shows the entity returned after a save.
 */
package unnamed

import com.privetix.skeleton.modules.promotion.entity.PromotionSettingInfoEntity

interface PromotionSettingView :PromotionSettingView2 {


    /**
     * 设置加载视图的可见性
     *
     * @param visible
     */
    fun setLoadingVisible(visible: Boolean)

    /**
     * 显示修改结果
     *
     * @param settingInfoEntity
     */
    fun showSaveResult(settingInfoEntity: PromotionSettingInfoEntity)

    fun showLoading()

    fun showSettingInfo(setInfo: PromotionSettingInfoEntity)
}
