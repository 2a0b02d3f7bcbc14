package unnamed

import com.privetix.imlibrary.data.entity.TalkExtraEntity

import im.coco.sdk.talk.TalkInfo

object TalkCacheStore {

    /** The ids of the talks last synced, in list order. */
    @JvmStatic
    var talkIds: List<String> = emptyList()
        private set

    /**
     * 同步会话Id列表
     * @param data 会话列表
     */
    fun syncTalkIds(data: List<Map<TalkInfo, TalkExtraEntity>>) {
        // Collects the id of every TalkInfo key, in list order, into one talk id cache update.
        val ids = mutableListOf<String>()
        for (talk in data) {
            ids.addAll(talk.keys.map { it.targetId })
        }
        talkIds = ids
    }
}
