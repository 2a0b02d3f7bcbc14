package unnamed

import com.privetix.imlibrary.data.entity.TalkExtraEntity

import im.coco.sdk.talk.TalkInfo

object TalkCacheStore {

    /**
     * 同步会话Id列表
     * @param data 会话列表
     */
    fun syncTalkIds(data: List<Map<TalkInfo, TalkExtraEntity>>) {
        // Collects the id of every TalkInfo key, in list order, into one talk id cache update.
        val ids = mutableListOf<String>()
        for (talk in data) {
            ids.addAll(talk.keys.map { it.b() })
        }
        SkeletonDI.appCmp().imComponent().talkIdCache().updateTalkIds(ids)
    }
}
