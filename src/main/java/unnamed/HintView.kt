/*
 * View that only shows a toast, whose message may be null.
 */
package unnamed

interface HintView : BaseView {

    fun showToast(message: String?)
}
