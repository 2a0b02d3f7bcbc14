/*
 * On any successful blacklist reply, ignores the body, toasts an added-to-blacklist text and calls
 * back with code 0 and that text.
 */
package unnamed

internal class BlacklistSuccessHandler(
    private val callback: (Int, String) -> Unit
) : (String) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: String) {
        SkeletonDI.appCmp().toastManager().show("已加入黑名单")
        callback(0, "已加入黑名单")
    }
}
