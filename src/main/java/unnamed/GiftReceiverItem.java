/*
 * Renders gift messages addressed to the signed-in user. They arrive either as a gift message
 * (type 1010) or as a hint message (type 1001) that carries gift data. Both kinds yield a
 * SendGiftMessage. That payload drives the gift name line, the charm or star value line, the count
 * badge and the gift image. Tapping the gift area opens the gift-sent view through the message
 * helper unless isSelf was passed in as true.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.GiftMessage;
import com.privetix.imlibrary.im.message.HintMessage;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.skeleton.modules.gift.entity.SendGiftMessage;
import com.privetix.ui.view.GiftNumberView;

import im.coco.sdk.message.CocoMessage;

import java.text.ParseException;

/**
 * 当前账号收到的礼物消息
 */

public class GiftReceiverItem extends BaseMessageProvider {
    private boolean isSelf = false;

    public GiftReceiverItem(Context context, ChatRoomView callback, boolean isSelf) {
        super(context, callback);
        this.isSelf = isSelf;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_gift_receiver;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage message, int position) {
        // The message matches only when the receiver is the current user's bid.
        boolean current = TextUtils.equals(getCurrentUser().bid, message.cocoMessage.getReceiverId());

        boolean giftMsg = message.cocoMessage.getMessageType() == 1010;
        // The && short-circuits, so the HintMessage cast runs only for type 1001.
        boolean hintGiftMsg = (message.cocoMessage.getMessageType() == 1001)
                && ((HintMessage) message.cocoMessage).getSendGiftMessage() != null;
        return (current && (giftMsg || hintGiftMsg));
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage message, int position) throws ParseException {
        super.convert(holder, message, position);
        SendGiftMessage sendGiftMessage;
        CocoMessage msg = message.cocoMessage;
        // The source is chosen by runtime class, not by type code. Anything that is not a
        // GiftMessage is cast to HintMessage, which matches the two types isForViewType accepts.
        if (msg instanceof GiftMessage) {
            sendGiftMessage = ((GiftMessage) msg).getSendGiftMessage();
        } else {
            sendGiftMessage = ((HintMessage) msg).getSendGiftMessage();
        }

        // A null gift payload skips all gift binding for this row.
        if (sendGiftMessage != null) {
            loadAvatar(msg, (ImageView) holder.findView(R.id.iv_avatar));

            loadAvatarFromSender(msg, (ImageView) holder.findView(R.id.iv_avatar_box));

            // Without a lottery name, the line is the receiver title followed by the gift name.
            // With lottery "A", title "B" and gift "C", the format instead yields "打开ABC".
            if (TextUtils.isEmpty(sendGiftMessage.getLotteryGiftName())) {
                holder.setText(R.id.gift_name, sendGiftMessage.getReceiverTitle() + sendGiftMessage.getGiftName());
            } else {
                String giftText = String.format("打开%s%s%s", sendGiftMessage.getLotteryGiftName(),
                        sendGiftMessage.getReceiverTitle(),
                        sendGiftMessage.getGiftName());
                holder.setText(R.id.gift_name, giftText);
            }

            // Gift type 1 shows the charm count with a fixed suffix; every other gift type shows
            // the star value text instead.
            if (sendGiftMessage.getGiftType() == 1) {
                holder.setText(R.id.tv_gift_charm_value, sendGiftMessage.getReceiverSubTitle() + " + "
                        + sendGiftMessage.getCharms() + "魅力值");
            } else {
                holder.setText(R.id.tv_gift_charm_value, sendGiftMessage.getReceiverSubTitle() + " + "
                        + sendGiftMessage.getStarValueText());

            }


            ((GiftNumberView) holder.findView(R.id.tv_gift_num)).setNum(sendGiftMessage.getGiftNum());

            ImageView ivGift = (ImageView) holder.findView(R.id.iv_gift_img);
            SkeletonDI.getInstance().getImageLoader().displayImage(sendGiftMessage.getGiftUrl(), ivGift);

            // The click listener captures this payload together with the message's sender and
            // receiver ids.
            final  SendGiftMessage clickedGift = sendGiftMessage;

            holder.findView(R.id.rl_gift_info).setOnClickListener(v -> {
                // Taps do nothing when isSelf is true, or when ClickGuard.isFastDoubleClickById
                // returns true for this view id with a 2000 ms window.
                if (!isSelf && !ClickGuard.isFastDoubleClickById(v.getId(), 2000L)) {
                    messageHelper.showGiftSent(clickedGift, msg.getSenderId(), msg.getReceiverId(), true);
                }
            });
        }
    }
}
