/*
 * Casts an Rx error to Throwable and logs its message at error level.
 */
package unnamed

import android.util.Log
import io.reactivex.functions.Consumer

internal object ErrorLogCallback : Consumer<Any> {
    override fun accept(error: Any) {
        logError(error as Throwable)
    }

    fun logError(error: Throwable) {
        Log.e("vivid", error.message)
    }
}
