/*
 * Stores typed values in the default MMKV instance and adds an expiry time to each one. A key's
 * deadline is kept under a second key, "<key>_expired", as epoch milliseconds. getValue and
 * getParcelable look at that deadline first, and once it has passed they return the default or
 * null; the stored value itself is not deleted. putValue and putParcelable take a duration added
 * to now, while updateValue takes an absolute time. Only String, Long, Float, Int and Boolean are
 * written by the generic calls. Other types skip the write but still set the expiry.
 */
package unnamed

import android.os.Parcelable
import com.tencent.mmkv.MMKV

class ExpiringKeyValueCache : CacheStore {
    /**
     * Shared by all calls on this object. MMKV must be initialised before this object is built, or
     * defaultMMKV fails.
     */
    private val mKV = MMKV.defaultMMKV()

    override fun <T> getValue(key: String, defaultValue: T): T {
        if (isExpired(key)) {
            return defaultValue
        }
        // The type is chosen from the runtime type of defaultValue. A null default, or an unlisted
        // type such as Double, returns defaultValue without reading.
        return when (defaultValue) {
            is String -> mKV.getString(key, defaultValue) as T
            is Long -> mKV.getLong(key, defaultValue) as T
            is Float -> mKV.getFloat(key, defaultValue) as T
            is Int -> mKV.getInt(key, defaultValue) as T
            is Boolean -> mKV.getBoolean(key, defaultValue) as T
            else -> defaultValue
        }
    }


    override fun <T> putValue(key: String, value: T , expiredTime:Long) {
        when (value) {
            is String -> mKV.encode(key, value)
            is Long -> mKV.encode(key, value)
            is Float -> mKV.encode(key, value)
            is Int -> mKV.encode(key, value)
            is Boolean -> mKV.encode(key, value)
            else -> {

            }
        }
        // expiredTime is relative: put at t ms with 60000 stores t + 60000. A value of 0 or less
        // keeps any earlier expiry that has not yet passed.
        setExpiry(key, expiredTime)
    }

    override fun <T> updateValue(key: String, value: T, expiredTime: Long) {
        when (value) {
            is String -> mKV.encode(key, value)
            is Long -> mKV.encode(key, value)
            is Float -> mKV.encode(key, value)
            is Int -> mKV.encode(key, value)
            is Boolean -> mKV.encode(key, value)
            else -> {

            }
        }
        // Unlike putValue, this stores expiredTime as an absolute timestamp.
        saveExpiry(key, expiredTime)
    }

    override fun <T> putValue(key: String, value: T) {
        // The default lifetime is 30 days, 2,592,000,000 ms. The 30L keeps the product a Long,
        // because as an Int it would pass Int.MAX_VALUE (2,147,483,647).
        putValue(key, value, 30L * 24 * 60 * 60 * 1000)
    }

    override fun <T : Parcelable> getParcelable(key: String, tClass: Class<T>): T? {
        if (isExpired(key)) {
            return null
        }
        return mKV.decodeParcelable(key, tClass)
    }

    /**
     * A null value is passed straight to encode. expire works as in putValue, as a duration from
     * now.
     */
    override fun <T : Parcelable> putParcelable(key: String, value: T?, tClass: Class<T>, expire: Long) {
        mKV.encode(key, value)
        setExpiry(key, expire)
    }

    /**
     * Ignores expiry, so an expired key that is still stored reports true.
     */
    override fun contains(key: String): Boolean {
        return mKV.containsKey(key)
    }

    /**
     * Removes only the value. Its "<key>_expired" entry is a separate key and stays.
     */
    override fun remove(key: String) {
        mKV.removeValueForKey(key)
    }

    override fun clear() {
        mKV.clearAll()
    }

    /**
     * The result also holds the "<key>_expired" timestamp entries.
     */
    override fun getAll(): Map<String, *> {
        return mKV.all
    }

    private fun isExpired(key: String): Boolean {
        val expiredKey = "${key}_expired"
        val expireTime = mKV.getLong(expiredKey, 0)
        // 0 means no deadline was recorded, so the key never expires. The comparison is strict, so
        // at exactly the deadline the value is still readable.
        if (expireTime == 0L) return false
        return System.currentTimeMillis() > expireTime
    }

    private fun setExpiry(key: String, expireTime: Long) {
        if (expireTime > 0) {
            val expire = "${key}_expired"
            mKV.encode(expire, System.currentTimeMillis() + expireTime)
        } else if (isExpired(key)) {
            mKV.removeValueForKey("${key}_expired")
        }
    }


    /**
     * With expireTime 0 or less nothing changes, and any deadline already stored stays, even one
     * that has passed.
     */
    private fun saveExpiry(key: String, expireTime: Long) {
        if (expireTime > 0) {
            val expire = "${key}_expired"
            mKV.encode(expire, expireTime)
        }
    }
}
