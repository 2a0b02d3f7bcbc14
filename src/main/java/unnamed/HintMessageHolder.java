/*
 * Renders hint messages that carry no gift payload as text whose guidance ranges become colored,
 * tappable spans, and each span hands its action info to the chat view. convert enables link
 * movement and passes the content and guidances through buildText. With the constructor flag set,
 * content ending in one of three fixed suffixes loses that suffix and is returned as plain text;
 * anything else goes through buildSpannedText.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.HintMessage;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.imlibrary.im.message.entity.Guidance;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;

import java.text.ParseException;
import java.util.List;

public class HintMessageHolder extends BaseMessageProvider {

    private boolean stripReviewSuffix;

    public HintMessageHolder(Context context, ChatRoomView messageHelper, boolean stripReviewSuffix) {
        super(context, messageHelper);
        this.stripReviewSuffix = stripReviewSuffix;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_hint;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage renviLinMessage, int position) {
        // Type 1001 messages with a gift payload are rejected here; GiftSendMessageHolder accepts
        // such messages when the current user sent them.
        return renviLinMessage.cocoMessage.getMessageType() == 1001
                && ((HintMessage) renviLinMessage.cocoMessage).getSendGiftMessage() == null;
    }

    @Override
    public void convert(ViewHolder helper, RenviLinWrapMessage renviLinMessage, int position) throws ParseException {
        super.convert(helper, renviLinMessage, position);
        HintMessage hintMessage = (HintMessage) renviLinMessage.cocoMessage;
        TextView textView = helper.getView(R.id.tv_content);
        // Without LinkMovementMethod the ClickableActionSpan instances would draw but never
        // receive taps.
        textView.setMovementMethod(new LinkMovementMethod());
        helper.setText(R.id.tv_content, buildText(hintMessage.getContent(), hintMessage.getGuidance()));
    }


    private CharSequence buildText(String content, List<Guidance> guidances) {
        if (stripReviewSuffix) {
            // Each branch cuts the matched suffix by its own length; for example, the first suffix
            // is four characters long, so it removes the last four characters. The result is a
            // plain string, so guidances are dropped.
            if (content.endsWith("，去评价")) {
                content = content.substring(0, content.length() - "，去评价".length());
            } else if (content.endsWith("查看评价")) {
                content = content.substring(0, content.length() - "查看评价".length());
            } else if (content.endsWith("，重新下单")) {
                content = content.substring(0, content.length() - "，重新下单".length());
            } else {
                // No known suffix matched, so the content keeps its spans even when stripping is
                // enabled.
                return buildSpannedText(content, guidances);
            }
            return content;
        } else {
            return buildSpannedText(content, guidances);
        }
    }

    private CharSequence buildSpannedText(String content, List<Guidance> guidances) {
        // Null or empty guidances return the plain string unchanged.
        if (guidances != null && guidances.size() > 0) {
            SpannableString spanContent = new SpannableString(content);
            for (Guidance guidance : guidances) {
                int start = guidance.getLocal();
                int end = start + guidance.getLength();
                // With content of length 10, local 8 and length 5 give end 13, which is greater
                // than 10, so that guidance is skipped; a negative length fails the end < start
                // check.
                if (start < 0 || end < start || end > spanContent.length()) {
                    continue;
                }
                final ClickableActionSpan span = new ClickableActionSpan(guidance.getColor(), guidance.getActionInfo());
                // SPAN_INCLUSIVE_INCLUSIVE makes the span grow if text is later inserted at either
                // edge.
                spanContent.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            return spanContent;
        }
        return content;
    }

    class ClickableActionSpan extends ClickableSpan {
        private String colorHex;
        private ActionInfo<String> actionInfo;

        public ClickableActionSpan(String colorHex, ActionInfo<String> actionInfo) {
            this.colorHex = colorHex;
            this.actionInfo = actionInfo;
        }

        @Override
        public void onClick(View widget) {
            messageHelper.showAction(actionInfo);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The stored color omits the '#', which is added here; Color.parseColor throws
            // IllegalArgumentException on an invalid string. The underline is removed from the
            // default link look.
            ds.setColor(Color.parseColor("#" + colorHex));
            ds.setUnderlineText(false);
        }
    }
}
