package unnamed

/**
 * Toasts a lock-success text for any success value, ignoring the body.
 */
internal object LockSuccessCallback : (String) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: String) {
        AppUtils.showToast("锁定成功")
    }
}
