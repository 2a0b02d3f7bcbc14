/*
 * Turns a failed invite-seat request into a callback with code -1 and the throwable's message, or
 * an empty string when it has none.
 */
package unnamed

import io.reactivex.functions.Consumer

/**
 * 抱用户上麦
 */
internal class InviteSeatErrorCallback<T> (private val callback: (Int, String) -> Unit) : Consumer<T> {

    override fun accept(t: T) {
        handleError(t as Throwable)
    }

    protected fun handleError(throwable: Throwable) {
        callback(-1, if (throwable.message != null) throwable.message!! else "")
    }
}
