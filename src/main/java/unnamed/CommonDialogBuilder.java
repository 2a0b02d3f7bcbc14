/*
 * Collects dialog settings through chained setters, each of which returns the builder, and packs
 * them into a Bundle with toBundle. Texts and colors go into the Bundle only when set, while the
 * six boolean flags are always written, so a reader must supply its own default for a missing text
 * or color key. Click listeners and the custom view never enter the Bundle; they are read only
 * through getters on this object. Single-button text, single color and the checkbox settings have
 * no getters, so they reach a dialog only through toBundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

public class CommonDialogBuilder {

    /**
     * Heading, body line, side-button, single-button and checkbox texts; toBundle drops any that
     * is null or empty.
     */
    private CharSequence title;
    private CharSequence subTitle;
    private CharSequence leftText;
    private CharSequence rightText;
    private CharSequence singleBtn;
    private CharSequence checkboxText;

    /**
     * Button click handlers, read back only through the getters and never placed in the Bundle.
     */
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener singleListener;

    /**
     * Of these flags only clickOutsideCancel starts true; checked is false by field default.
     */
    private boolean supportLoading = false;
    private boolean clickOutsideCancel = true;
    private boolean showAllPlace = false;
    private boolean closeBackBtn = false;
    private boolean showCheckbox = false;
    private boolean checked;

    /**
     * Optional content view, where null means none; like the listeners, it stays out of the
     * Bundle.
     */
    private View customView = null;

    /**
     * Button text colors, where 0 (the int default) means unset, so a color whose packed value is
     * exactly 0 cannot be sent through toBundle.
     */
    private int leftColor;
    private int rightColor;
    private int singleColor;

    public CommonDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public CommonDialogBuilder setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public CommonDialogBuilder setLeftText(CharSequence leftText) {
        this.leftText = leftText;
        return this;
    }

    public CommonDialogBuilder setRightText(CharSequence rightText) {
        this.rightText = rightText;
        return this;
    }

    public CommonDialogBuilder setSingleBtnText(CharSequence singleBtn) {
        this.singleBtn = singleBtn;
        return this;
    }

    public CommonDialogBuilder setLeftTextColor(int color) {
        this.leftColor = color;
        return this;
    }

    public CommonDialogBuilder setRightTextColor(int color) {
        this.rightColor = color;
        return this;
    }

    public CommonDialogBuilder setSingleBtnTextColor(int color) {
        this.singleColor = color;
        return this;
    }

    public CommonDialogBuilder setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    public CommonDialogBuilder setLeftListener(View.OnClickListener l) {
        this.leftListener = l;
        return this;
    }

    public CommonDialogBuilder setRightListener(View.OnClickListener l) {
        this.rightListener = l;
        return this;
    }

    public CommonDialogBuilder setSingleBtnListener(View.OnClickListener l) {
        this.singleListener = l;
        return this;
    }

    public CommonDialogBuilder setSupportLoading(boolean supportLoading) {
        this.supportLoading = supportLoading;
        return this;
    }

    public CommonDialogBuilder setClickOutsideCancel(boolean clickOutsideCancel) {
        this.clickOutsideCancel = clickOutsideCancel;
        return this;
    }

    public CommonDialogBuilder setShowAllPlace(boolean showAllPlace) {
        this.showAllPlace = showAllPlace;
        return this;
    }

    public CommonDialogBuilder setCloseBackBtn(boolean closeBackBtn) {
        this.closeBackBtn = closeBackBtn;
        return this;
    }

    /**
     * The checkbox flag, label and initial state have no getters here and travel only in the
     * Bundle.
     */
    public CommonDialogBuilder setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
        return this;
    }

    public CommonDialogBuilder setCheckboxText(CharSequence checkboxText) {
        this.checkboxText = checkboxText;
        return this;
    }

    public CommonDialogBuilder setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public CharSequence getLeftText() {
        return leftText;
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public int getLeftTextColor() {
        return leftColor;
    }

    public int getRightTextColor() {
        return rightColor;
    }

    public boolean isSupportLoading() {
        return supportLoading;
    }

    public boolean isClickOutsideCancel() {
        return clickOutsideCancel;
    }

    public boolean isShowAllPlace() {
        return showAllPlace;
    }

    public View.OnClickListener getLeftListener() {
        return leftListener;
    }

    public View.OnClickListener getRightListener() {
        return rightListener;
    }

    public View.OnClickListener getSingleBtnListener() {
        return singleListener;
    }

    public boolean isCloseBackBtn() {
        return closeBackBtn;
    }

    public View getCustomView() {
        return customView;
    }

    /**
     * Builds a new Bundle on every call. For example, with only the title "Hi" set, the result
     * holds title plus the six flags: isSupportLoading false, isClickOutsideCancel true, and the
     * other four false.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // TextUtils.isEmpty treats null and zero length alike, so an empty text set here is
        // dropped just as if it were never set.
        if (!TextUtils.isEmpty(title)) {
            bundle.putCharSequence("title", title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            bundle.putCharSequence("subTitle", subTitle);
        }
        if (!TextUtils.isEmpty(leftText)) {
            bundle.putCharSequence("leftText", leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            bundle.putCharSequence("rightText", rightText);
        }
        if (!TextUtils.isEmpty(singleBtn)) {
            // Key names differ from the field names here (singleBtnText, leftTextColor,
            // rightTextColor, singleBtnTextColor), so a reader must use these exact keys.
            bundle.putCharSequence("singleBtnText", singleBtn);
        }
        // A zero color leaves the key absent instead of writing 0.
        if (leftColor != 0) {
            bundle.putInt("leftTextColor", leftColor);
        }
        if (rightColor != 0) {
            bundle.putInt("rightTextColor", rightColor);
        }
        if (singleColor != 0) {
            bundle.putInt("singleBtnTextColor", singleColor);
        }
        if (!TextUtils.isEmpty(this.checkboxText)) {
            bundle.putCharSequence("checkboxText", this.checkboxText);
        }
        // These are written unconditionally, so each flag key is present even when left at its
        // default.
        bundle.putBoolean("isSupportLoading", supportLoading);
        bundle.putBoolean("isClickOutsideCancel", clickOutsideCancel);
        bundle.putBoolean("isShowAllPlace", this.showAllPlace);
        bundle.putBoolean("isCloseBackBtn", this.closeBackBtn);
        bundle.putBoolean("isShowCheckbox", this.showCheckbox);
        bundle.putBoolean("isChecked", checked);
        return bundle;
    }
}
