/*
 * Renders a gift bubble for messages the current user sent. convert runs the base binding and the
 * send and read status updates, takes the gift payload from either a gift message or a hint
 * message, then fills in the title, value line, count and image. Taps on the gift area open gift
 * details through the chat view while the constructor flag is false, and the failure icon passes
 * the message back to the chat view.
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

import java.text.ParseException;

public class GiftSendMessageHolder extends BaseMessageProvider {
    /**
     * When true, taps on the gift area do nothing; the listener only acts while this is false.
     */
    private boolean clickable = false;

    public GiftSendMessageHolder(Context context, ChatRoomView messageHelper, boolean clickable) {
        super(context, messageHelper);
        this.clickable = clickable;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_gift_sender;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage message, int position) {
        // Matches only the user's own messages of type 1010, or of type 1001 that carry a gift
        // payload; the && short-circuits, so the HintMessage cast runs only for type 1001.
        return TextUtils.equals(getCurrentUser().bid, message.cocoMessage.getSenderId())
                && (message.cocoMessage.getMessageType() == 1010
                || (message.cocoMessage.getMessageType() == 1001 && ((HintMessage) message.cocoMessage).getSendGiftMessage() != null));
    }

    @Override
    public void convert(ViewHolder helper, final RenviLinWrapMessage renviLinMessage, int position) throws ParseException {
        super.convert(helper, renviLinMessage, position);
        updateSendStatus(renviLinMessage.cocoMessage, helper);
        updateReadStatus(renviLinMessage.cocoMessage, helper);
        SendGiftMessage sendGiftMessage;
        // Any message that is not a GiftMessage is treated as a HintMessage, which matches the two
        // types accepted by isForViewType.
        if (renviLinMessage.cocoMessage instanceof GiftMessage) {
            sendGiftMessage = ((GiftMessage) renviLinMessage.cocoMessage).getSendGiftMessage();
        } else {
            sendGiftMessage = ((HintMessage) renviLinMessage.cocoMessage).getSendGiftMessage();
        }

        if (sendGiftMessage != null) {
            final SendGiftMessage giftMessage = sendGiftMessage;
            loadPortrait(helper.getView(R.id.iv_avatar));
            loadAvatarBox(helper.getView(R.id.iv_avatar_box));

            if (TextUtils.isEmpty(giftMessage.getLotteryGiftName())) {
                helper.setText(R.id.gift_name, giftMessage.getSenderTitle() + giftMessage.getGiftName());
            } else {
                // With a lottery gift name, the title is a fixed prefix followed by that name, the
                // sender title and the gift name; for example, names A, B and C give the prefix
                // plus "ABC".
                String title = String.format("打开%s%s%s", giftMessage.getLotteryGiftName(), giftMessage.getSenderTitle(), giftMessage.getGiftName());
                helper.setText(R.id.gift_name, title);
            }

            // Gift type 1 shows the charm count with a fixed suffix; every other type shows the
            // preformatted star value text.
            if (giftMessage.getGiftType() == 1) {
                helper.setText(R.id.tv_gift_charm_value, giftMessage.getSenderSubTitle() + " + " + giftMessage.getCharms() + "魅力值");
            } else {
                helper.setText(R.id.tv_gift_charm_value, giftMessage.getSenderSubTitle() + " + " + giftMessage.getStarValueText());
            }

            ((GiftNumberView) helper.getView(R.id.tv_gift_num)).setNum(giftMessage.getGiftNum());
            ImageView imageView = helper.getView(R.id.iv_gift_img);
            SkeletonDI.getInstance().getImageManager().display(giftMessage.getGiftUrl(), imageView);
            helper.getView(R.id.rl_gift_info).setOnClickListener(v -> {
                if (!clickable) {
                    // Repeat taps on the same view id within 2000 ms are dropped.
                    if (ClickGuard.isFastDoubleClickById(v.getId(), 2000)) {
                        return;
                    }
                    messageHelper.showGiftSent(giftMessage, renviLinMessage.cocoMessage.getSenderId(), renviLinMessage.cocoMessage.getReceiverId(), false);
                }
            });

            helper.getView(R.id.iv_send_fail).setOnClickListener(v -> {
                messageHelper.showRenviLinMessage(renviLinMessage);
            });
        }

    }

}
