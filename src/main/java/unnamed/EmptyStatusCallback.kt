/*
 * Status callback that throws away both the code and the message. Only the shared companion
 * instance exists.
 */
package unnamed

class EmptyStatusCallback private constructor() : Function2<Int, String, Unit> {
    override fun invoke(code: Int, message: String) {
    }

    companion object {
        val instance = EmptyStatusCallback()
    }
}
