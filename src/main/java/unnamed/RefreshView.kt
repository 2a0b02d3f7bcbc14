/*
 * Lets a screen be asked to reload its content.
 */
package unnamed

interface RefreshView {
    fun refresh()
}
