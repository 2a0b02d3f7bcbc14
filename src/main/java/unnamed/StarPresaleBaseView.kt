/*
 * Adds no members to BaseView; it serves only as a distinct type.
 */
package unnamed

interface StarPresaleBaseView : BaseView {


}
