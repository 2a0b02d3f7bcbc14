/*
 * View contract for an alert-style page: loading, empty and retry states, three dialog variants, a
 * message chosen by resource code, and clearing the content.
 */
package unnamed

import android.view.View

interface PromotionAlertView : BaseView {
    /**
     * 显示重试页面
     */
    fun showRetry()

    /**
     * 设置加载视图可见性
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
     * Takes the same arguments as showDialog, except that the click listener may be null.
     */
    fun showOptionalDialog(msg: String, text: String, buttonText: String, onSingleClickListener: View.OnClickListener?)
    fun showSecondaryDialog(msg: String, text: String, buttonText: String, onSingleClickListener: View.OnClickListener)

    fun showMessageRes(code: Int)

    fun clearContent()

    fun showLoading()

    fun hideLoading()
}
