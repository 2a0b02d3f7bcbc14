package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import java.text.ParseException;

/**
 * Type 4001 message the current user sent, bound as a text message plus the user's own avatar
 * and avatar box; the counterpart of PrepareReceiverHolder.
 */
public class PrepareSenderHolder extends TextMessageProvider {

    public PrepareSenderHolder(Context context, ChatRoomView messageHelper) {
        super(context, messageHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_prepare_sender;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage message, int position) {
        return message.cocoMessage.getMessageType() == 4001
                && TextUtils.equals(getCurrentUser().bid, message.cocoMessage.getSenderId());
    }

    @Override
    public void convert(final ViewHolder holder, final RenviLinWrapMessage message, int position) throws ParseException {
        super.convert(holder, message, position);
        loadPortrait((ImageView) holder.getView(R.id.iv_avatar));
        loadAvatarBox((ImageView) holder.getView(R.id.iv_avatar_box));
    }
}
