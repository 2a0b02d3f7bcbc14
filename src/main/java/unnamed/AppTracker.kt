package unnamed

/**
 * The app's Logger3: lines go to Logger2 under the "AppTracker" tag, errors and crashes also to
 * the log module's error report (the backend's error report plus the local log) once LogManager is
 * set up. While disabled, only crashes are reported.
 */
class AppTracker private constructor() : Logger3 {

    @Volatile
    private var enabled = true

    override fun debug(message: String) {
        if (enabled) {
            Logger2.debug(TAG, message)
        }
    }

    override fun warn(message: String) {
        if (enabled) {
            Logger2.warn(TAG, message)
        }
    }

    override fun error(throwable: Throwable) {
        if (enabled) {
            Logger2.error(TAG, throwable)
            report(throwable)
        }
    }

    override fun flush() {
        Logger2.flushLogs()
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun reportCrash(throwable: Throwable) {
        report(throwable)
    }

    private fun report(throwable: Throwable) {
        if (LogManager.isInitialized()) {
            LogManager.getInstance().reportError(throwable)
        } else {
            throwable.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "AppTracker"

        private val tracker = AppTracker()

        fun getInstance(): AppTracker = tracker
    }
}
