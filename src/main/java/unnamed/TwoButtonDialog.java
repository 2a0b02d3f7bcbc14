/*
 * Builds and shows a modal dialog with a message and two colored text buttons, then returns it to
 * the caller. Each button first dismisses the dialog and then reports to the optional
 * ConfirmCallback. The left button calls onConfirm and the right button calls onCancel, whatever
 * their labels say.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privetix.download.R;

public class TwoButtonDialog {
    /**
     * 提示双按钮类型 弹窗
     */
    public static Dialog showTwoButtonDialog(Context context, CharSequence content, String leftContent, String rightContent, final ConfirmCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog_dim);
        View view = LayoutInflater.from(context).inflate(R.layout.downloadtip_dialog_two_btn, null);
        dialog.setContentView(view);

        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);

        SpannableStringBuilder leftCont = new SpannableStringBuilder(NumberFormatter.defaultIfNull(leftContent, ""));
        // Each label gets a color span over its full length: black on the left, a fixed accent
        // color on the right.
        leftCont.setSpan(new ForegroundColorSpan(0xff000000), 0, leftCont.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder rightCont = new SpannableStringBuilder(NumberFormatter.defaultIfNull(rightContent, ""));
        rightCont.setSpan(new ForegroundColorSpan(0xfffea700), 0, rightCont.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The content is a CharSequence, so callers can pass styled text such as a
        // SpannableString.
        tvContent.setText(content);
        tvLeft.setText(leftCont);
        tvRight.setText(rightCont);

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing before the callback means that a callback which opens another dialog
                // or activity does so with this one already closed.
                dialog.dismiss();
                if(callback!=null){
                    callback.onConfirm();
                }
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(callback!=null){
                    callback.onCancel();
                }
            }
        });

        // Taps outside do not close the dialog, but the back key still can, and then neither
        // callback runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
