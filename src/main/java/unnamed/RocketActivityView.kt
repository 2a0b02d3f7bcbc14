/*
 * Declares the view contract for displaying a rocket activity entity.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketActivityEntity

interface RocketActivityView : BaseView {
    fun showRocketActivity(activityEntity: RocketActivityEntity)

}
