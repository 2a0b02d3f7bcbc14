/*
 * Refresh hooks for an evaluation page; onOldRefresh is marked deprecated.
 */
package unnamed

interface EvaluatePageView {
    fun onRefresh()

    @Deprecated(message = "用不上，评价页面待修改")
    fun onOldRefresh()
}
