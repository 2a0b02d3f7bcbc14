/*
 * Extends the paged list callbacks with delivery of the service entries.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonServiceEntity

/**
 * Description: 个人中心 view
 */

interface ZonePersonServiceView : ListLoadView {
    fun showServiceList(serviceList: List<ZonePersonServiceEntity>)
}
