/*
 * Shows an unlock-success toast and ignores the response body. It has no status callback, so the
 * toast is its only signal of success.
 */
package unnamed

class UnlockSuccessHandler private constructor() : Function1<String, Unit> {
    override fun invoke(it: String) {
        onUnlockSuccess(it)
    }

    fun onUnlockSuccess(body: String) {
        AppUtils.showToast("解锁成功")
    }

    companion object {
        val instance = UnlockSuccessHandler()
    }
}
