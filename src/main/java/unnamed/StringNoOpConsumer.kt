/*
 * Accepts a string body and discards it without acting on it. Only the shared companion instance
 * exists.
 */
package unnamed

class StringNoOpConsumer private constructor() : Function1<String, Unit> {
    override fun invoke(it: String) {
        consumeString(it)
    }

    fun consumeString(body: String) {
    }

    companion object {
        val instance = StringNoOpConsumer()
    }
}
