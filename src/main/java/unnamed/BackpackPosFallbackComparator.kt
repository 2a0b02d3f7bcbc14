/*
 * Sorts backpack entries by ascending gift pos; showGiftList uses it for backpackGiftList when the
 * response carries no giftList.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftMyBackpackListEntity

class BackpackPosFallbackComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
                (o1 as GiftMyBackpackListEntity).gift.pos,
                (o2 as GiftMyBackpackListEntity).gift.pos)
    }
}
