/*
 * Lets the user bind a mobile number by entering it, requesting an SMS code and submitting both.
 * Typing a well-formed number runs a silent account check through sendPhoneCode. The get-code
 * button runs the same check and, if it passes, sendBindCode starts the 60-second countdown and
 * requests a "bind" SMS. Numbers the check reports as already registered are kept in sentPhones,
 * so the get-code button refuses them without another request. Submitting calls BindPhoneApi, and
 * on result 0 posts MSG_BIND_SUCCESS to the handler, which shows a success toast and finishes the
 * activity.
 */
package com.privetix.usercentersdk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.usercentersdk.R;
import com.privetix.usercentersdk.base.UCBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountCheckApi;
import unnamed.BindPhoneApi;
import unnamed.BindPhoneCallback;
import unnamed.CheckAccountCallback;
import unnamed.InputUtils;
import unnamed.LoadingDialog;
import unnamed.SmsCodeApi;
import unnamed.SoftKeyboardUtils;
import unnamed.StatisticsUtil;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends UCBaseActivity implements
		View.OnClickListener {

	/**
	 * Intent key read in onCreate; when the extra is absent the value defaults to TYPE_UNBIND,
	 * which makes the not-bound tip visible.
	 */
	public static final String EXTRA_BIND_TYPE = "bind_type";
	public static final String ACTION_BIND_SUCCESS = "com.privetix.bind_phone.success";

	public static final int TYPE_BIND = 1;
	public static final int TYPE_UNBIND = 2;

	private TextView errorHint;
	private EditText phoneEdit;
	private EditText checkNumEdit;

	private Button commitButton;
	private Button getCheckNumButton;
	private Button backButton;

	private TextView titleView;
	private ImageView clearPhoneButton;
	private ImageView clearCheckNumButton;

	private String phone;
	/**
	 * Seconds shown on the get-code button. onTick prints the value and then decrements it, and
	 * both onFinish and resetCountdown put it back to 60, so the next countdown starts from the
	 * full minute.
	 */
	private int countdown = 60;
	/**
	 * Numbers the account check reported as already registered. A number in this list is refused
	 * by the get-code button before any request is made, and onRegistered never adds a duplicate.
	 */
	private List<String> sentPhones = new ArrayList<String>();
	private boolean hasSentCode = false;// 是否已经发送过验证码
	/**
	 * Set to true only when the account check returns 0. It decides whether the phone clear button
	 * shows the correct-flag icon or the clear icon, and whether that button stays visible after
	 * the field loses focus.
	 */
	private boolean phoneVerified = false;
	private int bindType = TYPE_BIND;

	private LoadingDialog loadingDialog;

	/**
	 * Message codes handled by handler; they are only compared with one another in handleMessage.
	 */
	private static final int MSG_SHOW_ERROR = 0x1213;
	private static final int MSG_CLEAR_ERROR = 0x1314;
	private static final int MSG_BIND_SUCCESS = 0x0124;

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// One watcher serves both fields, so focus decides which branch runs; if neither field
			// has focus the change is ignored.
			String phone = phoneEdit.getText().toString().trim();
			String checkNum = checkNumEdit.getText().toString().trim();
			if (phoneEdit.hasFocus()) {
				if (TextUtils.isEmpty(phone)) {
					clearPhoneButton.setVisibility(View.GONE);
					phoneVerified = false;
				} else {
					clearPhoneButton.setVisibility(View.VISIBLE);
					boolean verified = InputUtils.isMobileNumber(phone);
					// 格式正确才检查手机号
					if (verified) {
						// Every edit that leaves a well-formed number fires a check with send
						// false, so no SMS is sent from typing; phoneVerified is updated only when
						// the reply arrives.
						sendPhoneCode(phone, false);
					} else {
						phoneVerified = verified;
						clearPhoneButton.setImageResource(R.drawable.ap_clear_editext_content);
					}
				}
			} else if (checkNumEdit.hasFocus()) {
				if (TextUtils.isEmpty(checkNum)) {
					clearCheckNumButton.setVisibility(View.GONE);
				} else {
					clearCheckNumButton.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	private boolean counting = false;
	/**
	 * Runs 60 s with 1 s ticks. Each tick locks the button and shows the remaining seconds, e.g.
	 * the first tick shows 60 and leaves countdown at 59.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			getCheckNumButton.setText((countdown--) + "秒后再次获取");
			counting = true;
			getCheckNumButton.setClickable(false);
			getCheckNumButton.setEnabled(false);
		}

		@Override
		public void onFinish() {
			getCheckNumButton.setText("获取验证码");
			countdown = 60;
			getCheckNumButton.setClickable(true);
			getCheckNumButton.setEnabled(true);
			counting = false;
		}
	};

	/**
	 * Created with the activity, so API callbacks post here to show or clear the error banner or
	 * to finish after a successful bind.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SHOW_ERROR:
				String error = (String) msg.obj;
				showError(error);
				break;
			case MSG_CLEAR_ERROR:
				clearError();
				break;
			case MSG_BIND_SUCCESS:
				onBindSuccess();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_bind_phone);
		bindType = getIntent().getIntExtra(EXTRA_BIND_TYPE, TYPE_UNBIND);
		initViews();
	}

	private void initViews() {
		errorHint = (TextView) findViewById(R.id.tv_error_hint);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		checkNumEdit = (EditText) findViewById(R.id.et_check_num);
		commitButton = (Button) findViewById(R.id.img_phone_commit);
		getCheckNumButton = (Button) findViewById(R.id.tv_get_check_num);
		backButton = (Button) findViewById(R.id.btn_function);
		backButton.setOnClickListener(this);

		clearPhoneButton = (ImageView) findViewById(R.id.iv_clear_edittext_content_0);
		clearCheckNumButton = (ImageView) findViewById(R.id.iv_clear_edittext_content_1);
		clearPhoneButton.setOnClickListener(this);
		clearCheckNumButton.setOnClickListener(this);

		phoneEdit.addTextChangedListener(textWatcher);
		checkNumEdit.addTextChangedListener(textWatcher);

		loadingDialog = new LoadingDialog(this);

		getCheckNumButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);

		// TYPE_BIND hides the not-bound tip; any other value, including the default TYPE_UNBIND,
		// shows it.
		if (bindType == TYPE_BIND) {
			findViewById(R.id.tv_phone_not_bind_tip).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tv_phone_not_bind_tip)
					.setVisibility(View.VISIBLE);
		}

		titleView.setText("绑定手机");

		// Starts with the error banner hidden; clearError also drops any pending handler messages.
		clearError();
		// Rebuilds the phone clear button from phoneVerified. On focus, a non-empty field shows
		// the correct icon or the clear icon. On blur, only a verified number keeps the button
		// visible, with the correct icon.
		phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String phone = phoneEdit.getText().toString();
				boolean legal = InputUtils.isMobileNumber(phone);
				if (hasFocus) {
					if (!TextUtils.isEmpty(phone)) {
						clearPhoneButton.setVisibility(View.VISIBLE);
						if (phoneVerified) {
							clearPhoneButton
									.setImageResource(R.drawable.ap_flag_correct);
						} else {
							clearPhoneButton
									.setImageResource(R.drawable.ap_clear_editext_content);
						}
					} else {
						clearPhoneButton.setVisibility(View.GONE);
					}
				} else {
					if (phoneVerified) {
						clearPhoneButton.setVisibility(View.VISIBLE);
						clearPhoneButton
								.setImageResource(R.drawable.ap_flag_correct);
					} else {
						clearPhoneButton.setVisibility(View.GONE);
					}
				}
			}
		});
		// The code field's clear button is visible only while that field has focus and holds text.
		checkNumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String checkNum = checkNumEdit.getText().toString().trim();
				if (hasFocus) {
					if (!TextUtils.isEmpty(checkNum)) {
						clearCheckNumButton.setVisibility(View.VISIBLE);
						clearCheckNumButton
								.setImageResource(R.drawable.ap_clear_editext_content);
					} else {
						clearCheckNumButton.setVisibility(View.GONE);
					}
				} else {
					clearCheckNumButton.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (commitButton == view) {
			// 提交
			loadingDialog.showHint(163, "正在提交");
			loadingDialog.show();
			BindPhoneApi.bindPhone(this, phoneEdit.getText().toString().trim(),
					checkNumEdit.getText().toString().trim(), new BindPhoneCallback() {

						@Override
						public void onResult(int result, String msg) {
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							// Result 0 is success and goes through the handler, so finishing
							// happens in handleMessage; any other result shows the server message.
							if (result == 0) {
								handler.sendEmptyMessage(MSG_BIND_SUCCESS);
							} else {
								toastHelper.showFailure(msg);
							}
						}
					});
		} else if (getCheckNumButton == view) {
			final String phone = phoneEdit.getText().toString().trim();

			if (TextUtils.isEmpty(phone)) {
				StatisticsUtil.onEvent("10", "35");
				toastHelper.showFailure("手机号不能为空");
				return;
			} else {
				// A number already known to be registered is refused locally, without a network
				// check.
				if (sentPhones.contains(phone)) {
					toastHelper.showFailure("该账号已经注册，请登录");
					return;
				}
			}

			// 先验证手机号
			sendPhoneCode(phone, true);
		} else if (clearPhoneButton == view) {
			phoneEdit.setText("");
			phoneEdit.setHint(phoneEdit.getHint());
			phoneEdit.clearComposingText();
		} else if (clearCheckNumButton == view) {
			checkNumEdit.setText("");
			checkNumEdit.setHint(checkNumEdit.getHint());
			checkNumEdit.clearComposingText();
		} else if (backButton == view) {
			finish();
		}
	}

	/**
	 * Checks the phone field's current text as a "mobile" account. The phone argument is used only
	 * to record a registered number in sentPhones. onRegistered marks the input unverified.
	 * onResult 0 marks it verified and, when send is true, goes on to sendBindCode. Failures with
	 * send false show nothing.
	 */
	private void sendPhoneCode(final String phone, final boolean send) {
		AccountCheckApi.checkAccount(this, "mobile", phoneEdit.getText()
				.toString().trim(), new CheckAccountCallback() {

			@Override
			public void onError(String errorMsg) {
				toastHelper.showFailure(errorMsg);
			}

			@Override
			public void onRegistered(int result, String msg) {
				if (!sentPhones.contains(phone)) {
					sentPhones.add(phone);
				}
				phoneVerified = false;
				clearPhoneButton
						.setImageResource(R.drawable.ap_clear_editext_content);
				clearPhoneButton.setVisibility(View.VISIBLE);
				toastHelper.showFailure(msg);
			}

			@Override
			public void onResult(int result, String msg) {
				if (result == 0) {
					phoneVerified = true;
					clearPhoneButton
							.setImageResource(R.drawable.ap_flag_correct);
					clearPhoneButton.setVisibility(View.VISIBLE);
					if (send) {
						sendBindCode();
					}
				} else if (send) {
					toastHelper.showFailure("发送验证码失败");
				}
			}
		});
	}

	/**
	 * The countdown starts before the request, so the button is locked at once; a failure or a
	 * nonzero return code calls resetCountdown to unlock it.
	 */
	private void sendBindCode() {
		countDownTimer.start();
		SmsCodeApi.sendSmsCode(this,
				phoneEdit.getText()
						.toString().trim(), "bind", new SmsCodeApi.Callback() {

					@Override
					public void onFailure(int errorCode, String errorMsg) {
						toastHelper.showFailure(errorMsg);
						resetCountdown();
					}

					@Override
					public void onResult(int returnCode, String msg) {
						if (returnCode == 0) {
							toastHelper.showSuccess("验证码短信发送成功!");
						} else {
							toastHelper.showFailure(msg);
							resetCountdown();
						}
					}
				});
	}

	/**
	 * Stops the timer early and leaves the button in the same state onFinish would.
	 */
	private void resetCountdown() {
		countDownTimer.cancel();
		countdown = 60;
		getCheckNumButton.setText("获取验证码");
		getCheckNumButton.setClickable(true);
		getCheckNumButton.setEnabled(true);
		counting = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the soft keyboard when a move or up event falls outside the focused EditText;
		// editors whose class name starts with android.webkit. are skipped.
		View view = getCurrentFocus();
		if (view != null
				&& (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
				&& view instanceof EditText
				&& !view.getClass().getName().startsWith("android.webkit.")) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// Converts raw screen coordinates into the parent's coordinates so they can be
			// compared with getLeft..getBottom. E.g. with the view's left at 20 and its screen x
			// at 100, a raw x of 90 becomes 90 + 20 - 100 = 10, which is below 20, so the keyboard
			// is hidden.
			float x = ev.getRawX() + view.getLeft() - location[0];
			float y = ev.getRawY() + view.getTop() - location[1];
			if (x < view.getLeft()
					|| x > view.getRight()
					|| y < view.getTop()
					|| y > view.getBottom()) {
				SoftKeyboardUtils.hideKeyboardForActivity(this);
			}
		}
		// The event is always passed on, so hiding the keyboard never consumes the touch.
		return super.dispatchTouchEvent(ev);
	}

	protected void onBindSuccess() {
		toastHelper.showSuccess("绑定成功");
		finish();
	};



	/**
	 * Shows the banner for 3 seconds. clearError runs first, which drops any earlier
	 * MSG_CLEAR_ERROR so the timeout restarts from now.
	 */
	private void showError(String error) {
		clearError();
		findViewById(R.id.lin_edit_error_hint)
				.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(MSG_CLEAR_ERROR, 3000);
		errorHint.setText(error);
	}

	private void clearError() {
		findViewById(R.id.lin_edit_error_hint)
				.setVisibility(View.GONE);
		errorHint.setText("");
		// A null token removes every queued message on this handler, not only clear-error
		// messages.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroy() {
		// Pending messages and timer ticks are dropped here so that none of them run after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		countDownTimer.cancel();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		super.onDestroy();
	}
}
