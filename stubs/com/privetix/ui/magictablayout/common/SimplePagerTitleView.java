// Working replacement of the tab-indicator library (magic indicator) that the app carries under
// com.privetix.ui.magictablayout and package unnamed: no registry serves it. Written from its callers.
package com.privetix.ui.magictablayout.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.TitleView2;

/**
 * A tab title: one line of centred text drawn in the normal colour, or in the selected colour
 * (bold and at the selected size, where those are set) while its page is selected.
 */
public class SimplePagerTitleView extends TextView implements TitleView2 {

    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private boolean selectFakeBold;
    private float normalTextSize;
    private float selectTextSize;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setTextColor(normalColor);
    }

    /** A title with the given left and right padding, in dp. */
    public SimplePagerTitleView(Context context, int paddingLeftDp, int paddingRightDp) {
        this(context);
        float density = context.getResources().getDisplayMetrics().density;
        setPadding(Math.round(paddingLeftDp * density), 0, Math.round(paddingRightDp * density), 0);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        getPaint().setFakeBoldText(selectFakeBold);
        if (selectTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, selectTextSize);
        }
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        getPaint().setFakeBoldText(false);
        if (normalTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
        }
        invalidate();
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public boolean isSelectFakeBold() {
        return selectFakeBold;
    }

    public boolean getSelectFakeBold() {
        return selectFakeBold;
    }

    public void setSelectFakeBold(boolean selectFakeBold) {
        this.selectFakeBold = selectFakeBold;
    }

    /** Text size in sp while not selected (0 = leave the size as set). */
    public void setNormalTextSize(float normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    /** Text size in sp while selected (0 = leave the size as set). */
    public void setSelectTextSize(float selectTextSize) {
        this.selectTextSize = selectTextSize;
    }
}
