/*
 * Dice adventure screen contract. It toggles the started state and button enabling, shows the
 * current step with an optional per-step message, and shows the rule list. Adventure info, reward
 * and result all arrive as the same info entity type.
 */
package unnamed

import com.privetix.skeleton.modules.im.entity.DiceAdventureInfoEntity
import com.privetix.skeleton.modules.im.entity.DiceAdventureRuleEntity

interface DiceAdventureView : BaseView {

    fun setStarted(started: Boolean)
    fun setButtonEnabled(enabled: Boolean)

    fun showStep(step: Int)
    fun showLoading()
    fun showError(message: String)
    fun showRules(rules: MutableList<DiceAdventureRuleEntity>)
    fun showReward(reward: DiceAdventureInfoEntity)
    fun showAdventureInfo(info: DiceAdventureInfoEntity)
    fun showResult(info: DiceAdventureInfoEntity)
    fun showStepMessage(step: Int, message: String)
}
