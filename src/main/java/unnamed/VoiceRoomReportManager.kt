/*
 * Keeps orders waiting for a voiceRoomReplacePresenter report as a JSON map from order id to room
 * and presenter id, stored in preferences under one key. cacheReportOrder reads, updates and
 * rewrites the whole map. sendCachedReport later looks up one order, sends the call, and removes
 * the entry only on success, keeping it on error. reportOrderNow makes the same call directly
 * without touching the cache.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomOrderReportEntity
import io.reactivex.rxkotlin.subscribeBy

internal class VoiceRoomReportManager {
    /**
     * 本地缓存一个上报订单
     */
    fun cacheReportOrder(orderId: String, roomId: String, presenterId: String) {
        // A missing or empty value starts a fresh map. Writing an existing orderId replaces its
        // earlier entry, and the whole map is then serialised back.
        val reportOrderStr = SkeletonDI.appCmp().preferences.getString("voice_room_report_order_cache", "")
        val reportOrderMap = if (!reportOrderStr.isNullOrEmpty()) {
            SkeletonDI.appCmp().jsonParser.fromJson<MutableMap<String, VoiceRoomOrderReportEntity>>(reportOrderStr,
                    object : TypeReference<MutableMap<String, VoiceRoomOrderReportEntity>> {})
        } else {
            LinkedHashMap<String, VoiceRoomOrderReportEntity>()
        }

        reportOrderMap[orderId] = VoiceRoomOrderReportEntity(roomId, presenterId)

        SkeletonDI.appCmp().preferences.putString("voice_room_report_order_cache", SkeletonDI.appCmp().gson.toJson(reportOrderMap))
    }

    //上报缓存中的订单
    fun sendCachedReport(orderId: String) {
        val orderReportStr = SkeletonDI.appCmp().preferences.getString("voice_room_report_order_cache", "")

        if (orderReportStr.isNullOrEmpty()) {
            Logger2.logCallerMessage("report have't cache")
            return
        }

        val reportOrderMap = SkeletonDI.appCmp().jsonParser.fromJson<MutableMap<String, VoiceRoomOrderReportEntity>>(orderReportStr,
                object : TypeReference<MutableMap<String, VoiceRoomOrderReportEntity>> {})

        // A null parse result is treated the same as an empty cache.
        if (reportOrderMap == null) {
            Logger2.logCallerMessage("report have't cache")
            return
        }

        val pendingDeleteEntity = reportOrderMap[orderId]
        // No request is made unless an entry exists for this order and has a non-empty roomId.
        if (pendingDeleteEntity == null || pendingDeleteEntity.roomId.isEmpty()) {
            Logger2.logCallerMessage("report have't cache")
            return
        }
        VoiceRoomService.instance.voiceRoomReplacePresenter(pendingDeleteEntity.roomId, orderId, pendingDeleteEntity.presenterId)
                .subscribeBy(onNext = {
                    //上报成功后移除缓存
                    val latestStr = SkeletonDI.appCmp().preferences.getString("voice_room_report_order_cache", "")
                    val latestMap = if (!latestStr.isNullOrEmpty()) {
                        SkeletonDI.appCmp().jsonParser.fromJson<MutableMap<String, VoiceRoomOrderReportEntity>>(latestStr,
                                object : TypeReference<MutableMap<String, VoiceRoomOrderReportEntity>> {})
                    } else {
                        null
                    }
                    if (latestMap != null) {
                        // The map is reread after the response instead of reusing reportOrderMap.
                        // Orders cached while the request ran are therefore kept, and only this
                        // orderId is removed.
                        latestMap.remove(orderId)
                        SkeletonDI.appCmp().preferences.putString("voice_room_report_order_cache",
                                SkeletonDI.appCmp().gson.toJson(latestMap))
                    }
                }, onError = {
                    Logger2.logCallerMessage("report failed, keep cache")
                })
    }

    fun reportOrderNow(orderId: String, hostId: String, roomId: String) {
        // Both handlers are empty and nothing is cached, so a failure here leaves no entry for
        // sendCachedReport to retry.
        VoiceRoomService.instance.voiceRoomReplacePresenter(roomId, orderId, hostId).subscribeBy(onNext = {}, onError = {})
    }
}
