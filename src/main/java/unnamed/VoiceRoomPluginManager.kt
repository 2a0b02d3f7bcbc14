/*
 * Keeps one process-wide instance per Class key. Putting the same Class again replaces the earlier
 * value, and removePlugin drops it. Backed by a ConcurrentHashMap, so different threads may put
 * and remove at the same time.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

object VoiceRoomPluginManager {
    /**
     * Created on first access through the default synchronized lazy, so the map is built only
     * once.
     */
    private val mPluginMap by lazy {
        ConcurrentHashMap<Class<*>, Any>()
    }

    @JvmStatic
    fun putPlugin(className: Class<*>, value: Any) {
        mPluginMap[className] = value
    }

    fun isPluginEmpty(): Boolean {
        // Logs the whole map's toString on every call, before checking whether it is empty.
        Logger2.debug("VoiceRoomPluginManager", "isPluginEmpty = $mPluginMap")
        return mPluginMap.isEmpty()
    }

    @JvmStatic
    fun removePlugin(className: Class<*>) {
        mPluginMap.remove(className)
    }
}
