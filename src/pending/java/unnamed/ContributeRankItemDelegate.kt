package unnamed

import com.privetix.renvilin.ranklistlib.entity.ContributeRankListItemBean

/**
 * Base for contribute-rank row delegates. It exposes the shared RankTabListener to subclasses as
 * delegateCallback.
 */
abstract class ContributeRankItemDelegate(var delegateCallback: RankTabListener) : ItemViewDelegate<ContributeRankListItemBean>
