/*
 * View that shows a nullable toast message and can clear itself.
 */
package unnamed

interface ToastView : BaseView {

    fun showToast(message: String?)

    fun clear()
}
