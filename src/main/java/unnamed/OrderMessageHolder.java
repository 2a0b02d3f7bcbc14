/*
 * Binds message type 1003 as an order card showing a title, an HTML body and a guidance line.
 * Tapping the container passes the message's action info to the chat view's showAction.
 */
package unnamed;

import android.content.Context;
import android.text.Html;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.imlibrary.im.message.OrderMessage;

import java.text.ParseException;

/**
 * 订单消息类型
 */

public class OrderMessageHolder extends BaseMessageProvider {

    public OrderMessageHolder(Context context, ChatRoomView messageHelper) {
        super(context, messageHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_order;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage message, int position) {
        // convert casts to OrderMessage on the strength of this type check.
        return message.cocoMessage.getMessageType() == 1003;
    }

    @Override
    public void convert(final ViewHolder holder, final RenviLinWrapMessage message, int position) throws ParseException {
        super.convert(holder, message, position);

        final OrderMessage cocoMessage = (OrderMessage) message.cocoMessage;
        holder.setText(R.id.tv_title, cocoMessage.getTitle());
        // The body is parsed as HTML, while the title and guidance line are set as plain text.
        holder.setText(R.id.tv_content, Html.fromHtml(cocoMessage.getContent()));
        holder.setText(R.id.im_tv_bottom_text, cocoMessage.getGuidance());
        // The whole container is the tap target. The action itself is resolved by ChatRoomView.
        holder.setOnClickListener(R.id.ll_container, v -> messageHelper.showAction(cocoMessage.getActionInfo()));
    }
}
