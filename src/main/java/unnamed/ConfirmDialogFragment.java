/*
 * Shows a confirm dialog configured from a builder. Text, colors and flags travel in the fragment
 * arguments, while newInstance stores the click listeners in fields. In onViewCreated the fragment
 * reads the arguments, then binds the views, choosing the single-button or two-button row and
 * wiring the clicks. With supportLoading, the right or single button turns into a spinner instead
 * of dismissing; show() from DialogHandle restores the buttons, and close() dismisses.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetix.tools.R;

public class ConfirmDialogFragment extends DialogFragment implements DialogHandle {

    private TextView titleView;
    private TextView subTitleView;
    private TextView leftView;
    private TextView rightView;
    private TextView singleView;
    private FrameLayout rightButtonLayout;
    private LinearLayout doubleButtonLayout;
    private FrameLayout singleButtonLayout;
    private ProgressBar rightProgress;
    private ProgressBar singleProgress;
    private CheckBox checkBox;
    /**
     * Held only in fields, not in the arguments bundle, so they exist only on an instance made
     * through newInstance.
     */
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener singleListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    private CharSequence title;
    private CharSequence subTitle;
    private CharSequence content;
    private CharSequence leftText;
    private CharSequence rightText;
    private CharSequence singleBtnText;
    // 左边按钮的字体颜色
    private int leftTextColor;
    // 右边按钮的字体颜色
    private int rightTextColor;
    /**
     * A raw color value like the two above; 0 means keep the layout color.
     */
    private int singleBtnTextColor;
    // 是否支持两边按钮都支持loading态
    private boolean supportLoading = false;
    // 是否支持点击外部，弹窗消失
    private boolean clickOutsideCancel = true;
    // 是否关闭后退按钮
    private boolean closeBackBtn = false;
    // 选中框是否选中
    private boolean checked = false;
    // 是否展示选中框
    private boolean showCheckbox = false;
    // 选中框的文案
    private CharSequence checkboxText = "";
    private CheckboxListener confirmCallback;
    private CheckboxListener cancelCallback;

    /**
     * Everything the builder puts in its bundle becomes the arguments, while the three listeners
     * are copied onto the fragment directly.
     */
    public static ConfirmDialogFragment newInstance(CommonDialogBuilder builder) {
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        Bundle bundle = builder.toBundle();
        confirmDialogFragment.setArguments(bundle);
        confirmDialogFragment.setLeftListener(builder.getLeftListener());
        confirmDialogFragment.setRightListener(builder.getRightListener());
        confirmDialogFragment.setSingleListener(builder.getSingleBtnListener());
        return confirmDialogFragment;
    }

    public void setLeftListener(View.OnClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public void setRightListener(View.OnClickListener rightListener) {
        this.rightListener = rightListener;
    }

    public void setSingleListener(View.OnClickListener singleListener) {
        this.singleListener = singleListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is created, for the no-title style and
        // full-screen theme to take effect.
        setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, R.style.ToolsFullScreenDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tools_dialog_common_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read first because bindViews relies on the fields they fill.
        readArguments();
        bindViews(view);
    }

    /**
     * Keys must match those written by the builder's toBundle; a missing key gets the getter
     * default, e.g. isClickOutsideCancel becomes true. With no arguments at all, every field keeps
     * its initializer.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getCharSequence("title");
            subTitle = arguments.getCharSequence("subTitle");
            content = arguments.getCharSequence("content");
            leftText = arguments.getCharSequence("leftText");
            rightText = arguments.getCharSequence("rightText");
            singleBtnText = arguments.getCharSequence("singleBtnText");
            leftTextColor = arguments.getInt("leftTextColor", 0);
            rightTextColor = arguments.getInt("rightTextColor", 0);
            singleBtnTextColor = arguments.getInt("singleBtnTextColor", 0);
            supportLoading = arguments.getBoolean("isSupportLoading", false);
            clickOutsideCancel = arguments.getBoolean("isClickOutsideCancel", true);
            closeBackBtn = arguments.getBoolean("isCloseBackBtn", false);
            checked = arguments.getBoolean("isChecked", false);
            showCheckbox = arguments.getBoolean("isShowCheckbox", false);
            // getCharSequence returns null for a missing key, overriding the "" initializer;
            // setText(null) then shows an empty label.
            checkboxText = arguments.getCharSequence("checkboxText");
        }
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        leftView = view.findViewById(R.id.tv_left);
        rightView = view.findViewById(R.id.tv_right);
        singleView = view.findViewById(R.id.tv_single);
        rightButtonLayout = view.findViewById(R.id.fl_right_btn);
        doubleButtonLayout = view.findViewById(R.id.ll_double_btn);
        singleButtonLayout = view.findViewById(R.id.fl_single_btn);
        rightProgress = view.findViewById(R.id.pb_right_progress);
        singleProgress = view.findViewById(R.id.pb_single_progress);
        checkBox = view.findViewById(R.id.checkbox);

        // 0 counts as unset, so a fully transparent color cannot be chosen here.
        if (leftTextColor != 0) {
            leftView.setTextColor(leftTextColor);
        }
        if (rightTextColor != 0) {
            rightView.setTextColor(rightTextColor);
        }
        if (singleBtnTextColor != 0) {
            singleView.setTextColor(singleBtnTextColor);
        }

        // Title and subtitle are made visible only when non-empty; otherwise they keep the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftView.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightView.setText(rightText);
        }
        // A non-empty single-button text switches to the one-button row; the left and right texts
        // are still set, but their row is hidden.
        if (!TextUtils.isEmpty(singleBtnText)) {
            doubleButtonLayout.setVisibility(View.GONE);
            singleButtonLayout.setVisibility(View.VISIBLE);
            singleView.setText(singleBtnText);
        }
        // Dismisses first, then passes the fragment's root view to the listener rather than the
        // clicked view.
        leftView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (leftListener != null) {
                leftListener.onClick(view);
            }
        });
        // The click target is the right button's frame, which also holds its progress bar.
        rightButtonLayout.setOnClickListener(v -> {
            // In loading mode the button becomes a spinner and stops taking clicks; the dialog
            // stays open until close() dismisses it or show() resets the buttons.
            if (supportLoading) {
                rightProgress.setVisibility(View.VISIBLE);
                rightView.setVisibility(View.GONE);
                rightButtonLayout.setClickable(false);
            } else {
                dismissAllowingStateLoss();
            }
            if (rightListener != null) {
                rightListener.onClick(view);
            }
        });
        singleButtonLayout.setOnClickListener(v -> {
            if (supportLoading) {
                singleProgress.setVisibility(View.VISIBLE);
                singleView.setVisibility(View.GONE);
                singleButtonLayout.setClickable(false);
            } else {
                dismissAllowingStateLoss();
            }
            if (singleListener != null) {
                singleListener.onClick(view);
            }
        });
        // Applied here rather than earlier because it is read from arguments that are parsed in
        // onViewCreated.
        getDialog().setCanceledOnTouchOutside(clickOutsideCancel);
        if (closeBackBtn) {
            // Consumes BACK on both key-down and key-up, so the back key cannot dismiss the
            // dialog; all other keys pass through.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            });
        }
        if (showCheckbox) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(checked);
            checkBox.setText(checkboxText);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The field follows the box so the stored state stays current before the
                    // change is forwarded.
                    checked = isChecked;
                    if (checkedChangeListener != null) {
                        checkedChangeListener.onCheckedChanged(buttonView, checked);
                    }
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void close() {
        dismissAllowingStateLoss();
    }

    @Override
    public boolean isShowing2() {
        // Reports false when there is no dialog yet or it has been torn down.
        return getDialog() != null ? getDialog().isShowing() : false;
    }

    @Override
    public void show() {
        // Undoes the loading state set by the click handlers, so both buttons show text and take
        // clicks again; it displays nothing itself and needs the views to be bound already.
        if (supportLoading) {
            rightButtonLayout.setClickable(true);
            singleButtonLayout.setClickable(true);
            singleProgress.setVisibility(View.GONE);
            rightProgress.setVisibility(View.GONE);
            rightView.setVisibility(View.VISIBLE);
            singleView.setVisibility(View.VISIBLE);
        }
    }
}
