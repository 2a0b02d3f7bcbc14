package com.privetix.base.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.SkeletonDI;
import unnamed.ViewCallback;

/**
 * Base of the screens that edit one text (introduction, quick reply, service text): a text box
 * holding getOriginalText(), at most getMaxLength() characters, with a count below it and an
 * optional tip above it. The title bar shows getTitleText() and a save button, which hands the
 * trimmed text to onSave once it has the minimum length. As the view of a presenter it shows
 * messages and a loading dialog, and closes itself.
 */
public abstract class BaseEditActivity extends BaseActivity implements ViewCallback {

    private EditText editText;
    private TextView countView;
    private TextView tipView;
    private int minLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = Math.round(15 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        tipView = new TextView(this);
        tipView.setVisibility(View.GONE);
        layout.addView(tipView);
        editText = new EditText(this);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(5);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});
        layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        countView = new TextView(this);
        countView.setGravity(Gravity.END);
        layout.addView(countView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
        getActionBarView().setTitle(getTitleText()).setRightText("保存").setRightClickListener(v -> save());
        initView();
        String original = getOriginalText();
        if (!TextUtils.isEmpty(original)) {
            editText.setText(original);
            editText.setSelection(editText.length());
        }
        showCount();
    }

    @Override
    protected String getActionBarTitle() {
        return getTitleText();
    }

    /** Called once the views exist, before the original text is filled in. */
    public void initView() {
    }

    public abstract int getMaxLength();

    /** The text the box starts with; null or empty for none. */
    public abstract String getOriginalText();

    public abstract String getTitleText();

    /** The text the user saves, trimmed, of at least the minimum length. */
    public abstract void onSave(String text);

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /** Shows tip above the text box. */
    public void setTips(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    /** Called when the tip is tapped. */
    public void setOnClickListener(View.OnClickListener listener) {
        tipView.setOnClickListener(listener);
    }

    /** While the text is under audit: the tip is shown and the text can be neither edited nor saved. */
    public void setAuditTip(String tip) {
        setTips(tip);
        editText.setEnabled(false);
        getActionBarView().setRightVisible(false);
    }

    @Override
    public void showMessage(String message) {
        SkeletonDI.getInstance().getToaster().showToast(message);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            SkeletonDI.getInstance().getLoadingHelper().showLoading(this);
        } else {
            SkeletonDI.getInstance().getLoadingHelper().dismiss();
        }
    }

    @Override
    public void dismissView() {
        finish();
    }

    private void showCount() {
        countView.setText(editText.length() + "/" + getMaxLength());
    }

    private void save() {
        String text = editText.getText().toString().trim();
        if (text.length() < minLength) {
            showMessage("至少输入" + minLength + "个字");
            return;
        }
        onSave(text);
    }
}
