/*
 * Binds the chat row for message type 4001 when the current user sent it, using the
 * im_message_prepare_sender layout. The portrait and avatar frame come from the current user's own
 * profile helpers, not from the message. Tapping the avatar goes through bindSenderClick with the
 * source tag given at construction.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import im.coco.sdk.message.CocoMessage;

import java.text.ParseException;

public class ImAvatarSenderDelegate extends TextMessageProvider {

    private String sourceTag = "";

    public ImAvatarSenderDelegate(Context context, ChatRoomView helper, String sourceTag) {
        super(context, helper);
        this.sourceTag = sourceTag;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_prepare_sender;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage renviLinWrapMessage, int position) {
        // Both conditions must hold: the type is 4001 and the sender id equals the current user's
        // bid. TextUtils.equals treats two nulls as equal.
        return renviLinWrapMessage.cocoMessage.getMessageType() == 4001 && TextUtils.equals(getCurrentUser().bid, renviLinWrapMessage.cocoMessage.getSenderId());
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage item, int position) throws ParseException {
        super.convert(holder, item, position);
        CocoMessage message = item.cocoMessage;
        loadPortrait((ImageView) holder.getView(R.id.iv_avatar));
        loadAvatarBox((ImageView) holder.getView(R.id.iv_avatar_box));
        bindSenderClick(message, holder.getView(R.id.iv_avatar), sourceTag);
    }
}
