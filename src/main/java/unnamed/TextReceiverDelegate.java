/*
 * Renders a plain text message received from another user. Matching adds a sender check on top of
 * TextMessageProvider's own test. convert styles the bubble by message level, shows the sender's
 * avatar and frame from the message, wires the avatar tap, and opens a message menu on long press.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import im.coco.sdk.message.CocoMessage;

import java.text.ParseException;

public class TextReceiverDelegate extends TextMessageProvider {

    private String sourceTag = "";

    public TextReceiverDelegate(Context context, ChatRoomView helper, String sourceTag) {
        super(context, helper);
        this.sourceTag = sourceTag;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_text_receiver;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage item, int position) {
        // Rows whose sender id equals the current user's bid are rejected here, even when the
        // parent test accepts them.
        return super.isForViewType(item, position) && !TextUtils.equals(getCurrentUser().bid, item.cocoMessage.getSenderId());
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage item, final int position) throws ParseException {
        super.convert(holder, item, position);

        CocoMessage message = item.cocoMessage;
        applyTextBubbleStyle((TextView) holder.getView(R.id.tv_content), message.getMsgLevel(), false);
        loadAvatar(message, (ImageView) holder.getView(R.id.iv_avatar));
        loadAvatarFromSender(message, (ImageView) holder.getView(R.id.iv_avatar_box));
        bindSenderClick(message, holder.getView(R.id.iv_avatar), sourceTag);
        // The long press passes both the wrapped item and its raw message data, and returning true
        // consumes the event.
        holder.setOnLongClickListener(R.id.tv_content, v -> {
            messageHelper.showRenviLinMessageFrom(item, message.getMessageData());
            return true;
        });
    }
}
