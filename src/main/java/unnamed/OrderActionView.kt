/*
 * Order action screen contract. It shows status, a deadline, an action dialog built from a title,
 * hint parts, an amount and button text, and success or failure, and it can close itself.
 */
package unnamed

interface OrderActionView: BaseView {
    fun showLoading()
    fun hideLoading()
    fun showTip(tip: String)
    fun showActionDialog(title: String, hintFront: String, amountInt: Int, hintAfter: String, btnText1: String)
    fun showStatus(status: Int)
    fun showDeadline(deadline: Long)
    fun showSuccess()
    fun showFailure()
    fun finishPage()
}
