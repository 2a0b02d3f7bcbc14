/*
 * Shows or hides loading, or shows an error code with its message.
 */
package unnamed

interface LoadingController {
    fun show()
    fun hide()
    fun showError(errorCode: Int, errorMessage: String)
}
