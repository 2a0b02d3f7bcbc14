/*
 * Renders a text message on the sending side. It applies the bubble style for the message level,
 * the send and read status indicators, the current user's portrait and frame, and the avatar tap.
 * The failure icon and a long press on the text both hand the item to messageHelper.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import im.coco.sdk.message.CocoMessage;

import java.text.ParseException;

public class TextSenderDelegate extends TextMessageProvider {

    private String sourceTag = "";

    public TextSenderDelegate(Context context, ChatRoomView helper, String sourceTag) {
        super(context, helper);
        this.sourceTag = sourceTag;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_text_sender;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage item, int position) {
        // Adds one condition to TextMessageProvider's test: the message must not be an IO input.
        // No sender id is compared here.
        return super.isForViewType(item, position) && !item.cocoMessage.isIOInput();
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage item, final int position) throws ParseException {
        super.convert(holder, item, position);
        CocoMessage message = item.cocoMessage;

        applyTextBubbleStyle((TextView) holder.getView(R.id.tv_content), message.getMsgLevel(), true);
        updateSendStatus(message, holder);
        updateReadStatus(message, holder);
        loadPortrait((ImageView) holder.getView(R.id.iv_avatar));
        loadAvatarBox((ImageView) holder.getView(R.id.iv_avatar_box));
        bindSenderClick(message, holder.getView(R.id.iv_avatar), sourceTag);
        // Tapping the failure icon passes the whole wrapped item to showRenviLinMessage.
        holder.getView(R.id.iv_send_fail).setOnClickListener(view -> messageHelper.showRenviLinMessage(item));
        // Returning true consumes the long press, so no further long-click handling runs for the
        // text view.
        holder.setOnLongClickListener(R.id.tv_content, v -> {
            messageHelper.showRenviLinMessageFrom(item, message.getMessageData());
            return true;
        });
    }
}
