/*
 * Marker screen contract that adds nothing beyond the inherited ProgressView calls.
 */
package unnamed

interface MarkerView : ProgressView {
}
