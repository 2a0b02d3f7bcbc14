/*
 * Display contract for a rocket count, given either as a bare Int or as a full number entity.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketNumnerEntity

interface RocketNumberView : BaseView {
    fun showRocketNumber(count: Int)
    fun showRocketNumberInfo(info: RocketNumnerEntity)
}
