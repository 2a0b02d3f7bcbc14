/*
 * Adds a single retry display call on top of BaseView.
 */
package unnamed

interface RetryView : BaseView {
    fun showRetry()
}
