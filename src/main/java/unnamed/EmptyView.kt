/*
 * View type that adds no members beyond those of BaseView.
 */
package unnamed

interface EmptyView : BaseView {

}
