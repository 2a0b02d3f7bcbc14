/*
 * Orders gift line entities with higher gift.trackQueueType first and, within one type, higher
 * extraCrtl.queueWeight first, counting a missing gift or extraCrtl as 0. For example, type 2
 * sorts ahead of type 1.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineEntity

import java.util.Comparator

/**
 * 轨道类型降序排序，类型相同时按权重降序排序
 */
class GiftTrackComparator : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        // Both arguments must be VoiceRoomGiftLineEntity; any other type throws
        // ClassCastException.
        return compareEntities(o1 as VoiceRoomGiftLineEntity, o2 as VoiceRoomGiftLineEntity)
    }

    private fun compareEntities(o1: VoiceRoomGiftLineEntity, o2: VoiceRoomGiftLineEntity): Int {

        var result: Int

        if (o2.gift?.trackQueueType ?: 0 > o1.gift?.trackQueueType ?: 0) {
            result = 1
        } else if (o2.gift?.trackQueueType ?: 0 < o1.gift?.trackQueueType ?: 0) {
            result = -1;
        } else if (o2.extraCrtl?.queueWeight ?: 0 > o1.extraCrtl?.queueWeight ?: 0) {
            result = 1;
        } else if (o2.extraCrtl?.queueWeight ?: 0 < o1.extraCrtl?.queueWeight ?: 0) {
            result = -1;
        } else {
            result = 0;
        }

        return result;
    }

}
