/*
 * Integer type codes the detail presenter attaches to its section title items.
 */
package unnamed

object NobilityConstants {
  const val TYPE_NOBILITY = 1
  const val TYPE_PRIVILEGE = 2
}
