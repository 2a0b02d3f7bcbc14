package unnamed

/**
 * No-op int consumer for callbacks.
 */
object NoOpIntConsumerOne : (Int) -> Unit {
    override fun invoke(value: Int) = accept(value)

    fun accept(value: Int) { }
}
