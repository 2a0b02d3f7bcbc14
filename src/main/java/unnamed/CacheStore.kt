/*
 * Declares a key-value cache contract: Parcelable values are stored and read with their Class,
 * other values are read with a default, and puts can take a duration. The companion holds
 * ready-made durations for those calls.
 */
package unnamed

import android.os.Parcelable

interface CacheStore {
    fun <T : Parcelable> putParcelable(key: String, value: T?, type: Class<T>, duration: Long)
    fun <T : Parcelable> getParcelable(key: String, type: Class<T>): T?
    fun <T> putValue(key: String, value: T, duration: Long)
    fun <T> putValue(key: String, value: T)
    fun <T> updateValue(key: String, value: T, duration: Long)
    fun <T> getValue(key: String, default: T): T
    fun remove(key: String)
    fun clear()
    fun contains(key: String): Boolean
    fun getAll(): Map<String, *>

    companion object CacheDurations {
        // 1000 * 60 * 60L is 3,600,000 milliseconds, and the L makes the product a Long; a month
        // is a flat 30 days.
        val hourDuration = 1000 * 60 * 60L
        val dayDuration = 24 * hourDuration
        val weekDuration = 7 * dayDuration
        val monthDuration = 30 * dayDuration
    }
}
