package unnamed

/**
 * Drops gift-list errors, so the view never gets an error state.
 */
object IgnoreGiftListErrorAction : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {

    }
}
