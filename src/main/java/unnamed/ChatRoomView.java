package unnamed;

import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.imlibrary.im.message.entity.CommentInfo;
import com.privetix.skeleton.modules.gift.entity.SendGiftMessage;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;

/**
 * Unlike the list views this does not extend BaseView. Besides showing actions, gifts, comments
 * and RenviLin messages, it reports its message count and the current room, talk and user ids.
 */
public interface ChatRoomView {
    /**
     * 展示新的Action
     */
    void showAction(ActionInfo<String> actionInfo);

    /**
     * 展示撩友消息
     */
    void showRenviLinMessage(RenviLinWrapMessage renvilinMessage);

    /**
     * 展示带来源的撩友消息
     * */
    void showRenviLinMessageFrom(RenviLinWrapMessage renvilinMessage, String from);

    /**
     * 显示礼物
     */
    void showGiftSent(SendGiftMessage message,
                      String fromUid ,
                      String fromLevel,
                      boolean showAtMessageArea);

    /**
     * 显示吐司
     * @param toastTxt 吐司内容
     */
    void showToast(String toastTxt);

    /**
     * 显示评论
     * @param type 类型
     * @param fromUid 发送方uid
     * @param commentInfo 评论信息
     */
    void showComment(String type, String fromUid, CommentInfo commentInfo);

    /**
     * 移除撩友消息
     * */
    void removeRenviLinMessage(RenviLinWrapMessage renvilinMessage);
    /**
     * 清除聊天室消息
     */
    void clearMessages();

    /**
     * 获取消息个数
     * @return 个数
     */
    int getMessageCount();

    /**
     * 当前聊天室ID
     * @return 聊天室ID
     */
    String getRoomId();

    /**
     * 当前交谈ID
     * @return 交谈ID
     */
    String getTalkId();

    /**
     * 当前用户ID
     * @return 用户ID
     */
    String getUserId();
}
