/*
 * Lets a screen be told to display its error state.
 */
package unnamed

interface ErrorView {
    fun showError()
}
