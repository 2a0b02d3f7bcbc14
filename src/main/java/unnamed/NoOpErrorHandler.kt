/*
 * Error callback that ignores the throwable, used by RoomExpressPresenter.loadBalance.
 */
package unnamed

object NoOpErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

    }
}
