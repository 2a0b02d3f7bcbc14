/*
 * Screen callbacks for the nobility detail page, where setLevel and setResumeLevel receive -1 for
 * no level.
 */
package unnamed

import me.drakeet.multitype.Items

interface NobilityDetailView : BaseView {
  fun showExperienceCard ()
  fun setActionText (textId: Int)
  fun showItems (items: Items)
  fun setActionEnabled (enabled: Boolean)
  fun hideExperienceCard ()
  fun showError (msg: String)
  fun setLevel (level: Int)
  fun setResumeLevel (level: Int)
}
