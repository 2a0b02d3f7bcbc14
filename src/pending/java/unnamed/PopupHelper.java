/*
 * Static factories for three kinds of popup: a progress popup whose content is a PopupProgress,
 * message dialogs assembled by MessageDialog.Builder and returned as DialogHandle2, and a checkbox
 * confirm popup from the dialog_with_checkbox layout. Both PopupDialog kinds use LIGHT_DIM_COLOR
 * as background, while message dialogs are shown at once on the caller's thread. UI work goes
 * through one main-looper Handler: postOnMainThread always queues, and runOnMainThread runs inline
 * when already on the main thread. Each queued Runnable passes its start time and a fixed method
 * signature to FuncTrace.dispatch after its work.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbelia.android.core.job.func.FuncTrace;
import com.welretra.uilibrary.R;
import com.welretra.uilibrary.utils.popuputils.PopupProgress;

/**
 * Static factories for popups and message dialogs. Text updates and showDialog are posted to the
 * main looper, so a returned PopupDialog is not on screen yet, except a progress popup built on
 * the main thread, which is shown inline.
 */
@SuppressWarnings("unused")
public class PopupHelper {
    /**
     * ARGB black with alpha 0x33, that is 51 of 255 or about 20% opaque. The field is public and
     * not final, so a change applies to every popup and dialog built here afterwards.
     */
    public static int LIGHT_DIM_COLOR = 0x33000000;
    /**
     * Created when the class loads and bound to the main looper whatever thread that happens on;
     * both posting helpers share it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The progress bar is hidden by a post queued after buildProgress returns: off the main thread
     * it runs after the text and show posts, and on the main thread it runs after the inline show.
     */
    public static PopupDialog showProgress(Activity activity, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        final PopupDialog dialog = showProgress(activity, message, cancelable, cancelOnTouchOutside, null);
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                ((PopupProgress) dialog.getContentView()).setShowProgressBar(false);
                FuncTrace.dispatch(currentTimeMillis, "method-execution",
                        "void com.welretra.uilibrary.utils.popuputils.PopupHelper$1.run()", null, this, this,
                        "PopupHelper$1.java:36",
                        "execution(void com.welretra.uilibrary.utils.popuputils.PopupHelper$1.run())", "run", null);
            }
        });
        return dialog;
    }

    /**
     * Also shows the popup, because buildProgress always shows or posts showDialog.
     */
    public static PopupDialog createProgress(Activity activity, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        // Unlike the four-argument String showProgress, it queues no extra
        // setShowProgressBar(false).
        return showProgress(activity, message, cancelable, cancelOnTouchOutside, null);
    }

    public static PopupDialog showProgress(Activity activity, int messageRes, boolean cancelable, boolean cancelOnTouchOutside) {
        // The string is resolved on the calling thread before anything is posted.
        return showProgress(activity, activity.getString(messageRes), cancelable, cancelOnTouchOutside, null);
    }

    public static PopupDialog showProgress(Activity activity, String message, boolean cancelable, boolean cancelOnTouchOutside, PopupCallback callback) {
        // Passing false for showProgressBar only skips the showProgressBar() call.
        return buildProgress(activity, message, false, Gravity.CENTER, cancelable, cancelOnTouchOutside, callback);
    }

    public static PopupDialog showProgress(Activity activity, int messageRes, boolean cancelable, boolean cancelOnTouchOutside, PopupCallback callback) {
        return buildProgress(activity, activity.getString(messageRes), false, Gravity.CENTER, cancelable, cancelOnTouchOutside, callback);
    }

    /**
     * Text and progress bar are applied before the popup is shown, so they are in place when the
     * popup first draws. On the main thread both run inline; elsewhere they are posted in order,
     * and a dismiss() issued before the show post runs does nothing, because the AlertDialog does
     * not exist yet, and the popup still appears.
     */
    public static PopupDialog buildProgress(Activity activity, final String message, final boolean showProgressBar, int gravity, boolean cancelable, boolean cancelOnTouchOutside, PopupCallback callback) {
        // The PopupProgress view is created on the calling thread; only its text and bar changes
        // go through the main thread.
        final PopupProgress progress = new PopupProgress(activity);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                progress.setText(message);
                if (showProgressBar) {
                    progress.showProgressBar();
                }
                FuncTrace.dispatch(currentTimeMillis, "method-execution",
                        "void com.welretra.uilibrary.utils.popuputils.PopupHelper$2.run()", null, this, this,
                        "PopupHelper$2.java:65",
                        "execution(void com.welretra.uilibrary.utils.popuputils.PopupHelper$2.run())", "run", null);
            }
        });
        // Width and height stay wrap content, so the progress view keeps its own size and sits at
        // the given gravity inside the full-screen dim layout.
        final PopupDialog dialog = new PopupDialog.Builder()
                .setContentView2(progress)
                .setGravity2(gravity)
                .setCancelable2(cancelable)
                .setCancelOnTouchOutside2(cancelOnTouchOutside)
                .setCallback2(callback)
                .setBackgroundColor2(LIGHT_DIM_COLOR)
                .create2(activity);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                dialog.showDialog();
                FuncTrace.dispatch(currentTimeMillis, "method-execution",
                        "void com.welretra.uilibrary.utils.popuputils.PopupHelper$3.run()", null, this, this,
                        "PopupHelper$3.java:81",
                        "execution(void com.welretra.uilibrary.utils.popuputils.PopupHelper$3.run())", "run", null);
            }
        });

        return dialog;
    }

    /**
     * buttonTexts maps by index: 0 to yes, 1 to no, 2 to cancel; a null entry, an index past the
     * end or a null array leaves that button hidden. For example, {"OK"} shows only yes, and
     * {"Yes", null, "Cancel"} shows yes and cancel. A non-null array needs at least one element,
     * since index 0 is read without a length check.
     */
    public static DialogHandle2 showDialog(Activity activity, CharSequence title, CharSequence message, View content, String[] buttonTexts, View bottomContent, boolean autoDismiss, boolean cancelable, DialogCallback3 callback) {
        MessageDialogBuilder builder = new MessageDialog.Builder(activity);
        boolean vYes = false;
        boolean vNo = false;
        boolean vCancel = false;
        if (buttonTexts != null) {
            if (buttonTexts[0] != null) {
                builder.setYesButton(buttonTexts[0]);
                vYes = true;
            }
            if (buttonTexts.length > 1 && buttonTexts[1] != null) {
                builder.setNoButton(buttonTexts[1]);
                vNo = true;
            }
            if (buttonTexts.length > 2 && buttonTexts[2] != null) {
                builder.setCancelButton(buttonTexts[2]);
                vCancel = true;
            }
        }
        builder.setButtonVisibility(vYes, vNo, vCancel);

        // Both the content and bottom views get full width and wrapped height; centre gravity and
        // LIGHT_DIM_COLOR as shadow are fixed.
        DialogHandle2 dialog = builder
                .setTitle(title)
                .setMessage(message)
                .setContentView(content, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setBottomView(bottomContent, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setAutoDismiss(autoDismiss)
                .setCancelable(cancelable)
                .setShadowColor(LIGHT_DIM_COLOR)
                .setCallback(callback)
                .build();
        // Shown directly on the calling thread, with no posting, unlike the popup factories.
        dialog.show();
        return dialog;
    }

    public static DialogHandle2 showAlert(Activity activity, int messageRes, DialogCallbackAdapter listener) {
        return showAlert(activity, activity.getString(messageRes), listener);
    }

    public static DialogHandle2 showAlert(Activity activity, CharSequence message, DialogCallbackAdapter listener) {
        return showAlert(activity, null, message, activity.getString(R.string.yes), listener);
    }

    public static DialogHandle2 showAlert(Activity activity, CharSequence title, CharSequence message, DialogCallbackAdapter listener) {
        return showAlert(activity, title, message, activity.getString(R.string.yes), listener);
    }

    public static DialogHandle2 showAlert(Activity activity, CharSequence title, CharSequence message, String okButtonText, DialogCallbackAdapter listener) {
        // A one-element array shows only the yes button; autoDismiss and cancelable are both true.
        return showDialog(activity, title, message, null, new String[]{okButtonText}, null, true, true, listener);
    }

    public static DialogHandle2 showConfirm(Activity activity, int messageRes, DialogCallbackAdapter listener) {
        // Routes through the CharSequence showAlert with autoDismiss true and cancelable false,
        // which adds yes and cancel labels; the cancel text sits at index 1, so it labels the no
        // button and the third button stays hidden.
        return showAlert(activity, activity.getString(messageRes), true, false, listener);
    }

    public static DialogHandle2 showConfirm(Activity activity, CharSequence message, DialogCallbackAdapter listener) {
        // Same result as the resource overload: R.string.cancel at index 1 labels the no button.
        return showAlert(activity, null, message, new String[]{activity.getString(R.string.yes), activity.getString(R.string.cancel)}, true, false, listener);
    }

    public static DialogHandle2 showCustomDialog(Activity activity, String title, int contentViewLayoutResId, String[] buttonTexts, boolean autoDismiss, boolean cancelable, DialogCallbackAdapter listener) {
        // The layout is inflated on the calling thread with no parent; a null buttonTexts becomes
        // yes and cancel labels in the yes and no slots, and no message is passed.
        return showDialog(activity, title, null, LayoutInflater.from(activity).inflate(contentViewLayoutResId, null), buttonTexts == null ? new String[]{activity.getString(R.string.yes), activity.getString(R.string.cancel)} : buttonTexts, null, autoDismiss, cancelable, listener);
    }

    public static DialogHandle2 showAlert(Activity activity, int messageRes, boolean autoDismiss, boolean cancelable, DialogCallbackAdapter listener) {
        return showAlert(activity, activity.getString(messageRes), autoDismiss, cancelable, listener);
    }

    public static DialogHandle2 showAlert(Activity activity, CharSequence message, boolean autoDismiss, boolean cancelable, DialogCallbackAdapter listener) {
        // The default labels again fill the yes and no slots, leaving the third button hidden.
        return showAlert(activity, null, message, new String[]{activity.getString(R.string.yes), activity.getString(R.string.cancel)}, autoDismiss, cancelable, listener);
    }

    public static DialogHandle2 showAlert(Activity activity, CharSequence title, CharSequence message, boolean autoDismiss, boolean cancelable, DialogCallbackAdapter listener) {
        return showAlert(activity, title, message, new String[]{activity.getString(R.string.yes), activity.getString(R.string.cancel)}, autoDismiss, cancelable, listener);
    }

    public static DialogHandle2 showAlert(Activity activity, CharSequence title, CharSequence message, String[] buttonTexts, boolean autoDismiss, boolean cancelable, DialogCallbackAdapter listener) {
        return showDialog(activity, title, message, null, buttonTexts, null, autoDismiss, cancelable, listener);
    }

    public static PopupDialog showCheckDialog(Activity activity, int content, String checkBoxContent, DialogCheckCallback callback) {
        // Passes null button texts, so the layout's own labels stay; the box starts checked, and
        // the back key and an outside tap both cancel.
        return buildCheckDialog(activity, activity.getString(content), null, checkBoxContent, true, Gravity.CENTER, true, true, callback);
    }

    public static PopupDialog showCheckDialog(Activity activity, int content, int checkBoxContent, DialogCheckCallback callback) {
        return buildCheckDialog(activity, activity.getString(content), null, activity.getString(checkBoxContent), true, Gravity.CENTER, true, true, callback);
    }

    public static PopupDialog showCheckDialog(Activity activity, CharSequence content, String checkBoxContent, DialogCheckCallback callback) {
        return buildCheckDialog(activity, content, null, checkBoxContent, true, Gravity.CENTER, true, true, callback);
    }

    public static PopupDialog showCheckDialog(Activity activity, int content, String checkBoxContent, boolean cancelable, boolean cancelOnTouchOutside, DialogCheckCallback callback) {
        // The caller chooses cancelable and cancelOnTouchOutside here; otherwise these match the
        // three overloads above.
        return buildCheckDialog(activity, activity.getString(content), null, checkBoxContent, true, Gravity.CENTER, cancelable, cancelOnTouchOutside, callback);
    }

    public static PopupDialog showCheckDialog(Activity activity, int content, int checkBoxContent, boolean cancelable, boolean cancelOnTouchOutside, DialogCheckCallback callback) {
        return buildCheckDialog(activity, activity.getString(content), null, activity.getString(checkBoxContent), true, Gravity.CENTER, cancelable, cancelOnTouchOutside, callback);
    }

    public static PopupDialog showCheckDialog(Activity activity, CharSequence content, String checkBoxContent, boolean cancelable, boolean cancelOnTouchOutside, DialogCheckCallback callback) {
        return buildCheckDialog(activity, content, null, checkBoxContent, true, Gravity.CENTER, cancelable, cancelOnTouchOutside, callback);
    }

    /**
     * callback must be non-null, because both buttons and the dismiss hook call it. A non-null
     * buttonTexts needs two entries, read as the yes label and then the no label.
     */
    public static PopupDialog buildCheckDialog(Activity activity, final CharSequence content, final String[] buttonTexts, final String checkText, final boolean checked, int gravity, boolean cancelable, boolean cancelOnTouchOutside, final DialogCheckCallback callback) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_with_checkbox, null);
        final TextView contentView = (TextView) view.findViewById(R.id.messageLabel);
        final Button yesButton = (Button) view.findViewById(R.id.btnYes);
        final Button noButton = (Button) view.findViewById(R.id.btnNo);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // Always posted, even on the main thread; the show is posted after it on the same Handler,
        // so the texts and checked state are already set when the popup appears.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                contentView.setText(content);
                if (buttonTexts != null) {
                    yesButton.setText(buttonTexts[0]);
                    noButton.setText(buttonTexts[1]);
                }
                checkBox.setText(checkText);
                checkBox.setChecked(checked);
                FuncTrace.dispatch(currentTimeMillis, "method-execution",
                        "void com.welretra.uilibrary.utils.popuputils.PopupHelper$4.run()", null, this, this,
                        "PopupHelper$4.java:219",
                        "execution(void com.welretra.uilibrary.utils.popuputils.PopupHelper$4.run())", "run", null);
            }
        });
        // Width MATCH_PARENT stretches the checkbox layout and its ScrollView across the
        // full-screen layout.
        final PopupDialog dialog = new PopupDialog.Builder()
                .setContentView2(view)
                .setGravity2(gravity)
                .setWidth2(LinearLayout.LayoutParams.MATCH_PARENT)
                .setCancelable2(cancelable)
                .setCancelOnTouchOutside2(cancelOnTouchOutside)
                .setCallback2(new PopupCallback() {
                    @Override
                    public void onDismiss() {
                        callback.onDismiss();
                    }
                })
                .setBackgroundColor2(LIGHT_DIM_COLOR)
                .create2(activity);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false return dismisses the popup, and true keeps it open. Dismissing goes
                // through cancel, so onConfirm is followed by onDismiss.
                if (!callback.onConfirm(checkBox.isChecked())) {
                    dialog.dismiss();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule for the no button, using onCancel and the checkbox state at the time
                // of the click.
                if (!callback.onCancel(checkBox.isChecked())) {
                    dialog.dismiss();
                }
            }
        });

        // Queued after the text post above, so the popup first draws with its text.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                dialog.showDialog();
                FuncTrace.dispatch(currentTimeMillis, "method-execution",
                        "void com.welretra.uilibrary.utils.popuputils.PopupHelper$8.run()", null, this, this,
                        "PopupHelper$8.java:258",
                        "execution(void com.welretra.uilibrary.utils.popuputils.PopupHelper$8.run())", "run", null);
            }
        });

        return dialog;
    }

    /**
     * Always queues, even when called on the main thread, so the Runnable runs after the current
     * message finishes.
     */
    private static void postOnMainThread(Runnable r) {
        mainHandler.post(r);
    }

    private static void runOnMainThread(Runnable r) {
        // On the main thread the Runnable runs before this returns, so work queued earlier through
        // postOnMainThread may still run after it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
