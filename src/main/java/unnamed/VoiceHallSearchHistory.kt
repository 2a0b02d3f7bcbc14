/*
 * Keeps a most-recent-first list of up to ten search strings, saved as JSON in app storage under
 * the search activity's key. addHistory reads the stored list, moves the new term to the front,
 * trims the list and writes it back.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.view.activity.VoiceHallSearchActivity

class VoiceHallSearchHistory {
    companion object {
        /**
         * Gives the JSON parser the generic List<String> type to parse the stored history into.
         */
        class HistoryTypeToken : EntityTypeToken<List<String>>

        fun getHistory(): ArrayList<String> {
            val list = arrayListOf<String>()
            /**
             * The string "null" is the default when nothing is stored, and it means the history is
             * empty.
             */
            val history = SkeletonDI.appCmp().storage.getString(VoiceHallSearchActivity.getSearchHistoryKey(), "null")
            if ("null" != history) {
                list.addAll(SkeletonDI.appCmp().jsonParser().fromJson(history, HistoryTypeToken()))
            }
            return list
        }

        fun addHistory(search: String?) {
            val searchItem = getHistory()
            search?.let {
                if (it.isEmpty()) {
                    return
                }
                // Removing an existing copy first keeps each term in the list only once, now at
                // the front.
                if (searchItem.contains(it)) {
                    searchItem.remove(it)
                }
                searchItem.add(0, it)
                //最多保留10条
                if (searchItem.size == 11) {
                    searchItem.removeAt(10)
                }
                SkeletonDI.appCmp().storage.putString(VoiceHallSearchActivity.getSearchHistoryKey(), SkeletonDI.appCmp().jsonParser().toJson(searchItem))
            }
        }
    }
}
