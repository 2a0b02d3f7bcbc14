/*
 * Shows and dismisses a standard dialog and tells an optional LoadingCallback about each step.
 * show() calls onStart after the dialog appears, and dismiss() calls onFailure after it closes.
 * Any exception from the dialog or the callback is printed and swallowed, so neither method
 * throws. getMessageView returns whatever TextView was given to setTitleView, or null if none was
 * set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

@Deprecated
public class CallbackDialog extends Dialog implements LegacyDialog {
	private LoadingCallback listener;
	private TextView titleView;

	/**
	 * May be null, in which case show and dismiss skip the callback.
	 */
	public void setListener(LoadingCallback listener) {
		this.listener = listener;
	}

	public CallbackDialog(Context context) {
		super(context);
	}

	public CallbackDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public CallbackDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
			if (this.listener != null) {
				this.listener.onFailure();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void show() {
		try {
			super.show();
			if (this.listener != null) {
				this.listener.onStart();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}

	@Override
	public TextView getMessageView() {
		return this.titleView;
	}

	@Override
	public LegacyDialog setTouchOutsideCancelable(boolean flag) {
		this.setCanceledOnTouchOutside(flag);
		return this;
	}
}
