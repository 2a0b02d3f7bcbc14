/*
 * Renders chat messages of type 1006 as a card with the sender's avatar, nickname, content and
 * guidance text, and sends taps on the card to the message helper. The base provider's convert
 * runs first, then this class fills in its own views.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.BrowseMessage;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import java.text.ParseException;

public class BrowseMessageProvider extends BaseMessageProvider {
    public BrowseMessageProvider(Context context, ChatRoomView chatView) {
        super(context, chatView);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_browse;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage data, int position) {
        // Claims an item only when the wrapped message's type code is 1006.
        return data.cocoMessage.getMessageType() == 1006;
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage message, int position) throws ParseException {
        super.convert(holder, message, position);

        // The cast relies on type 1006 messages being BrowseMessage instances, which isForViewType
        // is the only gate for.
        final BrowseMessage browseMessage = (BrowseMessage) message.cocoMessage;
        ImageView avatar = holder.getView(R.id.iv_avatar);
        loadImage(avatar, browseMessage.getUser().getPortraitUrl(3));

        holder.setText(R.id.tv_name, browseMessage.getUser().nickname);
        holder.setText(R.id.tv_content, browseMessage.getContent());
        holder.setText(R.id.tv_guidance, browseMessage.getGuidance());
        // The lambda captures the final browseMessage, so a tap passes that message's action info
        // to messageHelper.showAction.
        holder.setOnClickListener(R.id.ll_container, v -> {
            messageHelper.showAction(browseMessage.getActionInfo());
        });

    }
}
