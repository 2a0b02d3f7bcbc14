/*
 * On receiving a type 2010 message, announces through both the event manager and the event bus
 * that the user became VIP; send results need no handling here.
 */
package unnamed;

import com.valnetec.base.event.EventManager;

import im.coco.sdk.message.CocoMessage;

/**
 * VIP相关消息处理
 */
public class VipMessageHandler extends BaseMessageHandler {

    private static final String TAG4 = "VipMessageHandler";

    @Override
    protected void persistMessage(CocoMessage cocoMessage) {
        if (cocoMessage.getMessageType() == 2010) {
            // 广播用户成为 VIP
            EventManager.defaultAgent().distribute("im_user_be_vip", null);
            EventBusHelper.post(new ReplyEvent());
        }
    }

    @Override
    protected void onMessageSent2(int resultCode, String errorString, CocoMessage message, int seq) {

    }
}
