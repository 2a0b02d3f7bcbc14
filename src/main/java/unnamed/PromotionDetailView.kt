/*
 * View contract for a detail page that shows a PromotionInfoEntity, together with retry, loading,
 * dialogs, a message by resource code and content clearing.
 */
package unnamed

import android.view.View
import com.privetix.skeleton.modules.promotion.entity.PromotionInfoEntity

interface PromotionDetailView : PromotionSettingView2 {


    /**
     * 显示空视图
     */
    fun showRetry()

    /**
     * 设置加载可见性
     *
     * @param visible
     */
    fun setLoadingVisible(visible: Boolean)

    /**
     * 显示服务详情
     *
     * @param detail
     */
    fun showPromotionInfo(detail: PromotionInfoEntity)

    fun showDialog(msg: String, text: String, buttonText: String, onSingleClickListener: View.OnClickListener)
    /**
     * Unlike showDialog, the click listener here may be null.
     */
    fun showOptionalDialog(msg: String, text: String, buttonText: String, onSingleClickListener: View.OnClickListener?)

    fun showMessageRes(code: Int)

    fun clearContent()

    fun showLoading()

    fun hideLoading()
}
