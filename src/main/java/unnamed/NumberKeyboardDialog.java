/*
 * Bottom-anchored, full-width dialog hosting a NumerKeyboardView, built from the arguments that
 * newInstance stores: "transparent" picks the dialog style and "result" seeds the keyboard's
 * content. Keystrokes from the view are forwarded to an OnKeyboardListener, and the view's hide
 * action dismisses the dialog. The limit, maximum and hide-text settings are kept in fields and
 * also pushed to the view when it already exists, so they may be set before or after showing. Hint
 * text and hint color are only applied once the view exists.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.privetix.ui.R;
import com.privetix.ui.keyboard.NumerKeyboardView;

public class NumberKeyboardDialog extends DialogFragment {
    private NumerKeyboardView keyboardView = null;
    private OnKeyboardListener listener = null;
    /**
     * These defaults hold until the setters change them and are copied into the view in
     * setupKeyboard.
     */
    private boolean hideEditText = false;
    private int limitNumber = 1;
    private int maxNumber = 500;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are read without a null check, so the dialog must be created through
        // newInstance or otherwise given a Bundle.
        Bundle bundle = getArguments();
        boolean isTransparent = bundle.getBoolean("transparent", false);
        Dialog dialog;
        if (isTransparent) {
            dialog = new Dialog(getActivity(), R.style.transparentDialog);
        } else {
            dialog = new Dialog(getActivity(), R.style.BottomDialog);
        }
        //去掉标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_number_keyboard);
        dialog.setCanceledOnTouchOutside(false);

        //设置宽度为屏宽、位置靠近屏幕底部
        final Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        // Runs after setContentView, since the keyboard view is looked up inside the dialog's
        // content.
        setupKeyboard(dialog);
        return dialog;
    }

    private void setupKeyboard(Dialog dialog) {
        keyboardView = (NumerKeyboardView) dialog.findViewById(R.id.inputMethodView);
        keyboardView.setInputReceiver(new NumerKeyboardView.InputReceiver() {
            @Override
            public void onDelete(String text) {
                if (listener != null) {
                    listener.onDelete(text);
                }
            }

            @Override
            public void onInput(String text) {
                if (listener != null) {
                    listener.onInput(text);
                }
            }

            @Override
            public void onHide() {
                // The keyboard's own hide action dismisses this dialog.
                dismiss();
            }
        });
        keyboardView.setHideEditText(hideEditText);
        keyboardView.setMaxNumber(maxNumber);
        keyboardView.setLimtNumber(limitNumber);
        // A missing "result" argument sets the content to an empty string.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String content = bundle.getString("result", "");
            keyboardView.setContent(content);
        }
        // onClose fires here each time the dialog is built, so a listener set after showing does
        // not receive it.
        if (listener != null) {
            listener.onClose();
        }
    }

    public void setListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    public void setHideEditText(boolean hideEditText) {
        if (keyboardView != null) {
            keyboardView.setHideEditText(hideEditText);
        }
        this.hideEditText = hideEditText;
    }

    public void showDialog(FragmentManager fm) {
        // The fragment tag is the FragmentManager's class simple name, so every dialog shown
        // through this method on one manager shares a tag.
        show(fm, fm.getClass().getSimpleName());
    }

    public static NumberKeyboardDialog newInstance(String content, boolean transparent) {
        NumberKeyboardDialog dialog = new NumberKeyboardDialog();
        Bundle bundle = new Bundle();
        if (content != null && content.length() != 0) {
            bundle.putString("result", content);
        }
        bundle.putBoolean("transparent", transparent);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Not a framework override, so the host must call it. Only the first back press of a repeat
     * sequence hands the current input to onSubmit, and it always returns false so the caller goes
     * on with its default back handling.
     */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && listener != null) {
            listener.onSubmit(keyboardView.getInputText());
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setLimitNumber(int limitNumber) {
        this.limitNumber = limitNumber;
        if (keyboardView != null) {
            keyboardView.setLimtNumber(limitNumber);
        }
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        if (keyboardView != null) {
            keyboardView.setMaxNumber(maxNumber);
        }
    }

    /**
     * Has no effect before the dialog has created its view, since the hint is not stored.
     */
    public void setHintText(String hint) {
        if (keyboardView != null) {
            keyboardView.setHintText(hint);
        }
    }

    public void setHintTextColor(int hintTextColor) {
        if (keyboardView != null) {
            keyboardView.setHintTextColor(hintTextColor);
        }
    }

    public interface OnKeyboardListener {
        void onInput(String text);

        void onDelete(String text);

        void onSubmit(String content);

        void onClose();

        void onDismiss();
    }
}
