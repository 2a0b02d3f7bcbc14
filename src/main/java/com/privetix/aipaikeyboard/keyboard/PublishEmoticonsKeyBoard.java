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
 * characters typed against the limit (setTextMaxNumber), above the emoticon panel. Once a
 * KeyboardClickListener is set (setKeyboardListener) the bar also offers the publish screen's
 * buttons: pictures (type 0), video (1), voice (2), mention (4) and link (5).
 */
public class PublishEmoticonsKeyBoard extends EmoticonsKeyBoard {

    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_AT = 4;
    public static final int TYPE_HTML = 5;

    /** A button of the bar was tapped: view is the button, keyBoardType its type (TYPE_*). */
    public interface KeyboardClickListener {
        void onClick(View view, int keyBoardType);
    }

    private TextView btnFace;
    private TextView tvTextNumber;
    private EditText editText;
    private int textMaxNumber;
    /** Characters at the start of the text that are not counted (the topic tag). */
    private int offsetTextNumber;
    private LinearLayout bar;
    private LinearLayout typeButtons;
    private TextView btnHtml;
    private KeyboardClickListener keyboardListener;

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

    private boolean compatibleAssist;

    public PublishEmoticonsKeyBoard(Context context, AttributeSet attrs) {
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

        typeButtons = new LinearLayout(context);
        typeButtons.setOrientation(LinearLayout.HORIZONTAL);
        typeButtons.setVisibility(GONE);
        bar.addView(typeButtons, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addTypeButton("图片", TYPE_PICTURE, padding);
        addTypeButton("视频", TYPE_VIDEO, padding);
        addTypeButton("语音", TYPE_VOICE, padding);
        addTypeButton("@", TYPE_AT, padding);
        btnHtml = addTypeButton("网址", TYPE_HTML, padding);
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

    private TextView addTypeButton(String text, final int type, int padding) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTag(type);
        button.setPadding(0, 0, padding * 2, 0);
        button.setOnClickListener(v -> {
            if (keyboardListener != null) {
                keyboardListener.onClick(v, type);
            }
        });
        typeButtons.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** Shows the publish buttons of the bar and tells the listener which one was tapped. */
    public void setKeyboardListener(KeyboardClickListener listener) {
        keyboardListener = listener;
        typeButtons.setVisibility(listener == null ? GONE : VISIBLE);
    }

    /** true: a link is already in the text, so the link button shows as chosen and dimmed. */
    public void setHtmlSelect(boolean htmlSelect) {
        btnHtml.setSelected(htmlSelect);
        btnHtml.setAlpha(htmlSelect ? 0.4f : 1f);
    }

    /**
     * The post's blog type (0: text only, 1: voice, 2: pictures, 3: video): the media buttons of
     * the other types are dimmed, as a post holds one kind of media.
     */
    public void setBlogType(int blogType) {
        int mediaType = blogType == 1 ? TYPE_VOICE : blogType == 2 ? TYPE_PICTURE : blogType == 3 ? TYPE_VIDEO : -1;
        for (int i = 0; i < typeButtons.getChildCount(); i++) {
            View button = typeButtons.getChildAt(i);
            int type = (Integer) button.getTag();
            boolean media = type == TYPE_PICTURE || type == TYPE_VIDEO || type == TYPE_VOICE;
            button.setAlpha(media && mediaType != -1 && mediaType != type ? 0.4f : 1f);
        }
    }

    /** Shows the emoticon button once the emoticon panel has its emoticons (setAdapter). */
    public void initEmoticonsView() {
        btnFace.setVisibility(mEmoticonsGrid.getAdapter() != null ? VISIBLE : GONE);
    }

    /** The length of the text at the start that does not count against the limit (a topic tag). */
    public void setOffsetTextNumber(int offsetTextNumber) {
        this.offsetTextNumber = offsetTextNumber;
        showTextNumber();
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

    /**
     * For a screen whose window does not shrink for the soft keyboard (VoiceRoomEditPlayIntroActivity):
     * the keyboard then lifts its bar by the soft keyboard's height while that is up.
     */
    public void setCompatibleAssist(boolean compatibleAssist) {
        this.compatibleAssist = compatibleAssist;
    }

    public boolean isCompatibleAssist() {
        return compatibleAssist;
    }

    @Override
    public void onSoftKeyboardPop(int height) {
        super.onSoftKeyboardPop(height);
        if (compatibleAssist) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), height);
        }
    }

    @Override
    public void onKeyBoardHidden() {
        super.onKeyBoardHidden();
        if (compatibleAssist) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
        }
    }

    public void setTextMaxNumber(int textMaxNumber) {
        this.textMaxNumber = textMaxNumber;
        showTextNumber();
    }

    /** "typed/limit", e.g. "12/500"; the limit part only once one is set. */
    private void showTextNumber() {
        int length = Math.max(0, (editText == null ? 0 : editText.length()) - offsetTextNumber);
        tvTextNumber.setText(textMaxNumber > 0 ? length + "/" + textMaxNumber : String.valueOf(length));
    }
}
