/*
 * Holds Chinese names for tabs and their sub-pages. getTabTitle maps numeric id strings to them.
 * Each of the 17 constants has exactly one id in that mapping.
 */
package unnamed

class TabNames {
    companion object {
        const val HOME_TAB = "首页"
        const val CHAT_ROOM_TAB = "聊天室"
        const val TRAVEL_NOTES_TAB = "游记"
        const val MESSAGE_TAB = "消息"
        const val MINE_TAB = "我的"
        /**
         * Sub-page names join the parent and child names with a hyphen.
         */
        const val HOME_CHAT_ROOM = "首页-聊天室"
        const val HOME_RANKING = "首页-排行榜"
        const val MESSAGE_SYSTEM = "消息-系统消息"
        const val MESSAGE_ORDER = "消息-订单消息"
        const val MESSAGE_INTERACTION = "消息-互动消息"
        const val PUSH_SYSTEM = "推送-系统消息"
        const val PUSH_CHAT = "推送-聊天消息"
        const val CHAT_ROOM_DYNAMIC = "聊天室-房间动态"
        const val HOME_INTERACTIVE_MORE = "首页-互动派单更多"

        //以下是遇见栏目
        const val ENCOUNTER_HEART_MATCH = "遇见-心动匹配"
        const val ENCOUNTER_CHAT_ROOM = "遇见-聊天室"
        const val ENCOUNTER_GAME_PLAYER = "遇见-约玩猎人"

        // 根据栏目ID获取标题，未知ID返回空串
        @JvmStatic
        fun getTabTitle(tabId: String): String {
            // Ids are compared as exact strings, so "01" or " 1" do not match "1". Ids not listed,
            // such as "13" or "6", return the empty string.
            return when (tabId) {
                "1" -> HOME_TAB
                "2" -> CHAT_ROOM_TAB
                "3" -> TRAVEL_NOTES_TAB
                "4" -> MESSAGE_TAB
                "5" -> MINE_TAB
                "11" -> HOME_CHAT_ROOM
                "12" -> HOME_RANKING
                "14" -> HOME_INTERACTIVE_MORE
                "21" -> CHAT_ROOM_DYNAMIC
                "31" -> ENCOUNTER_HEART_MATCH
                "32" -> ENCOUNTER_CHAT_ROOM
                "33" -> ENCOUNTER_GAME_PLAYER
                "41" -> MESSAGE_SYSTEM
                "42" -> MESSAGE_ORDER
                "43" -> MESSAGE_INTERACTION
                "61" -> PUSH_SYSTEM
                "62" -> PUSH_CHAT
                else -> ""
            }
        }

    }
}
