/*
 * Orders backpack entries by ascending gift pos, casting both elements to GiftMyBackpackListEntity
 * before comparing.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftMyBackpackListEntity

class BackpackPosComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
                (o1 as GiftMyBackpackListEntity).gift.pos,
                (o2 as GiftMyBackpackListEntity).gift.pos)
    }
}
