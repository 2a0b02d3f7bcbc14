/*
 * Builds, shows and returns a dimmed dialog from the userbehavior_dialog_two_btn layout, with a
 * message and two text buttons. Either button dismisses the dialog before notifying the optional
 * ConfirmCallback.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privetix.userbehavior.R;

public class TwoButtonDialog2 {
    /**
     * 显示带两个按钮的确认弹框
     */
    public static Dialog showTwoButtonDialog(final Context context, final CharSequence content, String leftText, String rightText, final ConfirmCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog_dim);
        View viewInflate = LayoutInflater.from(context).inflate(R.layout.userbehavior_dialog_two_btn, null);
        dialog.setContentView(viewInflate);
        TextView tvContent = (TextView) viewInflate.findViewById(R.id.tv_content);
        TextView tvLeft = (TextView) viewInflate.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) viewInflate.findViewById(R.id.tv_right);
        // Null button labels become empty text, so the setSpan range from 0 to length stays valid.
        // The left label is drawn black and the right one in the c_ff2741 resource colour.
        SpannableStringBuilder spanLeft = new SpannableStringBuilder(leftText != null ? leftText : "");
        spanLeft.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanLeft.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spanRight = new SpannableStringBuilder(rightText != null ? rightText : "");
        spanRight.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c_ff2741)), 0, spanRight.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tvContent.setText(content);
        tvLeft.setText(spanLeft);
        tvRight.setText(spanRight);

        tvLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left button reports onConfirm and the right one onCancel; dismiss runs
                // first, so the dialog is already closing when the callback acts.
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }

            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        // A touch outside closes the dialog without calling either callback method.
        dialog.setCanceledOnTouchOutside(true);//设置弹窗外点击关闭弹出
        dialog.show();
        return dialog;
    }
}
