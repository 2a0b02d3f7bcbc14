/*
 * Pages conversations from the message service into the inherited talkList, 100 at a time from the
 * lastLoadTime cursor, then caches and enriches them. The other overrides rework that same list
 * and redraw it through mView. Each talk is a map whose first entry pairs a TalkInfo with its
 * TalkExtraEntity.
 */
package unnamed

import io.reactivex.functions.Consumer
import com.privetix.imlibrary.data.entity.TalkExtraEntity

import im.coco.sdk.talk.TalkInfo

class TalkListPresenter : TalkListPresenter2() {

    override fun loadNextPage() {
        ImComponentHolder.getMessageService()
                .queryTalks(lastLoadTime, 100)
                .subscribe(Consumer { list ->
                    if (list.size < 100) {
                        // A page shorter than the 100 requested counts as the last one: the view
                        // is told here, and the list is sorted below.
                        mView.showEmptyState()
                    }
                    removeDuplicateTalks(list)
                    // Talks whose target id SpecialTalkHelper knows never enter talkList.
                    list.filterTo(talkList) {
                        !SpecialTalkHelper.isKnownSpecialTalk(
                                it.entries.iterator().next().key.targetId
                        )
                    }
                    // The cursor is the timestamp of the last item in talkList. An empty talkList
                    // leaves it where it was.
                    if (talkList.isNotEmpty()) {
                        val topCreateTime = talkList[talkList.size - 1].entries
                                .iterator().next()
                                .key.timestamp
                        lastLoadTime = topCreateTime
                    }

                    if (list.size < 100) {
                        // The cursor was read before this sort, from the list in arrival order.
                        sortTalks()
                    }

                    syncToCache()

                    // 拉取亲密等级
                    val chatIds: MutableList<String> = mutableListOf()
                    talkList.forEach {
                        if (it.entries != null) {
                            val talk = it.entries.iterator().next().key
                            if (talk != null) chatIds.add(talk.targetId)
                        }
                    }
                    // Target ids go as one comma-joined string, e.g. "a,b,c" for three talks.
                    applyIntimateList(chatIds.joinToString(","), talkList)
                }, Consumer {
                    it.printStackTrace()
                    mView.showLoading()
                })
    }

    override fun refreshCustomerVisibility() {
        ImComponentHolder.getMessageService().displayEntity
                .subscribe(Consumer { entity ->
                    talkList.forEach { item ->
                        val key = item.entries.iterator().next().key
                        val value = item.entries.iterator().next().value
                        if (SpecialTalkHelper.isKnownSpecialTalk(key.targetId))
                            // Special talks are hidden through their extra entity rather than
                            // removed.
                            value.isVisible = false
                    }
                    mView.showTalkGroups(talkList)
                }, Consumer {
                    it.printStackTrace()
                })
    }

    override fun addTalk(map: MutableMap<TalkInfo, TalkExtraEntity>?) {
        super.addTalk(map)
    }

    override fun addTalks(list: MutableList<MutableMap<TalkInfo, TalkExtraEntity>>?) {
        if (list == null || list.isNullOrEmpty()) return
        if (list.size > 0) {
            // Every item is upserted first, then the list is sorted and redrawn once for the whole
            // batch. Null or empty input returns at once.
            list.forEach { item ->
                upsertTalk(item)
            }
            // 全量更新会话列表
            if (list.size > 0) {
                sortTalks()
                mView.showTalkGroups(talkList)
            }
        }
    }
}
