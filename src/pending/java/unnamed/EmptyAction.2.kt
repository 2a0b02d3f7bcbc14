package unnamed

/**
 * A no-op () -> Unit, shared as a single instance.
 */
internal object EmptyAction : (() -> Unit) {
    override operator fun invoke() = Unit
}
