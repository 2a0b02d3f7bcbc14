package unnamed

/**
 * Callback that ignores every code and message it receives.
 */
internal object NoopCallback : (Int, String) -> Unit {
    override fun invoke(
        code: Int,
        msg: String
    ) {
        // No-op
    }
}
