/*
 * Display contract that takes a single rocket info list entity to show.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketInfoListEntity

interface RocketInfoView : BaseView {
    fun showRocketInfoList(list: RocketInfoListEntity)
}
