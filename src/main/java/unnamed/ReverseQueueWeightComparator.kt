/*
 * Orders gift line entities by extraCrtl.queueWeight, highest first, by swapping compareValues
 * arguments; entries with no extraCrtl sort last.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineEntity

import java.util.Comparator

/**
 * 按权重降序排序
 */
class ReverseQueueWeightComparator<T>: Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as VoiceRoomGiftLineEntity).extraCrtl?.queueWeight,
                (o1 as VoiceRoomGiftLineEntity).extraCrtl?.queueWeight);
    }

}
