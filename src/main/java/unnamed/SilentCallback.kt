/*
 * A shared callback that ignores both its code and its message, doing nothing when invoked.
 */
package unnamed

internal object SilentCallback : (Int, String) -> Unit {
    override fun invoke(p1: Int, p2: String) {

    }
}
