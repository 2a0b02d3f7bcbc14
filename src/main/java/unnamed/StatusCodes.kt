package unnamed

/**
 * The code field of the app server's answers: 0 is success, any other code a failure.
 */
class StatusCodes {
    companion object {
        const val CODE_SUCCESS = 0

        fun isSuccess(code: Int): Boolean = code == CODE_SUCCESS
    }
}
