/*
 * Accepts an ApiResponse<String> and discards it; it is used as the onNext handler of the report
 * subscription.
 */
package unnamed

internal object ResultIgnorer : (ApiResponse<String>) -> Unit {
    override fun invoke(single: ApiResponse<String>) {
        handleResult(single)
    }

    private fun handleResult(single: ApiResponse<String>) {
    }
}
