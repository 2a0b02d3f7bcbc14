/*
 * Contract for views that can reload their content on request.
 */
package unnamed

/**
 * 可刷新
 */
interface ViewRefreshable {
    /**
     * Reloads the view's content.
     */
    fun reload()
}
