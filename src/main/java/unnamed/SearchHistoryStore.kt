/*
 * Stores recent search words, newest first, as JSON in the cache manager under
 * ConfessionWallSearchActivity.recordKey; addSearchHistory reads the list via getSearchHistory,
 * moves the word to the front and writes it back.
 */
package unnamed

import com.privetix.renvilin.homepagelib.activity.ConfessionWallSearchActivity

/**
 * 搜索历史记录存储
 */
class SearchHistoryStore {

    companion object {
        fun getSearchHistory(): ArrayList<String> {
            val history = arrayListOf<String>()
            val historySJson = SkeletonDI.appCmp().cacheManager.get(ConfessionWallSearchActivity.recordKey,"null")
            // The string "null" is the default when no entry exists, which yields an empty list.
            if (historySJson!="null"){
                history.addAll(SkeletonDI.appCmp().gson.fromJson<ArrayList<String>>(historySJson,HistoryTypeToken()))
            }
            return history
        }

        fun addSearchHistory(word: String?) {
            val history: ArrayList<String> = getSearchHistory()
            if (word == null || word.isEmpty()) {
                return
            }
            if (history.contains(word)) {
                history.remove(word)
            }
            history.add(0, word)

            // Ten stored words plus a new one give 11, so the oldest, at index 10, is dropped; a
            // repeated word was removed first, so the size stays the same.
            if(history.size==11){
                //最多保存10条记录
                history.removeAt(10)
            }
            SkeletonDI.appCmp().cacheManager.put(
                ConfessionWallSearchActivity.recordKey,
                SkeletonDI.appCmp().gson.toJson(history)
            )

        }
        class HistoryTypeToken : EntityTypeToken<List<String>>{}
    }
}
