/*
 * Base for contribute-rank item delegates, holding the shared RankTabListener.
 */
package unnamed

import com.privetix.usercenter.person.entity.ContributeRankListItemBean

abstract class ContributeRankItemDelegate(var delegateCallback: RankTabListener) : ItemViewDelegate<ContributeRankListItemBean>
