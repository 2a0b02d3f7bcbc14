/*
 * Binds type 4001 messages from other users in its own layout. Text rendering is left to
 * TextMessageProvider. This holder adds only the sender's avatar, its frame and the avatar click.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import im.coco.sdk.message.CocoMessage;

import java.text.ParseException;

public class PrepareReceiverHolder extends TextMessageProvider {

    private String avatarUrl = "";

    public PrepareReceiverHolder(Context context, ChatRoomView messageHelper, String avatarUrl) {
        super(context, messageHelper);
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_prepare_receiver;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage message, int position) {
        // Requires both the 4001 type and a sender id different from the current user's bid. A
        // 4001 message sent by the current user does not match here.
        return message.cocoMessage.getMessageType() == 4001
                && !TextUtils.equals(getCurrentUser().bid, message.cocoMessage.getSenderId());
    }

    @Override
    public void convert(final ViewHolder holder, final RenviLinWrapMessage message, int position) throws ParseException {
        // The message text itself is bound by TextMessageProvider.convert. The lines below only
        // fill the avatar views.
        super.convert(holder, message, position);
        final CocoMessage cocoMessage = message.cocoMessage;
        loadAvatar(cocoMessage, (ImageView) holder.getView(R.id.iv_avatar));
        loadAvatarFromSender(cocoMessage, (ImageView) holder.getView(R.id.iv_avatar_box));
        bindSenderClick(cocoMessage, holder.getView(R.id.iv_avatar), avatarUrl);
    }
}
