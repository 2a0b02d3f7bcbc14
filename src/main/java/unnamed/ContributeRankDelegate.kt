/*
 * Abstract ContributeRankListItemBean delegate base that holds a mutable StringCallback2 given at
 * construction.
 */
package unnamed

import com.privetix.usercenter.person.entity.ContributeRankListItemBean

abstract class ContributeRankDelegate(var delegateCallback: StringCallback2) : ItemViewDelegate<ContributeRankListItemBean> {

}
