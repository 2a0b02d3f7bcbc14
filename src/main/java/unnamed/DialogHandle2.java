/*
 * Handle to a message dialog: show it, dismiss it, reach its content, foot and button views and
 * its activity, and release it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public interface DialogHandle2 {

	void show();

	void dismiss();

	View getContentView();

	View getFootView();

	View getButtonsView();

	Activity getActivity();

	void release();
}
