/*
 * Message operations returned by IMClient.getMessageManager: sending, querying, deleting and
 * status updates on messages, conversation listing and listener registration. Most results arrive
 * through IOperateCallback; some methods also return an int or boolean directly.
 */
package unnamed;

import com.valnetec.voiceroom.net.manager.IOperateCallback;

import im.coco.sdk.message.CocoMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface MessageManager2 {

    int sendMessage(final CocoMessage message, final boolean save, final IOperateCallback<Integer> callback);
    int sendMessageEx(final CocoMessage message, final boolean save, final boolean noHistory, final IOperateCallback<Integer> callback);
    void generateMessageId(IOperateCallback<String> callback);
    void getTalkList(final CocoMessage.Category category, IOperateCallback<ArrayList<MessageUnreadHolder.MessageUnread>> callback);
    void updateMessageStatus(CocoMessage item, int upStatus, IOperateCallback<Integer> callback);
    void deleteMessage(CocoMessage item, IOperateCallback<Integer> callback);
    int deleteMessages(CocoMessage.Category ct, CocoMessage.Typed messageType, String targetId, IOperateCallback<Integer> callback);
    void queryMessages(final String targetId, CocoMessage.Category category, CocoMessage.Typed messageType, String sender, final int startRow, final int count, IOperateCallback<ArrayList<CocoMessage>> callback);
    boolean addTalkItem(BaseMessageHandler talkItemhandler);
    boolean removeTalkItem(BaseMessageHandler handler);
    void getAllTargetIds(IOperateCallback<List<String>> callback);
    /**
     * Listeners get MessageCallback2 calls whose content argument is typed as a Map.
     */
    void addMessageListener(MessageCallback2<Map> messageCallback);

}
