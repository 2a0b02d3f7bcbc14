package com.privetix.aipaikeyboard.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.aipaikeyboard.emotion.EmoticonsKeyBoard;

import unnamed.SoftKeyboardUtils;

/**
 * The keyboard of a publish screen, whose text field lives in the screen itself (setEditText): a
 * bar with an emoticon button, which opens the emoticon panel for that field, and the count of
 * characters typed against the limit (setTextMaxNumber), above the emoticon panel.
 */
public class PublishEmoticonsKeyBoard extends EmoticonsKeyBoard {

    private TextView btnFace;
    private TextView tvTextNumber;
    private EditText editText;
    private int textMaxNumber;

    private final TextWatcher textCounter = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            showTextNumber();
        }
    };

    public PublishEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getKeyBoardLayout() {
        Context context = getContext();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(0xffffffff);

        btnFace = new TextView(context);
        btnFace.setText("表情");
        bar.addView(btnFace, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvTextNumber = new TextView(context);
        bar.addView(tvTextNumber, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    @Override
    protected void initView() {
        super.initView();
        btnFace.setOnClickListener(v -> {
            if (editText != null) {
                funcLayout.toggleFuncView(FUNC_TYPE_EMOTICON, isSoftKeyboardShown(), editText);
            }
        });
    }

    /** Closes the panel and the soft keyboard, also when it is open for the screen's field. */
    @Override
    public void resetKeyBoardState() {
        super.resetKeyBoardState();
        if (editText != null) {
            SoftKeyboardUtils.hideKeyboardForView(editText);
        }
    }

    /** The field the emoticons go into and whose characters are counted. */
    public void setEditText(EditText editText) {
        if (this.editText != null) {
            this.editText.removeTextChangedListener(textCounter);
        }
        this.editText = editText;
        if (editText != null) {
            editText.addTextChangedListener(textCounter);
        }
        showTextNumber();
    }

    /** Shows or hides (View.VISIBLE, GONE, ...) the emoticon button of the bar. */
    public void setExpressionVisible(int visibility) {
        btnFace.setVisibility(visibility);
    }

    public int getExpressionVisible() {
        return btnFace.getVisibility();
    }

    public void setTextMaxNumber(int textMaxNumber) {
        this.textMaxNumber = textMaxNumber;
        showTextNumber();
    }

    /** "typed/limit", e.g. "12/500"; the limit part only once one is set. */
    private void showTextNumber() {
        int length = editText == null ? 0 : editText.length();
        tvTextNumber.setText(textMaxNumber > 0 ? length + "/" + textMaxNumber : String.valueOf(length));
    }
}
