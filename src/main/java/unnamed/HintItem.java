/*
 * Displays system hint messages of types 1007, 1008 and 1009 as text. A 1008 message whose
 * evaluate tip is 1 is the exception: it gets the evaluation string appended, and the tail after
 * the last full-width comma is colored and clickable. Tapping that tail passes the message id to
 * the message helper.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import java.text.ParseException;

public class HintItem extends BaseMessageProvider {
    public HintItem(Context context, ChatRoomView callback) {
        super(context, callback);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_hint;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage message, int position) {
        return message.cocoMessage.getMessageType() == 1007 ||
                message.cocoMessage.getMessageType() == 1008 ||
                message.cocoMessage.getMessageType() == 1009;
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage message, int position) throws ParseException {
        super.convert(holder, message, position);
        String msg = message.cocoMessage.getMessageData();
        // Both conditions are needed; a 1008 message without tip 1 falls through to plain text.
        if (message.cocoMessage.getMessageType() == 1008 &&
                message.cocoMessage.getEvaluateTip() == 1) {
            String text = msg + SkeletonDI.getInstance().getContext().getString(R.string.im_evaluate_str);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            // The span runs from just after the last full-width comma to the end of the text. For
            // "ab，cd" it covers "cd", from 3 to 5. If the combined text has no such comma,
            // lastIndexOf returns -1, so the span starts at 0 and covers the whole text.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    messageHelper.showToast(message.cocoMessage.getMessageId());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the default link styling from super and removes only the underline.
                    ds.setUnderlineText(false);
                }
            }, text.lastIndexOf("，") + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The color span uses the same range as the clickable span, so exactly the tappable
            // part is colored.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4a90e2"));
            spannableString.setSpan(foregroundColorSpan,
                    text.lastIndexOf("，") + 1,
                    text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView tvContent = (TextView) holder.findView(R.id.tv_content);
            // A TextView does not pass taps to a ClickableSpan unless a movement method is set.
            tvContent.setMovementMethod(SpanMovementMethod.getInstance());
            TextViewUtils.setText(tvContent, spannableString);
        } else {
            // Every other hint shows the raw message data unchanged.
            holder.setText(R.id.tv_content, msg);
        }
    }
}
