/*
 * Shows toasts built from inflated layouts, spanned text or caller-supplied views. The plain text
 * and layout methods check the static sLastToastTime through isToastSpaceTime, drop their message
 * silently when blocked, and stamp the time only after a toast is shown. The gift, sponsor-gap,
 * custom-view and loading-result methods neither read nor update that timestamp. The sponsor-gap
 * toast instead limits itself through a stored per-video date. The gift and custom methods return
 * their Toast so callers can cancel it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.privetix.skeleton.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Toast helpers. The simple toast methods share a cooldown period of two seconds between toast messages.
 */

public class ToastUtils {
    /**
     * Wall-clock time in milliseconds of the last toast shown by a cooldown-checked method. It is
     * zero until the first one, so the first call passes.
     */
    private static long sLastToastTime;

    /**
     * 返回false 就是可以显示Toast
     */
    private static boolean isToastSpaceTime() {
        // Returns true, meaning suppress, while 2000 ms or less have passed. For example, a last
        // toast at 10000 and a call at 12000 gives 2000, which is still blocked, while a call at
        // 12001 is allowed.
        if ((System.currentTimeMillis() - sLastToastTime) <= 2000) {
            return true;
        } else {
            return false;
        }

    }

    public static void showToast(Context context, CharSequence cs) {
        if (isToastSpaceTime()) {
            return;
        }
        Toast toast = new Toast(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the toast hosts the view. The text size is then forced
        // to 15sp over whatever the layout sets.
        View toastView = inflater.inflate(R.layout.toast_center_gravity_view, null);
        TextView txtTitle = (TextView) toastView.findViewById(R.id.tv_toast_title);
        txtTitle.setText(cs);
        txtTitle.setTextSize(15.0f);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // The timestamp is taken after show, so the cooldown runs from display rather than from
        // the check.
        sLastToastTime = System.currentTimeMillis();
    }


    public static void showDoubleToast(Context context, CharSequence cs1, CharSequence cs2) {
        if (isToastSpaceTime()) {
            return;
        }
        Toast toast = new Toast(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The two-line layout gets the same 15sp size on both text views and is centred like the
        // single-line toast.
        View toastView = inflater.inflate(R.layout.toast_center_gravity_view_double, null);
        TextView txtTitle = (TextView) toastView.findViewById(R.id.tv_toast_title1);
        TextView txtTitle2 = (TextView) toastView.findViewById(R.id.tv_toast_title2);
        txtTitle.setText(cs1);
        txtTitle.setTextSize(15.0f);
        txtTitle2.setText(cs2);
        txtTitle2.setTextSize(15.0f);

        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        sLastToastTime = System.currentTimeMillis();
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        if (isToastSpaceTime()) {
            return;
        }
        // Uses the platform's default toast look. duration goes straight to makeText, so callers
        // pass LENGTH_SHORT or LENGTH_LONG.
        Toast.makeText(context, text, duration).show();
        sLastToastTime = System.currentTimeMillis();

    }

    public static void showShortToast(Context context, CharSequence text) {
        if (isToastSpaceTime()) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        sLastToastTime = System.currentTimeMillis();
    }

    public static void showLongToast(Context context, CharSequence text) {
        if (isToastSpaceTime()) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        sLastToastTime = System.currentTimeMillis();
    }

    /**
     * Behaves exactly like showLongToast, including the shared cooldown and timestamp.
     */
    public static void showLongToastAgain(Context context, CharSequence text) {
        if (isToastSpaceTime()) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        sLastToastTime = System.currentTimeMillis();
    }

    /**
     * 顶部显示的提示
     */
    public static void showTopToast(Context context, CharSequence cs) {
        if (isToastSpaceTime()) {
            return;
        }
        Toast toast = new Toast(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.toast_contentview__top, null);
        TextView txtTitle = (TextView) toastView.findViewById(R.id.tv_hint);
        txtTitle.setText(cs);
        txtTitle.setTextSize(15.0f);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_LONG);
        // Top-centred with no offset and a long duration, unlike the centred layout toasts above.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
        sLastToastTime = System.currentTimeMillis();
    }

    /**
     * 显示送礼信息的Toast
     */


    public static Toast showGiftToast(final Context context, String name, String giftName, String giftNum, int marginBottom) {
        // Passes a null plusValue, which TextUtils.isEmpty treats as empty, so no value suffix and
        // no suffix spans are added.
        return showGiftToastWithExtra(context, name, giftName, giftNum, null, marginBottom);
    }

    public static Toast showGiftToastWithExtra(final Context mContext, String name, String giftName, String giftNum, String plusValue, int marginBottom) {
        //显示的内容
        String giftContent = name + " 送了 " + giftName + " × " + giftNum;
        String content = giftContent;
        if (!TextUtils.isEmpty(plusValue)) {
            content = giftContent + "，礼物值 + " + plusValue;
        }

        // Span offsets follow the fixed text "name 送了 giftName × giftNum". The name covers [0,
        // name length), and the gift name starts 4 characters after it because " 送了 " is four
        // characters. For name "Ann" and gift "Rose", the name span is 0-3 and the gift span is
        // 7-11.
        int index = name.length();
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffce1510);
        spannableString.setSpan(colorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorSpan = new ForegroundColorSpan(0xff1996cb);
        spannableString.setSpan(colorSpan, index + 4, index + 4 + giftName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorSpan = new ForegroundColorSpan(0xffff0000);
        // The count span starts right after the last ×, so it includes the space before giftNum.
        // It ends at giftContent's length, so a plus-value suffix is excluded. Continuing the
        // example with count "3", × sits at 12 and the span is 13-15.
        index = giftContent.lastIndexOf('×') + 1;
        spannableString.setSpan(colorSpan, index, giftContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(plusValue)) {
            // The suffix ends the string, so the last plusValue.length() characters are exactly
            // the value; they get both red colour and bold.
            spannableString.setSpan(new ForegroundColorSpan(0xffff0000), content.length() - plusValue.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), content.length() - plusValue.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // index still holds the position after ×, so this bolds the same count range that was
        // coloured above.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, giftContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tv = new TextView(mContext);
        tv.setTextSize(16);
        tv.setTextColor(0xffffffff);
        // Padding is 12dp horizontally and 2dp vertically, scaled by the screen density from
        // SkeletonDI and truncated to whole pixels; at density 3.0 that gives 36px and 6px.
        float scale = SkeletonDI.getInstance().getAppModule().getScreenInfo().getDensity();
        int paddingRight = (int) (12 * scale);
        int paddingTop2Bottom = (int) (2 * scale);
        int paddingLeft = (int) (12 * scale);
        int paddingBottom = (int) (2 * scale);
        tv.setPadding(paddingRight, paddingTop2Bottom, paddingLeft, paddingBottom);
        tv.setText(spannableString, BufferType.SPANNABLE);
        tv.setBackgroundResource(R.drawable.shape_display_gitf_info);

        Toast toast = new Toast(mContext);
        toast.setDuration(Toast.LENGTH_LONG);
        // The y offset is 13/22 of marginBottom in integer arithmetic, counted down from the top.
        // For example, marginBottom 220 places the toast 130 pixels below the top.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, marginBottom * 13 / 22);
        toast.setView(tv);
        toast.show();
        // Returned without any cooldown check so that callers can cancel it early.
        return toast;
    }

    /**
     * 显示还差多少礼物值就能登上片头，同一视频每天只显示一次
     */
    public static void showSponsorGapToast(Context context, String videoId, String sponsor_gap) {
        if (TextUtils.isEmpty(sponsor_gap) || "0".equals(sponsor_gap)) {
            //差值为空或为0时不显示
            return;
        }
        // The preference key is per video, and the stored value is today's yyyy-MM-dd date in the
        // device's default time zone.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String shownTime = SkeletonDI.getInstance().getPreferences().getString("video_detail_show_sponsor_gap_key" + videoId, "");
        // An empty stored value means the toast was never shown. Any stored date other than
        // today's is overwritten before the toast is built, so a failure later in this block still
        // counts as shown.
        if ("".equals(shownTime) || !shownTime.equals(format.format(date))) {
            SkeletonDI.getInstance().getPreferences().putString("video_detail_show_sponsor_gap_key" + videoId, format.format(date));
            String value = "还差" + sponsor_gap + "礼物值，就有机会";
            //“登上片头”的起始位置
            int start = value.length();

            value += "登上片头！";

            Toast gift_toast = new Toast(context);
            gift_toast.setDuration(Toast.LENGTH_LONG);
            gift_toast.setGravity(Gravity.CENTER, 0, 0);
            SpannableString ss = new SpannableString(value);
            int textColor = 0xffffcb15;//差值和登上片头 的颜色
            // The gap span starts after the two-character prefix and runs for sponsor_gap's
            // length. With a gap of "50" it covers 2-4, and the second span then covers 12-16.
            ss.setSpan(new ForegroundColorSpan(textColor), "还差".length(), "还差".length() + sponsor_gap.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(textColor), start, start + "登上片头".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tv = new TextView(context);
            tv.setTextSize(14);
            tv.setTextColor(0xffffffff);
            tv.setText(ss, TextView.BufferType.SPANNABLE);
            // Padding is 10dp on the sides and 2dp top and bottom, converted by DensityUtils
            // rather than by the SkeletonDI density the gift toasts use.
            int dp10 = DensityUtils.dip2px(context, 10);
            tv.setPadding(dp10, DensityUtils.dip2px(context, 2), dp10, DensityUtils.dip2px(context, 2));
            tv.setBackgroundResource(R.drawable.shape_soc_99000000_cor_12);
            gift_toast.setView(tv);
            gift_toast.show();
        }
    }

    /**
     * Builds the same coloured text as showGiftToastWithExtra without the value suffix, but
     * centres it and offsets it by 15/22 of bottomInterval. For example, 220 moves it 150 pixels
     * down.
     */
    public static Toast showGiftSimpleToast(Context context, String name, String giftName, String giftNum, int bottomInterval) {
        String content = name + " 送了 " + giftName + " × " + giftNum;

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, bottomInterval * 15 / 22);


        int index = name.length();
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffce1510);
        spannableString.setSpan(colorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorSpan = new ForegroundColorSpan(0xff1996cb);
        spannableString.setSpan(colorSpan, index + 4, index + 4 + giftName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorSpan = new ForegroundColorSpan(0xffff0000);
        // Here the count span is measured on content itself, since this text has no suffix to
        // exclude.
        index = content.lastIndexOf('×') + 1;
        spannableString.setSpan(colorSpan, index, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tv = new TextView(context);
        tv.setTextSize(16);
        tv.setTextColor(0xffffffff);
        float scale = SkeletonDI.getInstance().getAppModule().getScreenInfo().getDensity();
        int paddingRight = (int) (12 * scale);
        int paddingTop2Bottom = (int) (2 * scale);
        int paddingLeft = (int) (12 * scale);
        int paddingBottom = (int) (2 * scale);
        tv.setPadding(paddingRight, paddingTop2Bottom, paddingLeft, paddingBottom);
        tv.setText(spannableString, BufferType.SPANNABLE);
        tv.setBackgroundResource(R.drawable.shape_display_gitf_info);

        toast.setView(tv);
        toast.show();
        return toast;
    }

    /**
     * Gravity, offsets, duration and view pass straight through, and no cooldown is applied.
     */
    public static Toast showCustomToast(Context context, int gravity, View view, int duration, int marginX, int marginY) {
        Toast result = new Toast(context);
        result.setDuration(duration);
        result.setGravity(gravity, marginX, marginY);
        result.setView(view);
        result.show();
        return result;
    }

    /**
     * Top-centred variant with no horizontal offset; marginY is the distance from the top.
     */
    public static Toast showViewToast(Context context, View view, int marginY, int duration) {
        return showCustomToast(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL, view, duration, 0, marginY);
    }

    public static void showLoadingSuccess(Context context, String text) {
        showLoadingResult(context, R.drawable.ic_im_loading_right, text);
    }

    public static void showLoadingFailure(Context context, String text) {
        showLoadingResult(context, R.drawable.ic_im_loading_wrong, text);
    }

    @SuppressLint("InflateParams")
    private static void showLoadingResult(Context context, int imgResId, String text) {
        Toast loadingResult = new Toast(context);
        loadingResult.setDuration(Toast.LENGTH_SHORT);
        loadingResult.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Inflated without a parent, as the lint suppression above notes, because the toast hosts
        // the view.
        View loadingResultView = LayoutInflater.from(context).inflate(R.layout.view_im_loading_result, null);
        TextView loadingResultText = (TextView) loadingResultView.findViewById(R.id.im_base_loading_text);
        ImageView loadingResultImg = (ImageView) loadingResultView.findViewById(R.id.im_base_loading_image);
        loadingResultImg.setImageResource(imgResId);
        loadingResultText.setText(text);
        loadingResult.setView(loadingResultView);
        loadingResult.show();

        // The toast is set to LENGTH_SHORT, but the posted ToastCancelRunnable cancels it after
        // 500 ms, so the icon and text only flash. Posting through the view runs the cancel on the
        // UI thread.
        loadingResultView.postDelayed(ToastCancelRunnable.create(loadingResult), 500L);
    }
}
