/*
 * Receives the action code of a tapped section title action.
 */
package unnamed

interface NobilityTitleListener {
  fun onActionClick (action: Int)
}
