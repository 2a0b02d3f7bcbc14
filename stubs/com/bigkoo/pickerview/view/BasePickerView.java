// Small working replacement of Android-PickerView (com.bigkoo.pickerview) for this app, written
// from its callers: what the options and time pickers share. The picker's views sit in a
// container at the bottom of a full-screen root, which is shown over the activity's content (or
// the decor view given) or, with isDialog, in a dialog. The built-in layout has a bar with
// cancel, title and confirm above a row of wheels; confirm calls returnData() and dismisses.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public abstract class BasePickerView {

    protected final PickerOptions options;
    private final FrameLayout rootView;
    private final ViewGroup contentContainer;
    private TextView titleView;
    private Dialog dialog;
    protected View clickView;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        rootView = new FrameLayout(options.context);
        contentContainer = new FrameLayout(options.context);
        contentContainer.setBackgroundColor(options.bgColorWheel != 0 ? options.bgColorWheel : Color.WHITE);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        rootView.setOnClickListener(v -> {
            if (options.cancelable) {
                dismiss();
            }
        });
    }

    /** Puts the built-in bar and a row of wheelCount wheels into the container and adds the wheels to wheels. */
    protected void addDefaultLayout(int wheelCount, List<WheelView> wheels) {
        LinearLayout layout = new LinearLayout(options.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(options.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(options.bgColorTitle != 0 ? options.bgColorTitle : 0xFFF5F5F5);
        TextView cancel = barText("取消", options.textColorCancel != 0 ? options.textColorCancel : 0xFF057DFF,
                options.textSizeCancel);
        cancel.setOnClickListener(v -> dismiss());
        titleView = barText(options.textContentTitle, options.textColorTitle != 0 ? options.textColorTitle : Color.BLACK,
                options.textSizeTitle);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = barText("确定", options.textColorConfirm != 0 ? options.textColorConfirm : 0xFF057DFF,
                options.textSizeSubmit);
        submit.setOnClickListener(v -> {
            clickView = v;
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(options.context);
        for (int i = 0; i < wheelCount; i++) {
            WheelView wheel = new WheelView(options.context);
            wheels.add(wheel);
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        layout.addView(row);
        contentContainer.addView(layout);
    }

    /** Applies the text options to a wheel. */
    protected void styleWheel(WheelView wheel, String label, boolean cyclic) {
        wheel.setTextSize(options.textSizeContent);
        wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        wheel.isCenterLabel(options.isCenterLabel);
        wheel.setLabel(label);
        wheel.setCyclic(cyclic);
        if (options.textColorCenter != 0) {
            wheel.setTextColorCenter(options.textColorCenter);
        }
        if (options.textColorOut != 0) {
            wheel.setTextColorOut(options.textColorOut);
        }
    }

    private TextView barText(String text, int color, int sp) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int pad = Math.round(12 * options.context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Makes the dialog for isDialog pickers, or dims the root for the others; call once the views are in. */
    protected void initShowing() {
        if (options.isDialog) {
            dialog = new Dialog(options.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            dialog.setCancelable(options.cancelable);
            dialog.setCanceledOnTouchOutside(options.cancelable);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(R.style.picker_view_slide_anim);
            }
        } else {
            rootView.setBackgroundColor(0x60000000);
        }
    }

    /** Hands the picked values to the select listener. */
    public abstract void returnData();

    public void setTitleText(String text) {
        options.textContentTitle = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            return;
        }
        if (rootView.getParent() == null) {
            ViewGroup decor = options.decorView;
            if (decor == null) {
                decor = ((Activity) options.context).findViewById(android.R.id.content);
            }
            decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** The dialog the picker shows in when built with isDialog(true), else null. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The container of the picker's own views, at the bottom of the full-screen root. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
