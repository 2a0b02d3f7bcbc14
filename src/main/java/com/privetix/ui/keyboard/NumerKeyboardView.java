package com.privetix.ui.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number pad: digits, a decimal point, delete, a hide key and a confirm key, with an optional
 * input line on top. The typed text is mirrored into an EditText given with setEditTextView.
 * Input that would go above maxNumber or beyond limitNumber characters is ignored (0 means no
 * limit).
 */
public class NumerKeyboardView extends LinearLayout {

    /** Told of deletes, of the confirmed text and of the pad being hidden without confirming. */
    public interface InputReceiver {
        /** A character was deleted; text is what is left. */
        void onDelete(String text);

        /** The confirm key was pressed; text is the input. */
        void onInput(String text);

        /** The pad was hidden without confirming. */
        void onHide();
    }

    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {".", "0", "del"}
    };

    private final StringBuilder input = new StringBuilder();
    private final TextView inputLine;
    private EditText editTextView;
    private InputReceiver receiver;
    private int maxNumber;
    private int limitNumber;

    public NumerKeyboardView(Context context) {
        this(context, null);
    }

    public NumerKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        inputLine = new TextView(context);
        inputLine.setGravity(Gravity.CENTER_VERTICAL);
        inputLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        inputLine.setTextColor(Color.parseColor("#333333"));
        inputLine.setPadding(dp(16), 0, dp(16), 0);
        addView(inputLine, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (String key : row) {
                line.addView(createKey(context, key), new LayoutParams(0, dp(52), 1f));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(HORIZONTAL);
        actions.addView(createKey(context, "hide"), new LayoutParams(0, dp(44), 1f));
        actions.addView(createKey(context, "ok"), new LayoutParams(0, dp(44), 1f));
        addView(actions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private View createKey(Context context, final String key) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setTextColor(Color.parseColor("#333333"));
        view.setBackgroundColor(Color.WHITE);
        switch (key) {
            case "del":
                view.setText("删除");
                view.setOnClickListener(v -> delete());
                break;
            case "hide":
                view.setText("收起");
                view.setOnClickListener(v -> hide());
                break;
            case "ok":
                view.setText("确定");
                view.setOnClickListener(v -> confirm());
                break;
            default:
                view.setText(key);
                view.setOnClickListener(v -> append(key));
                break;
        }
        return view;
    }

    private void append(String key) {
        String next = input.toString() + key;
        if (".".equals(key) && (input.indexOf(".") >= 0 || input.length() == 0)) {
            return;
        }
        if (limitNumber > 0 && next.length() > limitNumber) {
            return;
        }
        if (maxNumber > 0) {
            try {
                if (Double.parseDouble(next) > maxNumber) {
                    return;
                }
            } catch (NumberFormatException ignored) {
                return;
            }
        }
        input.append(key);
        refresh();
    }

    private void confirm() {
        setVisibility(GONE);
        if (receiver != null) {
            receiver.onInput(input.toString());
        }
    }

    private void delete() {
        if (input.length() == 0) {
            return;
        }
        input.deleteCharAt(input.length() - 1);
        refresh();
        if (receiver != null) {
            receiver.onDelete(input.toString());
        }
    }

    /** Hides the pad without confirming the input. */
    public void hide() {
        setVisibility(GONE);
        if (receiver != null) {
            receiver.onHide();
        }
    }

    private void refresh() {
        inputLine.setText(input);
        if (editTextView != null) {
            editTextView.setText(input);
            editTextView.setSelection(editTextView.getText().length());
        }
    }

    public void setInputReceiver(InputReceiver receiver) {
        this.receiver = receiver;
    }

    /** Mirrors the typed text into editText (the pad then usually hides its own line). */
    public void setEditTextView(EditText editText) {
        this.editTextView = editText;
    }

    public void setHideEditText(boolean hide) {
        inputLine.setVisibility(hide ? GONE : VISIBLE);
    }

    /** Replaces the typed text, without telling the receiver. */
    public void setContent(String content) {
        input.setLength(0);
        if (!TextUtils.isEmpty(content)) {
            input.append(content);
        }
        refresh();
    }

    public String getInputText() {
        return input.toString();
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public void setLimtNumber(int limitNumber) {
        this.limitNumber = limitNumber;
    }

    public void setHintText(String hint) {
        inputLine.setHint(hint);
    }

    public void setHintTextColor(int color) {
        inputLine.setHintTextColor(color);
    }
}
