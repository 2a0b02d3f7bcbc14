/*
 * Adds nothing to DialogView; it names the type that MatchesDialogView.createDialog returns.
 */
package unnamed

interface ProgressDialogView : DialogView {

}
