/*
 * Binds message type 1011 as an order price-change card whose pay button reflects the subType.
 * SubType 0 is treated as unpaid: the button shows pay-now and is enabled. Every other value shows
 * paid and disables the button.
 */
package unnamed;

import android.content.Context;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.imlibrary.im.message.OrderPriceUpdateMessage;

import java.text.ParseException;

/**
 * 订单修改价格消息
 */

public class OrderPriceUpdateHolder extends BaseMessageProvider {

    public OrderPriceUpdateHolder(Context context, ChatRoomView messageHelper) {
        super(context, messageHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_order_price_update;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage message, int position) {
        return message.cocoMessage.getMessageType() == 1011;
    }

    @Override
    public void convert(final ViewHolder holder, final RenviLinWrapMessage message, int position) throws ParseException {
        super.convert(holder, message, position);
        final OrderPriceUpdateMessage cocoMessage = (OrderPriceUpdateMessage) message.cocoMessage;
        holder.setImageResource(R.id.iv_order_icon, R.drawable.im_order_common_icon);
        holder.setText(R.id.tv_title, cocoMessage.getTitle());
        holder.setText(R.id.tv_content, cocoMessage.getContent());
        // Only subType 0 gets the pay-now label. Any other value, not just 1, shows the paid
        // label.
        holder.setText(R.id.tv_pay, message.cocoMessage.getSubType() == 0 ? "立即支付" : "已支付");
        holder.getView(R.id.tv_pay).setEnabled(message.cocoMessage.getSubType() == 0);

        // The container tap tests for subType 1 exactly. A message marked 1 only shows the
        // already-paid toast. Every other value, including ones above 1, still goes through
        // showAction.
        holder.setOnClickListener(R.id.rl_container, v -> {
            // 已支付只提醒不跳转
            if (message.cocoMessage.getSubType() == 1) {
                SkeletonDI.getInstance().getToast().show("该订单已完成支付");
            } else {
                messageHelper.showAction(cocoMessage.getActionInfo());
            }
        });
    }
}
