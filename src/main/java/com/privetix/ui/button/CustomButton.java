package com.privetix.ui.button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Commit button of the account screens. While a request runs ({@link #startLoading()}) it shows
 * a waiting text and takes no clicks; {@link #stopLoading()} gives back its own text. The
 * selected state is used by the screens for "not ready yet" (inputs missing).
 */
public class CustomButton extends AppCompatButton {

    private static final String LOADING_TEXT = "请稍候...";

    private CharSequence normalText;
    private boolean loading;

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startLoading() {
        if (loading) {
            return;
        }
        loading = true;
        normalText = getText();
        setText(LOADING_TEXT);
        setClickable(false);
    }

    public void stopLoading() {
        if (!loading) {
            return;
        }
        loading = false;
        setText(normalText);
        setClickable(true);
    }

    public boolean isLoading() {
        return loading;
    }
}
