package unnamed

/**
 * A do-nothing callback for panels that require an action.
 */
internal object EmptyAction : () -> Unit {
    override fun invoke() =
        doNothing()

    fun doNothing() {}
}
