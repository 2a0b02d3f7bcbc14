/*
 * Base for rank tab item delegates, keeping the RankListView callback.
 */
package unnamed

import com.privetix.renvilin.ranklistlib.entity.RankListTabItemBean

abstract class RankListTabDelegate(var delegateCallback: RankListView): ItemViewDelegate<RankListTabItemBean>
