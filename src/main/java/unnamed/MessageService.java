/*
 * Sets out the messaging module's data operations: saving, querying, status updates and deletion
 * of messages, conversation lists, unread counts and the current user id. Results come back
 * through IOperateCallback. Incoming messages can be observed with registerListener and filtered
 * through MessageHandler instances that are added and removed.
 */
package unnamed;

import com.valnetec.voiceroom.net.manager.IOperateCallback;

import im.coco.room.sdk.message.CocoMessage;

import java.util.ArrayList;
import java.util.Map;

/**
 * 通信模块API
 */
public interface MessageService {

    /**
     * 存储消息
     */
    int saveMessage(CocoMessage message, boolean receipt, IOperateCallback<Integer> callback);

    /**
     * 获取当前用户
     */
    void fetchUserId(IOperateCallback<String> callback);

    /**
     * 会话列表
     */
    void queryConversations(CocoMessage.Category category, IOperateCallback<ArrayList<MessageUnreadHolder.MessageUnread>> callback);

    /**
     * 更新消息状态
     */
    void updateStatus(CocoMessage message,
                      int newState,
                      IOperateCallback<Integer> callback);

    /**
     * 删除消息
     */
    void deleteMessage(CocoMessage message, IOperateCallback<Integer> callback);

    /**
     * 消息查询
     */
    void queryMessages(String userId, CocoMessage.Category category, CocoMessage.Typed typed,
                       String ConversationId, int offset, int limit,
                       IOperateCallback<ArrayList<CocoMessage>> callback);

    /**
     * The listener is typed on Map, the same raw form that DefaultMessagePacker's pack produces
     * and unpack reads.
     */
    void registerListener(MessageListener<Map> listener);

    /**
     * 添加消息过滤器
     */
    boolean addFilter(MessageHandler filter);

    /**
     * Counterpart of addFilter; the boolean result comes from the implementation.
     */
    boolean removeFilter(MessageHandler filter);

    /**
     * 获取用户未读总数
     */
    int getUnreadCount(CocoMessage.Category category, CocoMessage.Typed typed, String id,
                       IOperateCallback<Integer> callback);
}
