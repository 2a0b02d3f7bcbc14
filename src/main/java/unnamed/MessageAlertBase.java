/*
 * Fills a three-button message dialog from a Bundle of options and reports which button ended it.
 * setupViews applies the texts and visibility flags and points each button at the shared result
 * field: yes and no report at once through setResult, while cancel only dismisses. setupViews
 * dereferences the view fields, so a subclass must assign them first, as MessageAlertDialog does
 * in onCreateView.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class MessageAlertBase extends BaseDialog {
	protected Button yesButton, noButton, cancelButton;
	/**
	 * Outcome code sent under the key "result": 1 for yes, 2 for no, 0 for cancel or no choice
	 * yet.
	 */
	protected int result = 0;
	protected TextView titleView, messageView;
	protected RelativeLayout contentLayout, footLayout;
	public RelativeLayout getContentLayout() {
		return contentLayout;
	}

	public RelativeLayout getFootLayout() {
		return footLayout;
	}

	@Override
	protected void setupViews(Bundle options, Activity activity) {
		String yesText = options.getString("yes");
		String noText = options.getString("no");
		String cancelText = options.getString("cancel");
		String title = options.getString("title");
		String message = options.getString("message");
		boolean vYes = options.getBoolean("vYes", true);
		boolean vNo = options.getBoolean("vNo", true);
		boolean vCancel = options.getBoolean("vCancel", true);

		if (yesText != null) {
			yesButton.setText(yesText);
		}
		if (noText != null) {
			noButton.setText(noText);
		}
		if (cancelText != null) {
			cancelButton.setText(cancelText);
		}

		if (!TextUtils.isEmpty(title)) {
			titleView.setText(Html.fromHtml(title));
		} else {
			titleView.setVisibility(View.GONE);
		}
		// The title is hidden when it is null or empty, but the message is hidden only when it is
		// null, so an empty string leaves a visible, empty message view.
		if (message == null) {
			messageView.setVisibility(View.GONE);
		}else {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(Html.fromHtml(message));
		}

		if(vYes) {
			yesButton.setVisibility(View.VISIBLE);
		} else {
			yesButton.setVisibility(View.GONE);
		}
		if(vNo) {
			noButton.setVisibility(View.VISIBLE);
		} else {
			noButton.setVisibility(View.GONE);
		}
		if(vCancel) {
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.GONE);
		}

		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result = 1;
				notifyResult();
			}
		});
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result = 2;
				notifyResult();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result = 0;
				dismiss();
			}
		});
	}

	@Override
	protected void onCancelled() {
		// A yes or no that already reported 1 or 2 is not reported again on cancel; only a result
		// still at 0 is sent as 0.
		if(result == 0) {
			notifyResult();
		}
	}

	private void notifyResult() {
		Bundle result = new Bundle();
		result.putInt("result", this.result);
		setResult(result);
	}

	@Override
	public void applyOptions(Bundle options) {
		// Without reset the field keeps 1 or 2 from an earlier click, so a later cancel would send
		// nothing.
		if (options.getBoolean("reset")) {
			this.result = 0;
		}
	}
}
