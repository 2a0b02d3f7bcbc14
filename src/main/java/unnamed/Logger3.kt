/*
 * Logging contract with three levels, flushing, and an on/off switch.
 */
package unnamed

interface Logger3 {
    fun debug(message: String)
    fun warn(message: String)
    fun error(throwable: Throwable)
    fun flush()
    fun setEnabled(enabled: Boolean)
}
