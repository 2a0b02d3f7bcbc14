/*
 * Renders a call record message (type 4002) sent by the signed-in user. It reuses the parent's
 * text-message binding, then adds the portrait, the avatar frame and an avatar click handler that
 * carries the chat peer's id.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import im.coco.sdk.message.CocoMessage;

import java.text.ParseException;

public class CallSenderItem extends TextMessageProvider {
    /**
     * Id of the other party in this chat, passed to the avatar click binding. The constructor
     * always overwrites the empty default, so a null argument leaves it null.
     */
    private String peerId = "";

    public CallSenderItem(Context context, ChatRoomView callback, String peerId) {
        super(context, callback);
        this.peerId = peerId;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_call_sender;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage message, int position) {
        // A type 4002 message from anyone other than the current user's bid does not match.
        return message.cocoMessage.getMessageType() == 4002
                && TextUtils.equals(getCurrentUser().bid, message.cocoMessage.getSenderId());
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage message, int position) throws ParseException {
        super.convert(holder, message, position);
        CocoMessage msg = message.cocoMessage;
        loadPortrait((ImageView) holder.findView(R.id.iv_avatar));
        loadAvatarBox((ImageView) holder.findView(R.id.iv_avatar_box));
        bindSenderClick(msg, holder.findView(R.id.iv_avatar), peerId);
    }
}
