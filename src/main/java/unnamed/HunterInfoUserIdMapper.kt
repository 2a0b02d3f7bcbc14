/*
 * Rx mapper that turns a list of hunter-info entries into each entry's user bid, keeping input
 * order.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import io.reactivex.functions.Function

internal object HunterInfoUserIdMapper : Function<List<BaseHunterInfoEntity>, List<String>> {
    /**
     * An empty list maps to an empty list, and the result is a new mutable list.
     */
    override fun apply(
        it: List<BaseHunterInfoEntity>
    ): List<String> = it.map { entity ->
        entity.user.bid
    }.toMutableList()
}
