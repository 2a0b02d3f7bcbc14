package com.privetix.usercenter.login.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input row of the login and account screens: a single-line EditText with an underline below
 * it. The text is read trimmed of nothing (callers trim), the length can be capped and the
 * underline hidden (screens that draw their own line).
 */
public class InputView extends LinearLayout {

    /** Called after every change of the input's text. */
    public interface OnTextChangedListener {
        void onTextChanged(Editable editable);
    }

    private final EditText editText;
    private final View line;
    private int maxLength = -1;
    private OnTextChangedListener onTextChangedListener;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setBackground(null);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#d8d8d8"));
        int lineHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density / 2));
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangedListener != null) {
                    onTextChangedListener.onTextChanged(s);
                }
            }
        });
    }

    /** The current input, never null. */
    public String getText() {
        Editable text = editText.getText();
        return text == null ? "" : text.toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    public void setTextHint(String hint) {
        editText.setHint(hint);
    }

    /** Caps the number of characters that can be typed; a negative value removes the cap. */
    public void setMaxLenth(int maxLength) {
        this.maxLength = maxLength;
        if (maxLength >= 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            editText.setFilters(new InputFilter[0]);
        }
    }

    public int getMaxLenth() {
        return maxLength;
    }

    public void setLineVisibility(boolean visible) {
        line.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.onTextChangedListener = listener;
    }

    /** The focus belongs to the inner EditText, so its focus changes are the ones reported. */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }

    /** Moves the focus and the cursor (to the end) into the input and opens the soft keyboard. */
    public void focus() {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public EditText getEditText() {
        return editText;
    }
}
