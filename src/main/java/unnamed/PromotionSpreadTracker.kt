package unnamed

import com.privetix.skeleton.modules.dynamic.entity.RecommendUserEntity
import com.privetix.skeleton.modules.dynamic.entity.SpreadUserEntity

/**
 * Both entity arguments are nullable on every method, so implementations must accept either one,
 * both or neither.
 */
interface PromotionSpreadTracker {
    fun showPromotion(bid: String, id: String, name: String, pageType: Int, spreadUser: SpreadUserEntity?, recommendUser: RecommendUserEntity?)
    fun clickPromotion(bid: String, id: String, name: String, pageType: Int, spreadUser: SpreadUserEntity?, recommendUser: RecommendUserEntity?)
    /**
     * The labelled one is the odd one out: it takes the label's id and name ahead of bid, id and
     * name.
     */
    fun showPromotionWithLabel(labelId: Int, labelName: String, bid: String, id: String, name: String, pageType: Int, spreadUser: SpreadUserEntity?, recommendUser: RecommendUserEntity?)
    fun launchPromotion(bid: String, id: String, name: String, pageType: Int, spreadUser: SpreadUserEntity?, recommendUser: RecommendUserEntity?)
}
