/*
 * Forwards logging calls to a LogFileManager set through install, adding timestamp, level, process
 * and thread prefixes. The delegate and minimum level live in the companion and are shared by
 * every instance; before install runs, each forwarding call does nothing. The singleton is built
 * on first access to instance, which is when LogInitializer.init reads
 * BuildConfigHolder.isEnabled(), so setConfig must come first.
 */
package unnamed

import android.os.Looper
import android.os.Process
import com.welretra.tools.log.ILogFileManagerProxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Singleton

@Singleton
class LogFileManagerProxy : ILogFileManagerProxy, LogFileManager {
    companion object {
        fun install(manager: LogFileManager) {
            delegate = manager
        }

        private var delegate: LogFileManager? = null

        // Lines below this level are dropped by log().
        private var minLevel: Int = 3

        private val dateFormatLazy = lazy {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        }
        private val mRowDateFormat by dateFormatLazy

        val instance: LogFileManagerProxy
            @Synchronized
            get() = SingletonHolder.instance

        object SingletonHolder {
            private val instanceLazy = lazy {
                LogFileManagerProxy().also {
                    LogInitializer.init(it, BuildConfigHolder.isEnabled())
                }
            }

            val instance by instanceLazy
        }
    }

    /**
     * Formats at level 2 with an empty category and never checks minLevel, so it writes even when
     * log() would drop level 2 under the default of 3.
     */
    override fun write(msg: String) {
        delegate?.write(formatLine(2, "", msg))
    }

    override fun writeRaw(msg: String) {
        delegate?.writeRaw(msg)
    }

    override fun writeError(t: Throwable) {
        delegate?.writeError(t)
    }

    override fun flush() {
        delegate?.flush()
    }

    override fun setEnabled(enabled: Boolean) {
        delegate?.setEnabled(enabled)
    }

    override fun setLevel(level: Int) {
        minLevel = level
    }

    /**
     * Passes the already-prefixed line to writeRaw so it is not formatted twice; a null category
     * or message becomes empty.
     */
    override fun log(level: Int, category: String?, message: String?) {
        if (level >= minLevel) {
            writeRaw(formatLine(level, category.orEmpty(), message.orEmpty()))
        }
    }

    private fun getThreadName(): String {
        return if (Looper.myLooper() == Looper.getMainLooper()) "Main" else Thread.currentThread().name
    }

    private fun levelName(level: Int): String {
        return when (level) {
            0 -> "V"
            1 -> "D"
            2 -> "I"
            3 -> "W"
            4 -> "E"
            else -> "Unknown"
        }
    }

    private fun formatLine(level: Int, category: String, message: String): String {
        // Level 4, category "Net", message "timeout" on the main thread gives
        // <time>[E][<pid>:Main][Net]timeout plus a newline. The shared SimpleDateFormat is locked
        // because it is not thread-safe.
        return String.format(
            "%s[%s][%s:%s][%s]%s\n",
            synchronized(mRowDateFormat) { mRowDateFormat.format(Date()) },
            levelName(level),
            Process.myPid(),
            getThreadName(),
            category,
            message
        )
    }
}
