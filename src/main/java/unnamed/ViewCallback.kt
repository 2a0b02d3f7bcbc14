package unnamed

/**
 * Adds message, loading and close operations on top of BaseView.
 */
interface ViewCallback : BaseView {

    /**
     * 显示提示语
     *
     * @param msg 提示语内容
     */
    fun showMessage(msg: String?)

    /**
     * 设置loading。
     * @param visible loading是否可见
     */
    fun setLoadingVisible(visible: Boolean)

    /**
     * 关闭View
     */
    fun dismissView()
}
