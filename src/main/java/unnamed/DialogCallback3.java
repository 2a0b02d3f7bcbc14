/*
 * Declares the hooks a DialogHandle2 user implements: before show, before dismiss, and on cancel.
 */
package unnamed;

public interface DialogCallback3 {

	boolean onBeforeShow(DialogHandle2 handle);

	boolean onBeforeDismiss(DialogHandle2 handle);

	void onCancel(DialogHandle2 handle);
}
