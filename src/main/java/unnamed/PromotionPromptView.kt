/*
 * View contract for a prompt page: loading and empty states, two dialog variants and a message
 * chosen by resource code.
 */
package unnamed

import android.view.View

interface PromotionPromptView : BaseView {

    /**
     * 显示加载
     */
    fun showLoading()

    /**
     * 设置加载可见性
     *
     * @param visible
     */
    fun setLoadingVisible(visible: Boolean)

    /**
     * 设置空页面可见
     *
     * @param visible
     */
    fun setEmptyVisible(visible: Boolean)

    fun showDialog(msg: String, text: String, buttonText: String, onSingleClickListener: View.OnClickListener)
    /**
     * Same as showDialog, but the click listener is nullable.
     */
    fun showOptionalDialog(msg: String, text: String, buttonText: String, onSingleClickListener: View.OnClickListener?)

    fun showMessageRes(code: Int)

    fun hideLoading()
}
