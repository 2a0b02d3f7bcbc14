/*
 * Routes log calls to Android logcat by priority, and also hands info-level and higher entries to
 * LogManager's singleton as formatted file lines. print picks the logcat method first, then for
 * priority 2 and up builds a line in formatLine from the shared date formatter, levelName, the
 * process id and threadName.
 */
package unnamed

import android.os.Looper
import android.text.TextUtils
import com.valnetec.base.log.ILog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogPrinter : ILog {
    /**
     * SimpleDateFormat is not thread-safe, so formatLine locks on this shared instance while
     * formatting.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

    override fun print(priority: Int, tag: String, msg: String) {
        // Priorities 0 to 4 map to verbose through error. Any other value falls back to verbose in
        // logcat, but values above 4 still reach the file, labelled Unknown.
        when (priority) {
            0 -> android.util.Log.v(tag, msg)
            1 -> android.util.Log.d(tag, msg)
            2 -> android.util.Log.i(tag, msg)
            3 -> android.util.Log.w(tag, msg)
            4 -> android.util.Log.e(tag, msg)
            else -> android.util.Log.v(tag, msg)
        }

        // Info and above are also written to the log file
        if (priority >= 2) {
            val line = formatLine(priority, tag, msg)
            if (!TextUtils.isEmpty(line)) {
                LogManager.getInstance().write(line)
            }
        }
    }

    override fun flush() {
    }

    private fun threadName(): String {
        return if (Looper.myLooper() == Looper.getMainLooper()) {
            "Main"
        } else {
            Thread.currentThread().name
        }
    }

    private fun levelName(priority: Int): String {
        return when (priority) {
            0 -> "V"
            1 -> "D"
            2 -> "I"
            3 -> "W"
            4 -> "E"
            else -> {
                "Unknown"
            }
        }
    }

    private fun formatLine(priority: Int, tag: String, msg: String): String {
        return String.format("%s[%s][%s:%s][%s]%s\n",
                synchronized(dateFormat) { dateFormat.format(Date()) },
                levelName(priority),
                android.os.Process.myPid(),
                threadName(),
                tag,
                msg
        )
    }

}
