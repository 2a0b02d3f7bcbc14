/*
 * Status screen contract whose error state takes a numeric code rather than text.
 */
package unnamed

interface StatusView : BaseView {
    fun showContent()
    fun showLoading()
    fun showEmpty()
    fun showError(errorCode: Int)
}
