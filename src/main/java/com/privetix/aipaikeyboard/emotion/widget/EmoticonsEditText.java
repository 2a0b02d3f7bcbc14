package com.privetix.aipaikeyboard.emotion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import unnamed.EmotionInputDetector;

/**
 * The input field of the emoticon keyboards; emoticon tags typed into it are turned into images by
 * the text watcher TextViewUtils installs.
 */
public class EmoticonsEditText extends EditText {

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private EmotionInputDetector.InputCallback inputCallback;

    /** Reports typed text, the delete key and cursor moves to callback (null: no reports). */
    public void setInputCallback(EmotionInputDetector.InputCallback callback) {
        inputCallback = callback;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (inputCallback != null && lengthAfter > 0
                && inputCallback.onTextInput(text.subSequence(start, start + lengthAfter).toString(), start)) {
            getText().delete(start, start + lengthAfter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && inputCallback != null && inputCallback.onDelete()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (inputCallback != null) {
            inputCallback.onSelectionChanged(selStart, selEnd);
        }
    }
}
