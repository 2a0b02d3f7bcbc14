/*
 * Settings contract: keywords are added, removed and checked one at a time, history can only be
 * read, and the Int settings can be changed.
 */
package unnamed

interface SettingsStore {
    fun addKeyword(keyword: String)
    fun removeKeyword(keyword: String)
    fun containsKeyword(keyword: String): Boolean
    fun clearHistory()
    fun resetAll()
    
    var keywords: Set<String>
    var selectedTab: Int
    val history: Set<String>
    var pageSize: Int
    var sortOrder: Int
    var retryCount: Int
    var notifyCount: Int
}
