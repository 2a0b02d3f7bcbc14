/*
 * Bottom-sheet dialog fragment that collects one line of text and hands it to a submit listener.
 * newInstance packs the InputInfo fields into the argument Bundle, and onCreate reads them back
 * into fields. onCreateView inflates the layout once, and initViews wires the tips, input type,
 * length counter and submit check. onStart stretches the window across the bottom of the screen
 * and posts ShowKeyboardRunnable2, which calls showKeyboard. A touch listener on the decor view
 * hides the keyboard when a press lands outside the focused EditText.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.skeleton.modules.weex.entity.InputInfo;
import com.privetix.weex.R;

/**
 * weex 展示文本输入弹窗
 */
public class WeexInputDialog extends DialogFragment {
    /**
     * Kept across onCreateView calls, so the layout is inflated and configured only the first
     * time.
     */
    protected View rootView;
    private EditText editText;
    private Button submitButton;
    private TextView countView;
    private TextView infoView, priceUnitView;
    private ConstraintLayout tipArea;
    private TextView tipView;
    private ImageView closeButton;
    public static final String TAG = "WeexInputDialog";
    private String value, placeholder, bottomTip, topTips, btnText, priceType;
    /**
     * minLength bounds the trimmed text. A maxLength above 0 also bounds it, shows the counter
     * and caps typing.
     */
    private int minLength, maxLength, time, dayTime, weekTime;
    private String inputType = "string";
    private OnSubmitListener listener;

    /**
     * The Bundle keys here ("minLen", "maxLen", "btnTxt" and so on) must match the ones onCreate
     * reads. The listener is set directly on the instance, not stored in the Bundle.
     */
    public static WeexInputDialog newInstance(InputInfo info, OnSubmitListener listener) {
        WeexInputDialog dialog = new WeexInputDialog();
        Bundle args = new Bundle();
        args.putString("value", info.getValue());
        args.putInt("minLen", info.getMinLen());
        args.putInt("maxLen", info.getMaxLen());
        args.putString("placeholder", info.getPlaceholder());
        args.putString("type", info.getType());
        args.putString("bottomTip", info.getBottomTip());
        args.putString("topTips", info.getTopTips());
        args.putString("btnTxt", info.getBtnTxt());
        args.putInt("time", info.getTime());
        args.putInt("dayTime", info.getDayTime());
        args.putInt("weekTime", info.getWeekTime());
        args.putString("priceType", info.getPriceType());
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // For getString with a default, a missing key or a null value yields the default, so
        // value, bottomTip, topTips, btnText and priceType are never null. placeholder has no
        // default and may be null.
        value = bundle.getString("value", "");
        // A missing int key gives 0. minLength 0 accepts empty text, and maxLength 0 turns off the
        // upper bound, the counter and the length filter.
        minLength = bundle.getInt("minLen");
        maxLength = bundle.getInt("maxLen");
        placeholder = bundle.getString("placeholder");
        inputType = bundle.getString("type", "string");
        bottomTip = bundle.getString("bottomTip", "");
        topTips = bundle.getString("topTips", "");
        btnText = bundle.getString("btnTxt", "");
        time = bundle.getInt("time", 0);
        priceType = bundle.getString("priceType", "");
        weekTime = bundle.getInt("weekTime");
        dayTime = bundle.getInt("dayTime");
        // Called in onCreate, before the dialog is built, so the BottomDialog style applies to it.
        setStyle(STYLE_NORMAL, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.weex_input_dialog, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        editText = rootView.findViewById(R.id.et_input);
        submitButton = rootView.findViewById(R.id.btn_submit);
        countView = rootView.findViewById(R.id.tv_text_count);
        infoView = rootView.findViewById(R.id.tv_info);
        tipArea = rootView.findViewById(R.id.cl_tip_area);
        tipView = rootView.findViewById(R.id.tv_tips);
        closeButton = rootView.findViewById(R.id.iv_close_btn);
        priceUnitView = rootView.findViewById(R.id.tv_price_unit);
        if (btnText != null && !btnText.equals("")) {
            submitButton.setText(btnText);
        }
        if (topTips != null && !topTips.equals("")) {
            tipArea.setVisibility(View.VISIBLE);
            tipView.setText(topTips);
            // INVISIBLE hides the tip but keeps its space in the layout.
            tipView.setOnClickListener(v -> tipArea.setVisibility(View.INVISIBLE));
        }
        // Checks the trimmed length. With minLength 2, "  a " trims to "a" (length 1), so a toast
        // appears and the dialog stays open. On success the listener gets the trimmed text, the
        // keyboard is hidden and the dialog is dismissed.
        submitButton.setOnClickListener(v -> {
            String tmp = editText.getText().toString().trim();
            if (tmp.length() < minLength) {
                SkeletonDI.get().getToast().show("内容不能少于" + minLength + "个字");
            } else if (maxLength > 0 && tmp.length() > maxLength) {
                SkeletonDI.get().getToast().show("内容不能超过" + maxLength + "个字");
            } else {
                if (listener != null) {
                    listener.onSubmit(editText.getText().toString().trim());
                }
                SoftKeyboardUtils.hideKeyboardForView(getDialog().getCurrentFocus());
                dismiss();
            }
        });
        // "string" keeps the layout's input type and only sets the IME action to none. Any
        // unrecognised type falls back to plain text.
        switch (inputType) {
            case "string":
                editText.setImeOptions(EditorInfo.IME_ACTION_NONE);
                break;
            case "phone":
                // 输入分类/电话号码
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case "email":
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case "number":
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        // Puts the cursor after the preset text.
        if (!value.equals("")) {
            editText.setText(value);
            editText.setSelection(value.length());
        }

        // 价格切换次数tips
        if (dayTime > 0) {
            // With dayTime 2 and weekTime 5 the line reads "修改次数：今天剩余2次，本周剩余5次". bottomTip is
            // shown only when dayTime is 0 or less.
            if (!TextUtils.isEmpty(priceType)) {
                priceUnitView.setText(priceType);
            }
            SpannableString info = new SpannableString("修改次数：今天剩余" + dayTime + "次，本周剩余" + weekTime + "次");
            infoView.setText(info);
        } else if (!bottomTip.equals("")) {
            infoView.setText(bottomTip);
        }

        editText.setHint(placeholder);
        // The watcher is added after setText(value), so it never saw the preset text. The first
        // count is therefore built from value, for example "abc" with maxLength 20 gives "3/20".
        // setFilters replaces any filters set by the layout.
        if (maxLength > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(value.length() + "/" + maxLength);
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    countView.setText(s.length() + "/" + maxLength);
                    // Disables submit while the box is empty. This runs only when maxLength > 0.
                    // Otherwise the button keeps its layout state and relies on the minLength
                    // check.
                    submitButton.setEnabled(s.length() >= 1);
                }
            });
        }

        // 长度大于100的内容编辑框长度变长
        if (maxLength > 100) {
            ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
            // 108dp is converted to pixels for the taller box.
            layoutParams.height = DensityUtils.dp2px(getContext(), 108.0F);
            editText.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // dialog的decorView设置点击监听
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouchOutside(event);
                // Returning false leaves the touch unconsumed, so normal dialog handling,
                // including cancel on outside touch, still runs.
                return false;
            }
        });
    }

    /**
     * Maps the raw screen point into the focused view's parent coordinates as raw - screenPos +
     * left/top. For example, left 20, screen x 50 and rawX 300 give x = 270, which is then
     * compared with left and right. Only ACTION_DOWN outside the view hides the keyboard, and only
     * while an EditText has focus.
     */
    private void handleTouchOutside(MotionEvent event) {

        if (getDialog().getCurrentFocus() instanceof EditText) {
            View v = getDialog().getCurrentFocus();
            int[] l = {0, 0};
            v.getLocationOnScreen(l);
            float x = event.getRawX() + v.getLeft() - l[0];
            float y = event.getRawY() + v.getTop() - l[1];
            if (event.getAction() == MotionEvent.ACTION_DOWN && (x < v.getLeft() || x >= v.getRight() || y < v.getTop() || y > v.getBottom())) {
                //隐藏键盘

                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getDialog().getWindow().getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onStart() {
        // Done before super.onStart, which shows the dialog. The window is pinned to the bottom at
        // full screen width.
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().getAttributes().width = dm.widthPixels;
            getDialog().setCanceledOnTouchOutside(true);
        }
        super.onStart();
        // Posted instead of called here, so the keyboard request runs on a later pass of the
        // main-thread queue, after the dialog has started showing.
        editText.post(new ShowKeyboardRunnable2(this));
    }

    /**
     * Package-private so that ShowKeyboardRunnable2 can call it.
     */
    final void showKeyboard() {
        SoftKeyboardUtils.showKeyboardForEditText(editText);
    }

    @Override
    public void dismiss() {
        // Skips super.dismiss when there is no dialog or it is not showing, so the submit path and
        // outside callers do nothing in that state.
        if (getDialog() != null && getDialog().isShowing()) {
            super.dismiss();
        }
    }

    /**
     * Receives the trimmed text once it has passed the length checks.
     */
    public interface OnSubmitListener {
        void onSubmit(String ret);
    }
}
