/*
 * Binds an order card message of type 1005 or 1014. It picks one of three order icons and sets the
 * title and content. A tap asks the message helper to run the message's action, but only when the
 * card is not the user's own.
 */
package unnamed;

import android.content.Context;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.ChatOrderMessage;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import java.text.ParseException;

public class ChatOrderItem extends BaseMessageProvider {
    /**
     * Set once by the constructor. It decides both whether the rapid title prefix is added and
     * whether tapping the card does anything.
     */
    private boolean isSelf;

    public ChatOrderItem(Context context, ChatRoomView callback, boolean isSelf) {
        super(context, callback);
        this.isSelf = isSelf;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_chat_order;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage message, int position) {
        return message.cocoMessage.getMessageType() == 1005
                || message.cocoMessage.getMessageType() == 1014;
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage message, int position) throws ParseException {
        super.convert(holder, message, position);
        ChatOrderMessage msg = (ChatOrderMessage) message.cocoMessage;

        int icon;

        // Icon priority: a pre-order id that parses to a positive number wins, then an isRapid of
        // 1, otherwise the common icon. For example, pre-order "12" with isRapid 1 still shows the
        // transform icon.
        if ((msg.getOrder().getPreOrderId() != null && Integer.parseInt(msg.getOrder().getPreOrderId()) > 0)) {
            icon = R.drawable.im_order_transform_icon;
        } else if (msg.getOrder().getIsRapid() == 1) {
            icon = R.drawable.im_order_quick_icon;
        } else {
            icon = R.drawable.im_order_common_icon;
        }

        holder.setImageResource(R.id.iv_order_icon, icon);
        // The rapid prefix is added only to the user's own cards; the peer's cards always show the
        // bare title.
        if (isSelf) {
            if (msg.getOrder().getIsRapid() == 1) {
                holder.setText(R.id.tv_title, (CharSequence) ("快单-" + msg.getTitle()));
            } else {
                holder.setText(R.id.tv_title, (CharSequence) msg.getTitle());
            }
        } else {
            holder.setText(R.id.tv_title, (CharSequence) msg.getTitle());
        }

        holder.setText(R.id.tv_content, (CharSequence) msg.getContent());

        // The listener is replaced on every bind, so a recycled row acts on the current message.
        // For the user's own cards the tap is ignored.
        holder.setOnClickListener(R.id.ll_container, view -> {
            if (!isSelf) {
                messageHelper.showAction(msg.getActionInfo());
            }
        });
    }
}
