/*
 * Result callback that discards every code and message it receives.
 */
package unnamed

internal object IgnoreResultCallback : (Int, String) -> Unit {
    override fun invoke(
        code: Int,
        msg: String
    ) {
        // No-op
    }
}
