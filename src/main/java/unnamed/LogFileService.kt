package unnamed

/**
 * Where LogManager sends log lines: LogFileManager keeps them in daily files and uploads them.
 */
interface LogFileService {
    fun onEnabledChanged(enabled: Boolean)

    fun uploadPendingLogs()

    fun writeLog(msg: String)

    fun writeDebugLog(msg: String)

    fun reportError(t: Throwable)
}
