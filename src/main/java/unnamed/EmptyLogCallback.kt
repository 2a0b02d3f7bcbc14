/*
 * Log callback that takes an Int code and a message and ignores both.
 */
package unnamed

object EmptyLogCallback : (Int, String) -> Unit {
    override fun invoke(error: Int, message: String) {
    }
}
