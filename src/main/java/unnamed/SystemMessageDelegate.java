/*
 * Renders a system notice of type 1002: the title, the content parsed as HTML, and one of three
 * layouts chosen by content type. Tapping the card runs the message's action through messageHelper
 * and, for certain special senders, reports a click statistic. A long press removes the message
 * from the chat.
 */
package unnamed;

import android.content.Context;
import android.text.Html;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.imlibrary.im.message.SystemMessage;

import java.text.ParseException;

public class SystemMessageDelegate extends BaseMessageProvider {

    public SystemMessageDelegate(Context context, ChatRoomView helper) {
        super(context, helper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_system;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage item, int position) {
        return item.cocoMessage.getMessageType() == 1002;
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage message, final int position) throws ParseException {
        super.convert(holder, message, position);
        SystemMessage msg = (SystemMessage) message.cocoMessage;
        holder.setText(R.id.im_tv_msg_title, msg.getTitle());
        // Html.fromHtml turns markup in the content into styled text, so the tags are not shown
        // literally.
        holder.setText(R.id.im_tv_msg_content, Html.fromHtml(msg.getContent()));
        // Content type 1 shows only the text spacer. Type 2 adds the divider and the bottom bar
        // with the guidance text. Type 3 shows the cover image as well. Any other value changes no
        // visibility, so the views keep whatever state a recycled row left them in.
        switch (msg.getContentType()) {
            case 1:
                holder.setVisible(R.id.im_v_text_span, true);
                holder.setVisible(R.id.im_iv_msg_image, false);
                holder.setVisible(R.id.im_v_line, false);
                holder.setVisible(R.id.im_fl_bottom, false);
                break;
            case 2:
                holder.setVisible(R.id.im_v_text_span, false);
                holder.setVisible(R.id.im_iv_msg_image, false);
                holder.setVisible(R.id.im_v_line, true);
                holder.setVisible(R.id.im_fl_bottom, true);
                holder.setText(R.id.im_tv_bottom_text, msg.getGuidance());
                break;
            case 3:
                holder.setVisible(R.id.im_v_text_span, false);
                holder.setVisible(R.id.im_iv_msg_image, true);
                holder.setVisible(R.id.im_v_line, true);
                holder.setVisible(R.id.im_fl_bottom, true);
                holder.setText(R.id.im_tv_bottom_text, msg.getGuidance());
                SkeletonDI.getInstance().imageManager().displayImage(msg.getCover(), holder.getView(R.id.im_iv_msg_image));
                break;
        }
        holder.setOnClickListener(R.id.ll_container, view -> {
            messageHelper.showAction(msg.getActionInfo());
            // click statistics for messages from special accounts
            String senderId = message.cocoMessage.getSenderId();
            String messageId = message.cocoMessage.getMessageId();
            // The report runs only when the sender is the activity assistant or a known special
            // talk and the message id begins with "im-". For example, message id "im-42" from such
            // a sender is reported with arguments 2, "im-42" and 1.
            if ((SpecialTalkHelper.isActivityAssistantId(senderId) || SpecialTalkHelper.isKnownSpecialTalk(senderId))
                    && messageId.startsWith("im-")) {
                MessagePushStats.Companion.reportMessagePush(2, messageId, 1);
            }
        });
        // A long press removes the message. Returning true consumes the event.
        holder.setOnLongClickListener(R.id.ll_container, view -> {
            messageHelper.removeRenviLinMessage(message);
            return true;
        });
    }
}
