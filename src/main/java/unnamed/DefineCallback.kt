package unnamed

/**
 * Callback of the comment input used to define a custom entry (career, tag, topic, category):
 * validate checks the typed text before it is sent (an empty answer accepts it, any other answer
 * is the reason shown); onSuccess gets the text and the server's answer (JSON), onError the
 * failure.
 */
interface DefineCallback {
    fun validate(content: String): String

    fun onSuccess(msg: String, data: String?)

    fun onError(code: Int, msg: String)
}
