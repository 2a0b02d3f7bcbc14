/*
 * Discards any Throwable it receives; PayPresenter.startCountdown passes it as the timer's
 * onError.
 */
package unnamed

object IgnoreTimerError : (Throwable) -> Unit {
	override fun invoke(throwable: Throwable) {
	}
}
