/*
 * Display contract for a rocket launch: a stage number, a shoot entity, free text, visibility and
 * a clear call.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketShootEntity

interface RocketShootView : BaseView {
    fun showRocketStage(stage:Int)
    fun showRocketShoot(info: RocketShootEntity)
    fun showRocketText(text:String)
    fun setRocketVisible(visible:Boolean)
    fun clearRocket()
}
