/*
 * Builds a confirm dialog from a ConfirmDialogBuilder. applyParams sets the content view (a custom
 * view or the default layout), readParams copies the builder's Bundle into fields, and bindViews
 * applies those fields to the views and wires the clicks. The listener setters only store
 * callbacks in fields that the click handlers read at click time, so they can be called before or
 * after applyParams. With loading support, the right or single button shows a spinner and keeps
 * the dialog open instead of dismissing it, and dismiss2 restores the button. The checkbox state
 * is kept in a field and passed to the button callbacks.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetix.tools.R;

public class CommonConfirmDialog extends Dialog implements DialogWrapper {
	private CharSequence title;
	private CharSequence subTitle;
	private CharSequence content;
	private CharSequence leftText;
	private CharSequence rightText;
	private CharSequence singleBtnText;
	/**
	 * A value of 0 means keep the layout's colour, because bindViews only applies non-zero
	 * colours.
	 */
	private int leftTextColor;
	private int rightTextColor;
	private int singleBtnTextColor;
	private boolean supportLoading;
	private boolean clickOutsideCancel;
	private boolean showAllPlace;
	private boolean closeBackBtn;
	private boolean checked;
	private boolean showCheckbox;
	private CharSequence checkboxText;
	/**
	 * 0 keeps the layout's gravity; contentGravity is applied to the subtitle view.
	 */
	private int titleGravity;
	private int contentGravity;
	private TextView titleView;
	private TextView subTitleView;
	private TextView leftView;
	private TextView rightView;
	private TextView singleView;
	private FrameLayout rightBtnContainer;
	private LinearLayout doubleBtnLayout;
	private FrameLayout singleBtnContainer;
	private ProgressBar rightProgress;
	private ProgressBar singleProgress;
	private View.OnClickListener leftClickListener;
	private View.OnClickListener rightClickListener;
	private View.OnClickListener singleClickListener;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	private CheckboxListener rightCallback;
	private CheckboxListener singleCallback;
	private CheckBox checkBox;
	private View customView;
	/**
	 * Passed to TextView.setTextSize, so the value is in sp; 0 keeps the layout's size.
	 */
	private Float leftTextSize;
	private Float rightTextSize;
	/**
	 * In dp; the default of 20 is treated as "keep the layout's margin" and is never applied.
	 */
	private int checkBoxLeftMargin;
	/** dp above the checkbox; 0 keeps the layout's margin. */
	private int checkBoxTopMargin;

	public CommonConfirmDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
		// These defaults stay in effect when the builder has no Bundle; readParams uses the same
		// fallbacks for the boolean, int and float keys.
		this.supportLoading = false;
		this.clickOutsideCancel = true;
		this.showAllPlace = false;
		this.closeBackBtn = false;
		this.checked = false;
		this.showCheckbox = false;
		this.checkboxText = "";
		this.customView = null;
		this.leftTextSize = 0.0F;
		this.rightTextSize = 0.0F;
		this.checkBoxLeftMargin = 20;
	}

	protected CommonConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.supportLoading = false;
		this.clickOutsideCancel = true;
		this.showAllPlace = false;
		this.closeBackBtn = false;
		this.checked = false;
		this.showCheckbox = false;
		this.checkboxText = "";
		this.customView = null;
		this.leftTextSize = 0.0F;
		this.rightTextSize = 0.0F;
		this.checkBoxLeftMargin = 20;
	}

	public CommonConfirmDialog(@NonNull Context context) {
		this(context, R.style.ToolsFullScreenDialog);
	}

	/**
	 * The order matters: the content view must be set before bindViews looks views up by id, and
	 * readParams must fill the fields that bindViews reads. With a custom view no default-layout
	 * ids are looked up, and only the window type, outside-touch cancel and back-key handling are
	 * applied.
	 */
	public CommonConfirmDialog applyParams(ConfirmDialogBuilder params) {
		if (params.getCustomView() != null) {
			this.customView = params.getCustomView();
			this.setContentView(this.customView);
		} else {
			this.setContentView(R.layout.tools_dialog_common_confirm);
		}

		this.readParams(params);
		this.bindViews();
		return this;
	}

	@Override
	public DialogWrapper setPositiveListener(View.OnClickListener positiveListener) {
		this.leftClickListener = positiveListener;
		return this;
	}

	@Override
	public DialogWrapper setNegativeListener(View.OnClickListener negativeListener) {
		this.rightClickListener = negativeListener;
		return this;
	}

	@Override
	public DialogWrapper setNeutralListener(View.OnClickListener neuListener) {
		this.singleClickListener = neuListener;
		return this;
	}

	@Override
	public DialogWrapper setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
		this.checkedChangeListener = checkedChangeListener;
		return this;
	}

	@Override
	public DialogWrapper setCheckChangedCallback(CheckboxListener callback) {
		this.rightCallback = callback;
		return this;
	}

	@Override
	public DialogWrapper setCheckboxListener(CheckboxListener callback) {
		this.singleCallback = callback;
		return this;
	}

	private void readParams(ConfirmDialogBuilder dialogConfig) {
		// A null Bundle leaves every field at its constructor default. Absent title and
		// button-text keys read as null, which bindViews skips through TextUtils.isEmpty.
		Bundle bundle = dialogConfig.getBundle();
		if (bundle != null) {
			this.title = bundle.getCharSequence("title");
			this.subTitle = bundle.getCharSequence("subTitle");
			this.content = bundle.getCharSequence("content");
			this.leftText = bundle.getCharSequence("leftText");
			this.rightText = bundle.getCharSequence("rightText");
			this.singleBtnText = bundle.getCharSequence("singleBtnText");
			this.leftTextColor = bundle.getInt("leftTextColor", 0);
			this.rightTextColor = bundle.getInt("rightTextColor", 0);
			this.singleBtnTextColor = bundle.getInt("singleBtnTextColor", 0);
			this.supportLoading = bundle.getBoolean("isSupportLoading", false);
			this.clickOutsideCancel = bundle.getBoolean("isClickOutsideCancel", true);
			this.showAllPlace = bundle.getBoolean("isShowAllPlace", false);
			this.closeBackBtn = bundle.getBoolean("isCloseBackBtn", false);
			this.checked = bundle.getBoolean("isChecked", false);
			this.showCheckbox = bundle.getBoolean("isShowCheckbox", false);
			this.checkboxText = bundle.getCharSequence("checkboxText");
			this.leftTextSize = bundle.getFloat("leftTextSize", 0.0F);
			this.rightTextSize = bundle.getFloat("rightTextSize", 0.0F);
			this.checkBoxLeftMargin = bundle.getInt("checkBoxLeftMargin", 20);
			this.checkBoxTopMargin = bundle.getInt("checkBoxTopMargin", 0);
			this.titleGravity = bundle.getInt("titleGravity", 0);
			this.contentGravity = bundle.getInt("contentGravity", 0);
		}

	}

	private void bindViews() {
		if (this.showAllPlace) {
			// system alert window type, shows above other apps
			this.getWindow().setType(2003);
		}

		// Everything in this block needs the default layout; with a custom view, these view fields
		// stay null.
		if (this.customView == null) {
			this.titleView = (TextView) this.findViewById(R.id.tv_title);
			this.subTitleView = (TextView) this.findViewById(R.id.tv_sub_title);
			this.leftView = (TextView) this.findViewById(R.id.tv_left);
			this.rightView = (TextView) this.findViewById(R.id.tv_right);
			this.singleView = (TextView) this.findViewById(R.id.tv_single);
			this.rightBtnContainer = (FrameLayout) this.findViewById(R.id.fl_right_btn);
			this.doubleBtnLayout = (LinearLayout) this.findViewById(R.id.ll_double_btn);
			this.singleBtnContainer = (FrameLayout) this.findViewById(R.id.fl_single_btn);
			this.rightProgress = (ProgressBar) this.findViewById(R.id.pb_right_progress);
			this.singleProgress = (ProgressBar) this.findViewById(R.id.pb_single_progress);
			this.checkBox = (CheckBox) this.findViewById(R.id.checkbox);
			if (this.leftTextColor != 0) {
				this.leftView.setTextColor(this.leftTextColor);
			}

			if (this.leftTextSize != 0.0F) {
				this.leftView.setTextSize(this.leftTextSize);
			}

			if (this.rightTextColor != 0) {
				this.rightView.setTextColor(this.rightTextColor);
			}

			if (this.rightTextSize != 0.0F) {
				this.rightView.setTextSize(this.rightTextSize);
			}

			if (this.singleBtnTextColor != 0) {
				this.singleView.setTextColor(this.singleBtnTextColor);
			}

			if (!TextUtils.isEmpty(this.title)) {
				this.titleView.setVisibility(View.VISIBLE);
				this.titleView.setText(this.title);
			}

			if (this.titleGravity != 0) {
				this.titleView.setGravity(this.titleGravity);
			}

			if (this.contentGravity != 0) {
				this.subTitleView.setGravity(this.contentGravity);
			}

			if (!TextUtils.isEmpty(this.subTitle)) {
				this.subTitleView.setVisibility(View.VISIBLE);
				this.subTitleView.setText(this.subTitle);
			}

			if (!TextUtils.isEmpty(this.leftText)) {
				this.leftView.setText(this.leftText);
			}

			if (!TextUtils.isEmpty(this.rightText)) {
				this.rightView.setText(this.rightText);
			}

			// Non-empty single-button text switches the dialog to single-button mode. For example,
			// "OK" hides the left/right pair and shows only the single button, whatever leftText
			// and rightText hold.
			if (!TextUtils.isEmpty(this.singleBtnText)) {
				this.doubleBtnLayout.setVisibility(View.GONE);
				this.singleBtnContainer.setVisibility(View.VISIBLE);
				this.singleView.setText(this.singleBtnText);
			}

			// The dialog is dismissed before the listener runs.
			this.leftView.setOnClickListener(view -> {
				this.dismiss();
				if(leftClickListener != null){
					leftClickListener.onClick(view);
				}
			});
			this.rightBtnContainer.setOnClickListener(view -> {
				// In loading mode the dialog stays open: the label is swapped for a spinner, and
				// the container is made unclickable so further taps do not reach the listener
				// again until dismiss2 runs.
				if (this.supportLoading) {
					this.rightProgress.setVisibility(View.VISIBLE);
					this.rightView.setVisibility(View.GONE);
					this.rightBtnContainer.setClickable(false);
				} else {
					this.dismiss();
				}

				if (rightClickListener != null) {
					rightClickListener.onClick(view);
				}
				if (rightCallback != null) {
					// Passes the checked field, which the checkbox listener keeps in step with the
					// box; if the box was never touched, it is the initial isChecked value.
					rightCallback.onCheckedChanged(checked);
				}
			});
			this.singleBtnContainer.setOnClickListener(view -> {
				if (this.supportLoading) {
					this.singleProgress.setVisibility(View.VISIBLE);
					this.singleView.setVisibility(View.GONE);
					this.singleBtnContainer.setClickable(false);
				} else {
					this.dismiss();
				}

				if (singleClickListener != null) {
					singleClickListener.onClick(view);
				}

				if (this.singleCallback != null) {
					this.singleCallback.onCheckedChanged(this.checked);
				}
			});
			if (this.showCheckbox) {
				this.checkBox.setVisibility(View.VISIBLE);
				this.checkBox.setChecked(this.checked);
				this.checkBox.setText(this.checkboxText);
				this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
						// The field is updated before forwarding, so a button callback fired later
						// reads the new state.
						CommonConfirmDialog.this.checked = isChecked;
						if (CommonConfirmDialog.this.checkedChangeListener != null) {
							CommonConfirmDialog.this.checkedChangeListener.onCheckedChanged(compoundButton, isChecked);
						}

					}
				});
				if (this.checkBoxLeftMargin != 20) {
					// Assumes the checkbox sits in a LinearLayout; the left margin is converted
					// from dp to pixels.
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.checkBox.getLayoutParams();
					layoutParams.leftMargin = DensityUtils.dip2px(this.getContext(), this.checkBoxLeftMargin);
					this.checkBox.setLayoutParams(layoutParams);
				}
				if (this.checkBoxTopMargin != 0) {
					// Reads the params again, so a left margin set just above is kept on the same
					// object.
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.checkBox.getLayoutParams();
					layoutParams.topMargin = DensityUtils.dip2px(this.getContext(), this.checkBoxTopMargin);
					this.checkBox.setLayoutParams(layoutParams);
				}
			} else {
				this.checkBox.setVisibility(View.GONE);
			}
		}

		// Applied for custom views too, outside the default-layout block.
		this.setCanceledOnTouchOutside(this.clickOutsideCancel);
		if (this.closeBackBtn) {
			// consume the back key so it cannot close the dialog
			this.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Returns true for both the down and up events of the back key; all other keys
					// pass through.
					return keyCode == 4;
				}
			});
		}

	}

	@Override
	public void cancel() {
		// Touch-outside and back-press both go through cancel(), so with this override they close
		// the dialog through dismiss directly instead of Dialog's cancel path.
		this.dismiss();
	}

	@Override
	public boolean isChecked() {
		return this.isShowing();
	}

	@Override
	public void dismiss2() {
		// Leaves the dialog open: it re-enables both containers and swaps the spinners back for
		// the labels. It does nothing unless supportLoading is set, and it relies on the
		// default-layout views having been bound.
		if (this.supportLoading) {
			this.rightBtnContainer.setClickable(true);
			this.singleBtnContainer.setClickable(true);
			this.singleProgress.setVisibility(View.GONE);
			this.rightProgress.setVisibility(View.GONE);
			this.rightView.setVisibility(View.VISIBLE);
			this.singleView.setVisibility(View.VISIBLE);
		}
	}
}
