/*
 * Callbacks for the paged log list: replace, append, or show empty.
 */
package unnamed

import com.privetix.skeleton.modules.nobility.entity.NobilityLog

interface NobilityLogView : BaseView {
  fun showEmpty ()
  fun showLogs (logs: List<NobilityLog>)
  fun appendLogs (logs: List<NobilityLog>)
}
