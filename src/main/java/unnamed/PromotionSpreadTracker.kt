package unnamed

import com.privetix.skeleton.modules.dynamic.entity.RecommendUserEntity
import com.privetix.skeleton.modules.dynamic.entity.SpreadUserEntity

/**
 * Both entity arguments are nullable on every method, so implementations must accept either one,
 * both or neither.
 */
interface PromotionSpreadTracker {
    fun trackDetail(id: String, name: String, type: String, position: Int, legacy: SpreadUserEntity?, recommendUserEntity: RecommendUserEntity?)
    fun trackClick(id: String, name: String, type: String, position: Int, legacy: SpreadUserEntity?, recommendUserEntity: RecommendUserEntity?)
    /**
     * Exposure is the odd one out: it takes an event type and container/page identifiers instead
     * of id, name and type.
     */
    fun trackExposure(eventType: Int, containerID: String, containerType: String, pageId: String, page: String, targetPoint: Int, legacy: SpreadUserEntity?, recommendUserEntity: RecommendUserEntity?)
    fun trackSubmit(id: String, name: String, type: String, position: Int, legacy: SpreadUserEntity?, recommendUserEntity: RecommendUserEntity?)
}
