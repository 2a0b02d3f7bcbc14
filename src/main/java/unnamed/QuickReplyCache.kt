/*
 * Keeps a per-user, per-source order of quick replies in the app cache as a JSON list of id
 * strings, and reorders fetched replies to match it. saveQuickReplies writes the ids of a list in
 * its current order. sortByCachedIds reads them back through loadCachedIds.
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.QuickReplyEntity

object QuickReplyCache {
    private class QuickReplyIdListType : EntityTypeToken<List<String>>


    // Puts the replies whose ids are cached first, in cached order; the others follow unchanged.
    fun sortByCachedIds(list: List<QuickReplyEntity>, source: Int): ArrayList<QuickReplyEntity> {
        val displayList = ArrayList<QuickReplyEntity>()
        displayList.addAll(list)
        val sortedList = ArrayList<QuickReplyEntity>()
        val cachedIds = loadCachedIds(source)
        /**
         * Example: replies with ids 1, 2 and 3 and cached ids "3", "1" and "9" give 3, 1, 2. "9"
         * matches nothing and is skipped, and a matched reply is removed, so it cannot be matched
         * twice.
         */
        for (replyId in cachedIds) {
            var index = -1
            for (i in 0 until displayList.size) {
                if (replyId == displayList[i].id.toString()) {
                    sortedList.add(displayList[i])
                    index = i
                    break
                }
            }
            if (index != -1) {
                displayList.removeAt(index)
            }
        }
        if (displayList.size > 0) {
            sortedList.addAll(displayList)
        }
        /**
         * With no cached ids, the copy of the input is returned in its original order.
         */
        return if (cachedIds.size != 0) {
            sortedList
        } else {
            displayList
        }
    }


    fun saveQuickReplies(list: List<QuickReplyEntity>, source: Int) {
        val replyIds = ArrayList<String>()
        val key = cacheKey(source)
        list.forEach { replyIds.add(it.id.toString()) }
        SkeletonDI.appCmp().getCache().put(key, SkeletonDI.appCmp().getJsonParser().toJson(replyIds))
    }


    fun loadCachedIds(source: Int): ArrayList<String> {
        val cachedIds = ArrayList<String>();
        val key = cacheKey(source)
        // "null" marks a missing entry
        val json = SkeletonDI.appCmp().getCache().get(key, "null")
        if (json != "null") {
            // The stored JSON is parsed as a list of strings through QuickReplyIdListType.
            cachedIds.addAll(SkeletonDI.appCmp().getJsonParser().fromJson(json, QuickReplyIdListType()))
        }
        return cachedIds
    }

    fun joinIds(replies: List<QuickReplyEntity>?): String {
        var ids = StringBuilder()
        // Ids are appended with no separator, so 12 and 3 give "123"; a null list gives an empty
        // string.
        replies?.forEach { ids.append(it.id) }
        return ids.toString()
    }

    private fun cacheKey(source: Int): String {
        // Because the key holds the user id, one account's order never applies to another.
        return "renvilin_quick_reply_" + SkeletonDI.appCmp().accountManager.userId + "_" + source
    }
}
