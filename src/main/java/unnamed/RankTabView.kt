/*
 * View contract offering content, empty and error states, each taking no arguments.
 */
package unnamed

interface RankTabView : BaseView {
    fun showContent()
    fun showEmpty()
    fun showError()
}
