/*
 * Discards any Throwable it receives; PayPresenter.refreshTimer passes it as onError.
 */
package unnamed

object IgnoreTimeUpError : (Throwable) -> Unit {
	override fun invoke(throwable: Throwable) {
	}
}
