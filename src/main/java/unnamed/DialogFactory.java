/*
 * Central entry point for showing, finding and closing dialogs. showDialog takes a
 * CommonDialogBuilder and returns a DialogHandle. showCustomDialog takes a ConfirmDialogBuilder
 * and either returns a DialogWrapper or reports clicks through DialogCallback2. Tips and loading
 * indicators can report through LoadingCallback. Deprecated createLegacyDialog overloads build a
 * LegacyDialog from positional arguments instead of a builder.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public interface DialogFactory {
    /**
     * Takes the settings gathered in CommonDialogBuilder; the returned DialogHandle controls that
     * one dialog afterwards.
     */
    DialogHandle showDialog(FragmentManager fragmentManager, CommonDialogBuilder builder);

    void dismissDialog();

    /**
     * Returns a support-library DialogFragment matched by a class-name string, with a boolean
     * passed alongside.
     */
    DialogFragment findDialogFragment(String className, boolean isDismiss);

    /**
     * There are two forms of showCustomDialog. This one returns the DialogWrapper so the caller
     * attaches listeners; the next returns nothing, so clicks arrive only through DialogCallback2.
     */
    DialogWrapper showCustomDialog(Context context, ConfirmDialogBuilder builder);

    void showCustomDialog(Context context, ConfirmDialogBuilder builder, DialogCallback2 callback);

    void dismissAll(Context context);

    /**
     * All createLegacyDialog overloads are deprecated and return LegacyDialog; they differ only in
     * which texts, colors, icon, view and callback are passed by position. CommonDialogBuilder
     * offers texts, colors and listeners as named setters for showDialog.
     */
    @Deprecated
    LegacyDialog createLegacyDialog(Activity activity, CharSequence title, CharSequence subTitle, CharSequence singleBtnText, ClickCallback callback);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message, CharSequence leftText);

    /**
     * Three texts plus ConfirmCallback select this form; adding a fourth CharSequence before the
     * callback selects the rightText form further down.
     */
    @Deprecated
    LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message, CharSequence leftText, ConfirmCallback callback);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message, CharSequence leftText, int leftColor, ClickCallback callback);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message, CharSequence leftText, int leftColor, int rightColor, ConfirmCallback callback);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message, CharSequence leftText, CharSequence rightText, ConfirmCallback callback);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message, CharSequence leftText, CharSequence rightText, int leftColor, ConfirmCallback callback);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message, CharSequence leftText, CharSequence rightText, int leftColor, int rightColor, int iconRes, ConfirmCallback callback);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message, CharSequence leftText, CharSequence rightText, boolean supportLoading, ConfirmCallback callback);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message, CharSequence leftText, CharSequence rightText, int leftColor, int rightColor, int singleColor, ConfirmCallback callback, boolean flag);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence message, CharSequence leftText, CharSequence rightText, int leftColor, int rightColor, int iconRes, int height, int extra, ConfirmCallback callback, boolean flag);

    /**
     * In the View-based forms the caller supplies the content as a View instead of texts; they
     * vary by a float and up to two booleans.
     */
    @Deprecated
    LegacyDialog createLegacyDialog(Context context, View view, float flag);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, View view, float flag, boolean opt);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, View view, float flag, boolean opt1, boolean opt2);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, View view, boolean opt);

    /**
     * Title-and-message forms with no button text, optionally taking an int color and a
     * ClickCallback.
     */
    @Deprecated
    LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence msg);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence msg, int leftColor);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence msg, int leftColor, ClickCallback callback);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, CharSequence title, CharSequence msg, ClickCallback callback);

    /**
     * Icon-resource forms take no texts at all.
     */
    @Deprecated
    LegacyDialog createLegacyDialog(Context context, int iconRes);

    @Deprecated
    LegacyDialog createLegacyDialog(Context context, int iconRes, int leftColor, int rightColor, int singleColor);

    /**
     * The order is msg before title here, the reverse of the forms above, so arguments must follow
     * this order.
     */
    @Deprecated
    LegacyDialog createLegacyDialog(Context context, CharSequence msg, CharSequence title, CharSequence leftText, int leftColor);

    /**
     * The WithCallback variants report progress through LoadingCallback; the plain variants take
     * no callback.
     */
    void showTip(Context context, CharSequence content);

    void showTipWithCallback(Context context, CharSequence content, LoadingCallback callback);

    void showLoading(Context context);

    void showLoading(Context context, CharSequence tip);

    void showLoadingWithCallback(Context context, CharSequence tip, LoadingCallback callback);
}
