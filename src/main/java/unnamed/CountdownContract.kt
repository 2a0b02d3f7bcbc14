/*
 * Declares countdown start and stop, listener setup, and bulk cancelable cancellation.
 */
package unnamed

interface CountdownContract {

    fun startCountdown(initRemainTime: Int)

    fun stop()

    fun setListener(listener: CountdownPresenter.CountdownListener)

    fun addCancelable(cancelable: Cancelable)

    fun cancelAll()

}
