/*
 * Consumes an auto-reply response and, only when code is non-zero, logs the code and message at
 * info level under the devuser tag; code 0 logs nothing.
 */
package unnamed

internal object OrderAutoReplyChecker : (ApiResponse<String>) -> Unit {
    override fun invoke(it: ApiResponse<String>) {
        checkAutoReply(it)
    }

    fun checkAutoReply(it: ApiResponse<String>) {
        if (it.code != 0) {
            val code = it.code
            val msg = it.message
            Logger2.info("devuser", "OrderImPresenter.checkAutoReply error code == $code && msg == $msg")
        }
    }
}
