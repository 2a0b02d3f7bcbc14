/*
 * Renders messages of type 4002 whose sender is not the current user, reusing the text message
 * binding from its parent and then adding avatar loading and a sender click handler. The targetId
 * given at construction is passed to every sender click binding.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import im.coco.sdk.message.CocoMessage;

import java.text.ParseException;

public class CallReceiverProvider extends TextMessageProvider {
    /**
     * Handed to bindSenderClick; stays empty until the constructor assigns it.
     */
    private String targetId = "";
    public CallReceiverProvider(Context mContext, ChatRoomView chatView, String targetId) {
        super(mContext, chatView);
        this.targetId = targetId;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_call_receiver;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage data, int position) {
        // Both conditions must hold. TextUtils.equals treats two nulls as equal, so a message with
        // a null sender is not claimed here when the current user's bid is also null.
        return data.cocoMessage.getMessageType() == 4002
                && !TextUtils.equals(getCurrentUser().bid, data.cocoMessage.getSenderId());
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage message, int position) throws ParseException {
        super.convert(holder, message, position);

        CocoMessage cocoMessage = message.cocoMessage;

        ImageView avatar = holder.getView(R.id.iv_avatar);
        // Both avatar views are filled from the same message; the second uses the sender-based
        // loader.
        loadAvatar(cocoMessage, avatar);
        loadAvatarFromSender(cocoMessage, holder.getView(R.id.iv_avatar_box));
        bindSenderClick(cocoMessage, holder.getView(R.id.iv_avatar), targetId);
    }


}
