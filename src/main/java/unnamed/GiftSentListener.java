package unnamed;

import com.privetix.skeleton.modules.gift.entity.SendGiftMessage;

/**
 * 礼物发送监听器
 */
public interface GiftSentListener {
    /**
     * 礼物发送回调
     *
     * @param message          礼物消息
     * @param sendId           赠送用户Id
     * @param receiverId       接收用户Id
     * @param isToAll          是否全部赠送
     */
    void onGiftSent(SendGiftMessage message, String sendId, String receiverId, boolean isToAll);
}
