/*
 * Inflates the dialog_msgalert layout and hands its buttons, title, message, and content and foot
 * containers to the fields that MessageAlertBase configures, keeping the root for getContentView.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MessageAlertDialog extends MessageAlertBase {
	private View contentView;
	@SuppressLint("InflateParams")
	@Override
	protected View onCreateView(Context context) {
		// With a null parent and attachToRoot false, the root's XML layout parameters are not
		// applied, and the root is returned unattached.
		contentView = LayoutInflater.from(context).cloneInContext(context).inflate(com.welretra.uilibrary.R.layout.dialog_msgalert, null, false);
		yesButton = (Button) contentView.findViewById(com.welretra.uilibrary.R.id.btn_yes);
		noButton = (Button) contentView.findViewById(com.welretra.uilibrary.R.id.btn_no);
		cancelButton = (Button) contentView.findViewById(com.welretra.uilibrary.R.id.btn_cancel);
		titleView = (TextView) contentView.findViewById(com.welretra.uilibrary.R.id.txt_title);
		messageView = (TextView) contentView.findViewById(com.welretra.uilibrary.R.id.txt_message);
		contentLayout = (RelativeLayout) contentView.findViewById(com.welretra.uilibrary.R.id.view_content);
		footLayout = (RelativeLayout) contentView.findViewById(com.welretra.uilibrary.R.id.view_foot);
		return contentView;
	}

	public View getContentView() {
        return contentView;
    }
}
