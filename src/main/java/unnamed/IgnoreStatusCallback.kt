/*
 * Accepts a code and a message and does nothing with either. The private constructor allows only
 * the shared instance.
 */
package unnamed

class IgnoreStatusCallback private constructor() : Function2<Int, String, Unit> {
    override fun invoke(code: Int, message: String) {
    }

    companion object {
        val instance = IgnoreStatusCallback()
    }
}
