package com.privetix.skeleton.modules.tools.dialog.interfaces;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

/**
 * Settings of a confirm dialog (unnamed.CommonConfirmDialog reads them through getBundle() and
 * getCustomView()). Left = negative/cancel, right = positive/confirm, single = neutral/one button.
 * Every setter returns this, so calls chain.
 */
public class ConfirmDialogBuilder {

    private final Bundle bundle = new Bundle();
    private CharSequence title;
    private CharSequence content;
    private CharSequence subContent;
    private CharSequence singleText;
    private boolean showTitle = true;
    private boolean singleMode = false;
    private View customView;
    private boolean useCustomView = true;

    public ConfirmDialogBuilder() {
        bundle.putBoolean("isClickOutsideCancel", true);
    }

    private ConfirmDialogBuilder text(String key, CharSequence value) {
        bundle.putCharSequence(key, value);
        return this;
    }

    private ConfirmDialogBuilder color(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    private ConfirmDialogBuilder flag(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public ConfirmDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public ConfirmDialogBuilder setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public ConfirmDialogBuilder setMessage(CharSequence message) {
        return setContent(message);
    }

    public ConfirmDialogBuilder message(CharSequence message) {
        return setContent(message);
    }

    public ConfirmDialogBuilder setSubContent(CharSequence subContent) {
        this.subContent = subContent;
        return this;
    }

    public ConfirmDialogBuilder setLinkText(CharSequence linkText) {
        return setSubContent(linkText);
    }

    public ConfirmDialogBuilder setShowTitle(boolean show) {
        this.showTitle = show;
        return this;
    }

    public ConfirmDialogBuilder setTitleVisible(boolean visible) {
        return setShowTitle(visible);
    }

    public ConfirmDialogBuilder setLeftText(CharSequence text) {
        return text("leftText", text);
    }

    public ConfirmDialogBuilder setNegativeText(CharSequence text) {
        return setLeftText(text);
    }

    public ConfirmDialogBuilder setNegativeButton(CharSequence text) {
        return setLeftText(text);
    }

    public ConfirmDialogBuilder setCancelText(CharSequence text) {
        return setLeftText(text);
    }

    public ConfirmDialogBuilder cancelText(CharSequence text) {
        return setLeftText(text);
    }

    public ConfirmDialogBuilder setLeftButtonText(CharSequence text) {
        return setLeftText(text);
    }

    public ConfirmDialogBuilder setRightText(CharSequence text) {
        return text("rightText", text);
    }

    public ConfirmDialogBuilder setPositiveText(CharSequence text) {
        return setRightText(text);
    }

    public ConfirmDialogBuilder setPositiveButton(CharSequence text) {
        return setRightText(text);
    }

    public ConfirmDialogBuilder setConfirmText(CharSequence text) {
        return setRightText(text);
    }

    public ConfirmDialogBuilder confirmText(CharSequence text) {
        return setRightText(text);
    }

    public ConfirmDialogBuilder setRightButtonText(CharSequence text) {
        return setRightText(text);
    }

    public ConfirmDialogBuilder setSingleButtonText(CharSequence text) {
        this.singleText = text;
        this.singleMode = true;
        return this;
    }

    public ConfirmDialogBuilder setSingleText(CharSequence text) {
        return setSingleButtonText(text);
    }

    public ConfirmDialogBuilder setNeutralText(CharSequence text) {
        return setSingleButtonText(text);
    }

    public ConfirmDialogBuilder setButtonText(CharSequence text) {
        return setSingleButtonText(text);
    }

    public ConfirmDialogBuilder setOkText(CharSequence text) {
        return setSingleButtonText(text);
    }

    /** One button only (true) or the left/right pair (false). */
    public ConfirmDialogBuilder setSingleButtonMode(boolean single) {
        this.singleMode = single;
        return this;
    }

    public ConfirmDialogBuilder setSingleButton(boolean single) {
        return setSingleButtonMode(single);
    }

    public ConfirmDialogBuilder setShowNeutralButton(boolean show) {
        return setSingleButtonMode(show);
    }

    public ConfirmDialogBuilder setShowDoubleButton(boolean show) {
        return setSingleButtonMode(!show);
    }

    public ConfirmDialogBuilder setDoubleButton(boolean show) {
        return setSingleButtonMode(!show);
    }

    /** Hiding one of the pair leaves the other as the only button. */
    public ConfirmDialogBuilder setShowLeftButton(boolean show) {
        if (!show) {
            singleMode = true;
        }
        return this;
    }

    public ConfirmDialogBuilder setNegativeVisible(boolean show) {
        return setShowLeftButton(show);
    }

    public ConfirmDialogBuilder setShowRightButton(boolean show) {
        if (!show) {
            singleMode = true;
            if (TextUtils.isEmpty(singleText)) {
                singleText = bundle.getCharSequence("leftText");
            }
        }
        return this;
    }

    public ConfirmDialogBuilder setPositiveVisible(boolean show) {
        return setShowRightButton(show);
    }

    public ConfirmDialogBuilder setLeftTextColor(int color) {
        return color("leftTextColor", color);
    }

    public ConfirmDialogBuilder setNegativeTextColor(int color) {
        return setLeftTextColor(color);
    }

    public ConfirmDialogBuilder setNegativeColor(int color) {
        return setLeftTextColor(color);
    }

    public ConfirmDialogBuilder setCancelTextColor(int color) {
        return setLeftTextColor(color);
    }

    public ConfirmDialogBuilder setLeftButtonColor(int color) {
        return setLeftTextColor(color);
    }

    public ConfirmDialogBuilder setRightTextColor(int color) {
        return color("rightTextColor", color);
    }

    public ConfirmDialogBuilder setPositiveTextColor(int color) {
        return setRightTextColor(color);
    }

    public ConfirmDialogBuilder setPositiveColor(int color) {
        return setRightTextColor(color);
    }

    public ConfirmDialogBuilder setPositiveButtonColor(int color) {
        return setRightTextColor(color);
    }

    public ConfirmDialogBuilder setConfirmTextColor(int color) {
        return setRightTextColor(color);
    }

    public ConfirmDialogBuilder setConfirmColor(int color) {
        return setRightTextColor(color);
    }

    public ConfirmDialogBuilder setRightButtonColor(int color) {
        return setRightTextColor(color);
    }

    public ConfirmDialogBuilder setSingleButtonColor(int color) {
        return color("singleBtnTextColor", color);
    }

    public ConfirmDialogBuilder setNeutralTextColor(int color) {
        return setSingleButtonColor(color);
    }

    public ConfirmDialogBuilder setButtonColor(int color) {
        return setSingleButtonColor(color);
    }

    public ConfirmDialogBuilder setSingleTextColor(int color) {
        return setSingleButtonColor(color);
    }

    public ConfirmDialogBuilder setSingleColor(int color) {
        return setSingleButtonColor(color);
    }

    public ConfirmDialogBuilder setRightColor(int color) {
        return setRightTextColor(color);
    }

    public ConfirmDialogBuilder setLeftButtonTextSize(float size) {
        bundle.putFloat("leftTextSize", size);
        return this;
    }

    public ConfirmDialogBuilder setRightButtonTextSize(float size) {
        bundle.putFloat("rightTextSize", size);
        return this;
    }

    /** Gravity (android.view.Gravity) of the title line; 0 keeps the layout's. */
    public ConfirmDialogBuilder setTitleGravity(int gravity) {
        return color("titleGravity", gravity);
    }

    /** Gravity (android.view.Gravity) of the content line; 0 keeps the layout's. */
    public ConfirmDialogBuilder setContentGravity(int gravity) {
        return color("contentGravity", gravity);
    }

    /** Not cancelable: neither an outside touch nor the back key closes it. */
    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
        flag("isClickOutsideCancel", cancelable);
        return flag("isCloseBackBtn", !cancelable);
    }

    public ConfirmDialogBuilder cancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public ConfirmDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        return flag("isClickOutsideCancel", cancel);
    }

    public ConfirmDialogBuilder setIsSupportLoading(boolean supportLoading) {
        return flag("isSupportLoading", supportLoading);
    }

    public ConfirmDialogBuilder setShowCheckBox(boolean show) {
        return flag("isShowCheckbox", show);
    }

    public ConfirmDialogBuilder setCheckboxVisible(boolean show) {
        return setShowCheckBox(show);
    }

    public ConfirmDialogBuilder checkable(boolean show) {
        return setShowCheckBox(show);
    }

    /** Space above the checkbox, in dp. */
    public ConfirmDialogBuilder setCheckBoxTopMargin(int marginDp) {
        return color("checkBoxTopMargin", marginDp);
    }

    public ConfirmDialogBuilder setCheckBoxChecked(boolean checked) {
        return flag("isChecked", checked);
    }

    public ConfirmDialogBuilder setCheckboxText(CharSequence text) {
        return text("checkboxText", text);
    }

    public ConfirmDialogBuilder setCheckBoxText(CharSequence text) {
        return setCheckboxText(text);
    }

    public ConfirmDialogBuilder checkBoxText(CharSequence text) {
        return setCheckboxText(text);
    }

    public ConfirmDialogBuilder setCustomView(View view) {
        this.customView = view;
        return this;
    }

    public ConfirmDialogBuilder setContentView(View view) {
        return setCustomView(view);
    }

    public ConfirmDialogBuilder contentView(View view) {
        return setCustomView(view);
    }

    public ConfirmDialogBuilder setView(View view) {
        return setCustomView(view);
    }

    /** Whether the dialog shows the custom view (the default) or its own title and buttons. */
    public ConfirmDialogBuilder setUseCustomView(boolean useCustomView) {
        this.useCustomView = useCustomView;
        return this;
    }

    public View getCustomView() {
        return useCustomView ? customView : null;
    }

    /**
     * The dialog shows a title line and a sub line: the message takes the title line when there is
     * no title (or it is hidden), else the sub line; a sub content takes the sub line.
     */
    public Bundle getBundle() {
        Bundle out = new Bundle(bundle);
        CharSequence head = showTitle ? title : null;
        CharSequence sub = subContent;
        if (!TextUtils.isEmpty(content)) {
            out.putCharSequence("content", content);
            if (TextUtils.isEmpty(head)) {
                head = content;
            } else if (TextUtils.isEmpty(sub)) {
                sub = content;
            }
        }
        out.putCharSequence("title", head);
        out.putCharSequence("subTitle", sub);
        if (singleMode) {
            CharSequence single = singleText;
            if (TextUtils.isEmpty(single)) {
                single = bundle.getCharSequence("rightText");
            }
            if (TextUtils.isEmpty(single)) {
                single = bundle.getCharSequence("leftText");
            }
            if (TextUtils.isEmpty(single)) {
                single = "确定";
            }
            out.putCharSequence("singleBtnText", single);
        }
        return out;
    }
}
