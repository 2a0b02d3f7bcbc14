package unnamed;

import android.view.View;

/**
 * PopupDialog's dismiss cancels, so it also triggers the popup callback.
 */
public interface PopupHandle {
	/**
	 * Make popup visible.
	 */
	PopupHandle show();

	/**
	 * Dismiss popup.
	 */
	void dismiss();

	/**
	 * Get the content view of this popup.
	 * @return the popup content view
	 */
	View getContentView();

	/**
	 * Hide the soft keyboard if a view in the popup has focus.
	 */
	void hideKeyboard();
}
