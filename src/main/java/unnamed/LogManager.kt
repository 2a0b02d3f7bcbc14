package unnamed

import android.os.Looper
import android.os.Process
import android.util.Log
import com.welretra.tools.log.ILogFileManagerProxy
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Date
import java.util.Locale

/**
 * The app's log file writer behind Logger2: lines of level and above (android.util.Log levels)
 * go, while enabled, to the LogFileService given to init (RenviLinApplication gives LogFileManager,
 * which keeps daily files). The last lines are also kept in memory, so that the log of a day can
 * be handed to the upload that the server asks for (formatLogText).
 */
class LogManager private constructor(private val service: LogFileService) : ILogFileManagerProxy {

    var enabled: Boolean = true
        set(value) {
            field = value
            service.onEnabledChanged(value)
        }

    /** Lowest android.util.Log level that log() writes. */
    var level: Int = Log.VERBOSE

    /** Set while a log upload that the server asked for is running. */
    @Volatile
    var uploading: Boolean = false

    /** Sends the log text that the server asks for. */
    val uploader: LogUploader by lazy { LogUploader() }

    private val keptLines = ArrayDeque<String>()

    fun write(line: String) {
        synchronized(keptLines) {
            keptLines.addLast(line)
            if (keptLines.size > MAX_KEPT_LINES) {
                keptLines.removeFirst()
            }
        }
        if (enabled) {
            service.writeLog(line)
        }
    }

    override fun log(level: Int, category: String?, message: String?) {
        if (level >= this.level) {
            write(formatLine(level, category.orEmpty(), message.orEmpty()))
        }
    }

    fun log(msg: String) {
        log(Log.INFO, "", msg)
    }

    fun debug(msg: String) {
        if (enabled) {
            service.writeDebugLog(msg)
        }
    }

    fun uploadPendingLogs() {
        service.uploadPendingLogs()
    }

    fun reportError(t: Throwable) {
        service.reportError(t)
    }

    /** The kept lines of one day (given as yyyy-MM-dd or yyyyMMdd), joined; "" when none. */
    fun linesOfDay(day: String): String {
        val wanted = day.filter { it.isDigit() }
        val text = StringBuilder()
        synchronized(keptLines) {
            for (line in keptLines) {
                if (line.length >= 10 && line.substring(0, 10).replace("-", "") == wanted) {
                    text.append(line)
                }
            }
        }
        return text.toString()
    }

    private fun formatLine(level: Int, category: String, message: String): String {
        // e.g. "2026-12-15 01:02:03.456[W][1234:Main][net]timeout" and a line break
        val levelName = when (level) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            else -> "A"
        }
        val thread = if (Looper.myLooper() == Looper.getMainLooper()) "Main" else Thread.currentThread().name
        return String.format(Locale.US, "%s[%s][%s:%s][%s]%s\n",
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date()),
                levelName, Process.myPid(), thread, category, message)
    }

    companion object {
        private const val MAX_KEPT_LINES = 2000

        private var current: LogManager? = null

        /** Sets up the log file writer and hands it to Logger2. */
        fun init(service: LogFileService) {
            val manager = LogManager(service)
            current = manager
            Logger2.init(manager, BuildConfigHolder.isEnabled())
        }

        fun isInitialized(): Boolean = current != null

        fun getInstance(): LogManager = current ?: throw IllegalStateException("LogManager.init has not run")

        val instance: LogManager
            @JvmName("instance") get() = getInstance()

        val delegate: LogManager
            get() = getInstance()
    }
}
