package com.privetix.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows how many of a gift were sent, as "x" followed by the number; hidden for fewer than one.
 */
public class GiftNumberView extends TextView {

    private int num;

    public GiftNumberView(Context context) {
        super(context);
        init();
    }

    public GiftNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(getTypeface(), Typeface.BOLD_ITALIC);
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
        if (num < 1) {
            setText("");
            setVisibility(GONE);
        } else {
            setText("x" + num);
            setVisibility(VISIBLE);
        }
    }
}
