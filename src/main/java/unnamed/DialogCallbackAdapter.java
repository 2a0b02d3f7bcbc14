/*
 * Base DialogCallback3 whose two before-hooks return true and whose onCancel does nothing, so
 * subclasses override only the hooks they need.
 */
package unnamed;

public abstract class DialogCallbackAdapter implements DialogCallback3 {

	@Override
	public boolean onBeforeShow(DialogHandle2 handle) {
		return true;
	}

	@Override
	public boolean onBeforeDismiss(DialogHandle2 handle) {
		return true;
	}

	@Override
	public void onCancel(DialogHandle2 handle) {

	}
}
