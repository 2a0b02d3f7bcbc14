/*
 * Shows a toast saying the user was removed from the blacklist, then passes code 0 and the same
 * text to the callback.
 */
package unnamed

class BlacklistRemoveHandler(
    private val callback: (Int, String) -> Unit,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        onBlacklistRemoved(it)
    }

    fun onBlacklistRemoved(it: String) {
        AppUtils.showToast("已成功移出黑名单")
        callback(0, "已成功移出黑名单")
    }
}
