/*
 * Persists notification ids per channel and a list of system-message entities in one
 * SharedPreferences file. Messages are stored as a JSON object with a "cache" array, which Gson
 * parses and rewrites on every change. Each write reads the current value, changes a copy and
 * commits synchronously, while reads of messages drop duplicates.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.privetix.skeleton.modules.im.entity.SystemMessageEntity
import com.privetix.skeleton.modules.im.entity.SystemMessages

class SystemMessageCache {

  companion object {

    private const val prefsName = "sp_xiaomi_message_cache"

    private const val messagesKey = "cache_system_message"

    private fun getPrefs(context: Context): SharedPreferences {
      return context.getSharedPreferences(prefsName, Context.MODE_APPEND)
    }

    @JvmStatic
    fun saveNotifyId(context: Context, channel: Int, notifyId: String) {
      when (channel) {
        // Only channels 14 and 47 are stored, and other channels are silently ignored. The stored
        // set is copied into a new HashSet before adding, because SharedPreferences forbids
        // changing the set that getStringSet returns.
        14, 47 -> {
          val notifyIds = HashSet(getPrefs(context).getStringSet("$channel", hashSetOf()))
          notifyIds.add(notifyId)
          getPrefs(context).edit().putStringSet("$channel", notifyIds).commit()
        }
        else -> {
        }
      }
    }

    @JvmStatic
    fun getNotifyIds(context: Context, channel: Int): List<Int> {
      when (channel) {
        // Asking for either channel 14 or 47 returns the union of both stored sets, and any other
        // channel gets an empty list. Each stored id must parse as an Int, or toInt throws
        // NumberFormatException.
        14, 47 -> {
          val notifyIds = mutableSetOf<String>()
          notifyIds.addAll(getPrefs(context).getStringSet("14", hashSetOf()).orEmpty())
          notifyIds.addAll(getPrefs(context).getStringSet("47", hashSetOf()).orEmpty())
          return notifyIds.map { it.toInt() }
        }
      }
      return arrayListOf()
    }

    @JvmStatic
    fun clearNotifyIds(context: Context, channel: Int) {
      // Clears only the given channel's key, so after clearing 14, getNotifyIds(14) still returns
      // the ids saved under 47.
      getPrefs(context).edit().putStringSet("$channel", hashSetOf<String>()).commit()
    }

    @JvmStatic
    fun saveSystemMessage(context: Context, messageEntity: SystemMessageEntity) {
      // The default empty wrapper lets the first save parse the same way as later ones.
      val messageStr = getPrefs(context).getString(messagesKey, """{"cache":[]}""")
      val systemMessages = SkeletonDI.appCmp().gson.fromJson(messageStr, SystemMessages::class.java)
      val cache = systemMessages.cache.toMutableList()
      cache.add(messageEntity)
      // The wrapper is rebuilt by hand around the serialized list, so the stored text keeps the
      // shape that fromJson reads.
      val cacheJsonStr = """{"cache":${SkeletonDI.appCmp().gson.toJson(cache)}}"""
      getPrefs(context).edit().putString(messagesKey, cacheJsonStr).commit()
    }

    @JvmStatic
    fun getSystemMessages(context: Context): List<SystemMessageEntity> {
      val messageStr = getPrefs(context).getString(messagesKey, """{"cache":[]}""")
      val systemMessages = SkeletonDI.appCmp().gson.fromJson(messageStr, SystemMessages::class.java)
      val cacheDistinct = systemMessages.cache

      val distinctSet = mutableSetOf<String>()
      val distinctCache = mutableListOf<SystemMessageEntity>()
      cacheDistinct.forEach {
        // The key joins notifyId, click and position; the first entry with a given key wins and
        // list order is kept. The stored list itself still holds every copy until
        // clearSystemMessages runs.
        if (distinctSet.add("${it.notifyId}${it.click}${it.position}")) {
          distinctCache.add(it)
        }
      }

      return distinctCache
    }

    @JvmStatic
    fun clearSystemMessages(context: Context) {
      getPrefs(context).edit().putString(messagesKey, """{"cache":[]}""").commit()
    }
  }
}
