/*
 * An RxJava error consumer that logs a fixed message for a failed user-extra request and prints
 * the stack trace.
 */
package unnamed

import io.reactivex.functions.Consumer

/**
 * Error Logger
 */
internal object UserExtraErrorLogger : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Logger2.info("jdoe", "RenviLinSwitchManager.getAllSwitch getUserExtraInfo error")
        throwable.printStackTrace()
    }
}
