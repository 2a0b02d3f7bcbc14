/*
 * Display contract that shows a rocket rule picture entity, on top of BaseView.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketRulePicUrlEntity

interface RocketRuleView : BaseView {
    fun showRocketRulePic(pic: RocketRulePicUrlEntity)
}
