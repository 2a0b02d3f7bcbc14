package com.privetix.aipaikeyboard.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.aipaikeyboard.emotion.EmoticonsKeyBoard;
import com.privetix.aipaikeyboard.emotion.widget.FuncLayout;

import unnamed.SoftKeyboardUtils;

/**
 * The comment keyboard (view_comment_keyboard): a bar with the text field, an emoticon button,
 * the "sync to my dynamics" choice and the send button, above the emoticon panel.
 */
public class CommentEmoticonsKeyBoard extends EmoticonsKeyBoard {

    private LinearLayout bar;
    private EditText editText;
    private TextView btnFace;
    private CheckBox cbSync;
    private TextView btnSend;

    public CommentEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getKeyBoardLayout() {
        Context context = getContext();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(0xffffffff);

        editText = new EditText(context);
        bar.addView(editText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnFace = new TextView(context);
        btnFace.setText("表情");
        btnFace.setPadding(padding, 0, padding, 0);
        bar.addView(btnFace);
        cbSync = new CheckBox(context);
        cbSync.setText("同步到动态");
        bar.addView(cbSync);
        btnSend = new TextView(context);
        btnSend.setText("发送");
        btnSend.setPadding(padding, 0, 0, 0);
        bar.addView(btnSend);
        return bar;
    }

    @Override
    protected void initView() {
        super.initView();
        btnFace.setOnClickListener(v -> getFaceSoftUpView());
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getSendBtn() {
        return btnSend;
    }

    public void setSendButtonText(String text) {
        btnSend.setText(text);
    }

    /** Whether the comment is also to be forwarded to the user's own dynamics. */
    public boolean isSyncChecked() {
        return cbSync.isChecked();
    }

    public int getKeyBoardBarHeight() {
        return bar.getHeight();
    }

    /** The height the function panels open with. */
    public void setFuncViewHeight(int height) {
        if (height > 0) {
            funcLayout.updateHeight(height);
        }
    }

    /** Height taken off the layout (what lies below the keyboard on screen). */
    public void setReduceHeight(int reduceHeight) {
        setHeightOffset(reduceHeight);
    }

    public void addFuncViewListener(FuncLayout.OnFuncKeyBoardListener listener) {
        addOnFuncKeyBoardListener(listener);
    }

    /** Opens (or, when open, closes) the emoticon panel for the text field. */
    public void getFaceSoftUpView() {
        funcLayout.toggleFuncView(FUNC_TYPE_EMOTICON, isSoftKeyboardShown(), editText);
    }

    /** Puts the focus in the text field and raises the soft keyboard. */
    public void showSoftInput() {
        funcLayout.hideAllFuncView();
        SoftKeyboardUtils.focusAndShowKeyboard(editText);
    }

    /** Closes the soft keyboard and any open panel. */
    public void closeSoftInput() {
        resetKeyBoardState();
    }

    /** Clears the typed text and the sync choice and closes the keyboard. */
    public void reset() {
        editText.setText("");
        cbSync.setChecked(false);
        resetKeyBoardState();
    }
}
