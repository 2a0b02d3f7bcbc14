/*
 * Holds one divider row's height in pixels and color resource id.
 */
package unnamed

data class NobilityDetailDivider(var height: Int, var color: Int)
