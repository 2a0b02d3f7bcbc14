/*
 * Supplies a new empty WorldBannerEvent list on each call, whether the object is invoked as a
 * function or createEmptyList is called.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.WorldBannerEvent

/**
 * Factory for creating empty event list models.
 */
object EmptyRoomListFactory : () -> List<WorldBannerEvent> {
    override fun invoke(): List<WorldBannerEvent> = createEmptyList()

    fun createEmptyList(): List<WorldBannerEvent> {
        val list = ArrayList<WorldBannerEvent>()
        return list
    }
}
