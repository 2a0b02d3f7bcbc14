/*
 * View type with no members beyond those of BaseView.
 */
package unnamed

interface MarkerView2 : BaseView {
}
