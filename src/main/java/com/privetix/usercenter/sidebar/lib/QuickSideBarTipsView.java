/*
 * Wraps a QuickSideBarTipsItemView in a RelativeLayout and moves it vertically so the bubble
 * follows a touch position. showTips sets the text and then shifts the child by its top margin.
 */
package com.privetix.usercenter.sidebar.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class QuickSideBarTipsView extends RelativeLayout{

    private QuickSideBarTipsItemView itemView;


    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    /**
     * Passes the same attributes to the child so the bubble picks up the XML colours and text
     * size; the child spans the full width.
     */
    private void initView(Context context, AttributeSet attrs) {
        itemView = new QuickSideBarTipsItemView(context, attrs);

        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(itemView, lps);
    }

    public void showTips(String text, int tipsViewHeight, float y) {
        itemView.setText(text);

        LayoutParams lps = (LayoutParams) itemView.getLayoutParams();
        // Moves the bubble up by this layout's width and by half tipsViewHeight from y: y 300,
        // width 100 and tipsViewHeight 80 give topMargin 300 - 100 - 40 = 160.
        lps.topMargin = (int) (y - getWidth()) - (tipsViewHeight / 2);
        itemView.setLayoutParams(lps);

    }

}
