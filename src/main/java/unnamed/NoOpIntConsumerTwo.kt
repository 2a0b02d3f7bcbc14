package unnamed

/**
 * No-op int consumer for callbacks.
 */
object NoOpIntConsumerTwo : (Int) -> Unit {
    override fun invoke(value: Int) = accept(value)

    fun accept(value: Int) { }
}
